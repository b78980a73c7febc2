/*
 * Binds course cards showing image, title, name and price. Tapping a card opens course detail with
 * the bean's id and image.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemMyCourse2Binding;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class CourseingAdapter extends BaseAdapter<ListBean, ItemMyCourse2Binding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemMyCourse2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemMyCourse2Binding binding, ListBean bean) {
        // Only the first card gets a 15dp left margin. The others are set back to 0 because a
        // recycled view keeps the margin from its last bind.
        if (position == 0) {
            // The cast holds because the item view is inflated against the RecyclerView parent,
            // which gives it RecyclerView layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.leftMargin = ActivityUtil.dpToPx(15.0F);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).leftMargin = 0;
        }

        GlideUtil.loadImg(context, bean.img, binding.image);

        binding.info.setText(bean.title);
        binding.title.setText(bean.name);
        binding.priceTv.setText("￥" + bean.price);

        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailCourseActivity.class);
            intent.putExtra("id", bean.id);
            intent.putExtra("img", bean.img);
            ActivityUtil.startActivity(context, intent);
        });

    }
}
