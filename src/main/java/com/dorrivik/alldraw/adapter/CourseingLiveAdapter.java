/*
 * Binds course cards showing image, title, name and price. Tapping a card opens course detail with
 * the bean's typeId under the id key, plus its image.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCourseingLiveBinding;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class CourseingLiveAdapter extends BaseAdapter<ListBean, ItemCourseingLiveBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCourseingLiveBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCourseingLiveBinding binding, ListBean bean) {
        // The first card gets a 15dp left margin and every other card 0. The margin is reset on
        // each bind because recycled views keep the last value.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin = ActivityUtil.dpToPx(15.0F);
        } else {
            layoutParams.leftMargin = 0;
        }

        GlideUtil.loadImg(context, bean.img, binding.image);

        binding.info.setText(bean.title);
        binding.title.setText(bean.name);
        binding.priceTv.setText("￥" + bean.price);

        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailCourseActivity.class);
            // The detail screen reads this value as the course id, so beans in this list must
            // carry the course id in typeId.
            intent.putExtra("id", bean.typeId);
            intent.putExtra("img", bean.img);
            ActivityUtil.startActivity(context, intent);
        });

    }
}
