/*
 * Binds follower rows with nickname and avatar, giving only the first row a 20 dp top margin.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemFansBinding;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class FansAdapter extends BaseAdapter<ListBean, ItemFansBinding> {
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFansBinding binding = ItemFansBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    /**
     * The margin is reassigned on every bind, set to 0 for later rows, so a recycled view that
     * showed position 0 does not carry its extra spacing down the list.
     */
    @Override
    protected void onBindViewHolder(int position, ItemFansBinding binding, ListBean bean) {
        ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = position == 0 ? ActivityUtil.dpToPx(20) : 0;
        binding.nickName.setText(bean.nickname);
        GlideUtil.loadImg(context, bean.headimg, binding.headImg);
    }
}
