/*
 * Binds the course management list. Each row shows a course's image, name, title and price, plus
 * live status and start time unless kechengType is "2". The edit button opens the add-course
 * screen with the whole bean. Tapping the row opens course detail with the bean's id and image.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCourseBinding;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.mine.AddCourseActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class CourseManngerAdapter extends BaseAdapter<ListBean, ItemCourseBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCourseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCourseBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.img, binding.image);
        binding.title.setText(bean.name);
        binding.text1.setText(bean.title);

        // Type "2" courses show no status or time. INVISIBLE keeps the time view's space, so the
        // row height stays the same.
        if(TextUtils.equals("2",bean.kechengType)) {
            binding.text.setVisibility(View.GONE);
            binding.time.setVisibility(View.INVISIBLE);
        }else {
            binding.text.setVisibility(View.VISIBLE);
            binding.time.setVisibility(View.VISIBLE);

            // States "0", "1" and "2" choose the not-started, live and replay labels. Any other
            // state leaves the text as it was.
            if (TextUtils.equals("0", bean.state)) {
                binding.text.setText("待开播");
            } else if (TextUtils.equals("1", bean.state)) {
                binding.text.setText("进入直播");
            } else if (TextUtils.equals("2", bean.state)) {
                binding.text.setText("看回放");
            }

            // With no start time, the time view keeps whatever text it already held.
            if (!TextUtils.isEmpty(bean.kaikeTime)) {
                binding.time.setText("时间：" + bean.kaikeTime);
            }
        }

        binding.priceTv.setText("￥" + bean.price);
        binding.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(context, AddCourseActivity.class);
                // The bean itself is passed, so ListBean must be Serializable or Parcelable for
                // putExtra to accept it.
                intent.putExtra("ListBean",bean);
                ActivityUtil.startActivity(context, intent);
            }
        });

        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailCourseActivity.class);
            intent.putExtra("id", bean.id);
            intent.putExtra("img", bean.img);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
