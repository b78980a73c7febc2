/*
 * Binds course rows showing the teacher's avatar and name, the course name, lesson count, start
 * time and price. Tapping a row opens DetailCourseActivity with type 1, the course id and its img.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemGoodCourseBinding;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class TeacherTrainAdapter extends BaseAdapter<ListBean, ItemGoodCourseBinding> {
    @Override
    public BaseAdapter<ListBean, ItemGoodCourseBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGoodCourseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemGoodCourseBinding binding, ListBean bean) {
        // Only the first row gets a 15 dp top margin. Other rows reset it to 0 because recycled
        // views keep the margin from their last bind.
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = ActivityUtil.dpToPx(15);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        GlideUtil.loadImg(context, bean.teacherHeadimg, binding.headImg);
        binding.title.setText(bean.name);
        binding.nickName.setText(bean.teacherName);
        binding.timeCount.setText(bean.keshi + "课时");
        binding.time.setText("开课时间：" + bean.kaikeTime);
        // ifFree "1" shows the free label; anything else, including null, shows the price with a
        // yuan sign.
        binding.price.setText(TextUtils.equals("1", bean.ifFree) ? "免费" : "￥" + bean.price);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailCourseActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", bean.id);
                // The image URL is passed with the id, so the detail screen receives both.
                intent.putExtra("img", bean.img);
                ActivityUtil.startActivity(context, intent);
            }
        });
    }
}
