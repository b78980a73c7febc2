/*
 * Binds ListBean entries into cards with an image, an award badge shown only when state is "3",
 * and four label lines for entrant, work name, size and creation time. The first card gets a 12dp
 * top margin.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemZtZpBinding;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class ZtZpAdapter extends BaseAdapter<ListBean, ItemZtZpBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemZtZpBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemZtZpBinding binding, ListBean bean) {
        // Both branches assign the margin because recycled views keep their layout params. A view
        // first bound at position 0 and reused at 5 would otherwise keep its 12dp.
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = ActivityUtil.dpToPx(12);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        GlideUtil.loadImg(context, bean.img, binding.image);

        if (TextUtils.equals("3", bean.state)) {
            binding.stateTv.setVisibility(View.VISIBLE);

            // Only the first three positions pick a badge background. From position 3 on, no
            // branch runs and the view keeps the background from its layout or a previous bind.
            if (position == 0) {
                binding.stateTv.setBackgroundResource(R.drawable.rect_ffd5a1_8_end);
            } else if (position == 1) {
                binding.stateTv.setBackgroundResource(R.drawable.rect_c4ebef_8_end);
            } else if (position == 2) {
                binding.stateTv.setBackgroundResource(R.drawable.rect_ffb889_8_end);
            }

            // The award text comes from zhengshuJiangxiang and is shown only in this state-"3"
            // branch.
            binding.stateTv.setText(bean.zhengshuJiangxiang);
        } else {
            binding.stateTv.setVisibility(View.GONE);
        }

        // Each label is always written, with an empty or null value leaving the bare label, so no
        // text survives from a recycled row.
        if (TextUtils.isEmpty(bean.baomingrenname)) {
            binding.text1.setText("报名人员：");
        } else {
            binding.text1.setText("报名人员：" + bean.baomingrenname);
        }

        if (TextUtils.isEmpty(bean.name)) {
            binding.text2.setText("作品名称：");
        } else {
            binding.text2.setText("作品名称：" + bean.name);
        }
        if (TextUtils.isEmpty(bean.guige)) {
            binding.text3.setText("作品尺寸：");
        } else {
            binding.text3.setText("作品尺寸：" + bean.guige);
        }
        if (TextUtils.isEmpty(bean.chuangzuoDate)) {
            binding.text4.setText("创作时间：");
        } else {
            binding.text4.setText("创作时间：" + bean.chuangzuoDate);
        }
    }
}
