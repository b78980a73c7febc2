/*
 * Binds the user's review orders: cover image, a state label shown only for state "3", the
 * reviewing teacher, mode, visibility scope and price. Tapping the row opens
 * DetailDianpingActivity by id, while tapping the state label opens UploadDianpingActivity with
 * the whole bean as the "Listbean" extra.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemDpZpBinding;
import com.dorrivik.alldraw.ui.home.DetailDianpingActivity;
import com.dorrivik.alldraw.ui.home.UploadDianpingActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class DpZpAdapter extends BaseAdapter<ListBean, ItemDpZpBinding> {
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemDpZpBinding binding = ItemDpZpBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemDpZpBinding binding, ListBean bean) {
        // Only the first row gets a 12 dp top margin; the else branch resets it to 0 because a
        // recycled view that showed the first row would otherwise keep that margin.
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = ActivityUtil.dpToPx(12);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        GlideUtil.loadImg(context, bean.img, binding.image);
        // stateTv is visible, and so clickable, only when state is "3"; for other states it is
        // GONE and its click listener cannot fire.
        if (TextUtils.equals("3", bean.state)) {
            binding.stateTv.setVisibility(View.VISIBLE);
        } else {
            binding.stateTv.setVisibility(View.GONE);
        }

        // Empty or null fields leave the label without a value, and an empty price shows ￥0.
        if (TextUtils.isEmpty(bean.teacherName)) {
            binding.text1.setText("点评老师：");
        } else {
            binding.text1.setText("点评老师：" + bean.teacherName);
        }
        if (TextUtils.isEmpty(bean.moshi)) {
            binding.text2.setText("点评模式：");
        } else {
            binding.text2.setText("点评模式：" + bean.moshi);
        }
        // Only ifOpen "1" reads as public; null or any other value shows the restricted scope.
        if (TextUtils.equals("1", bean.ifOpen)) {
            binding.text3.setText("可见范围：公开全部可见");
        } else {
            binding.text3.setText("可见范围：仅自己和点评老师可见");
        }
        if (TextUtils.isEmpty(bean.price)) {
            binding.text4.setText("￥0");
        } else {
            binding.text4.setText("￥" + bean.price);
        }
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailDianpingActivity.class);
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);
        });
        binding.stateTv.setOnClickListener(v -> {
            Intent intent = new Intent(context, UploadDianpingActivity.class);
            intent.putExtra("Listbean", bean);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
