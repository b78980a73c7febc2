/*
 * Binds a row of images and gives only the first item a 15dp left margin, so the list starts inset
 * while later items sit flush.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemHomeImgBinding;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class HomeImgAdapter extends BaseAdapter<ListBean, ItemHomeImgBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemHomeImgBinding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemHomeImgBinding binding, ListBean bean) {
        // The else branch sets the margin back to 0, since a recycled view that once held position
        // 0 would otherwise keep the inset. The layout params must be RecyclerView.LayoutParams.
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).leftMargin = ActivityUtil.dpToPx(15f);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).leftMargin = 0;
        }

        GlideUtil.loadImg(context, bean.img, binding.image);
    }
}
