/*
 * Binds a list of image source strings, one image per cell; YsjgAdapter uses it as the nested grid
 * in each row and handles taps through setItemListener.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ItemYsjgImgBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class YsjgImgAdapter extends BaseAdapter<String, ItemYsjgImgBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemYsjgImgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemYsjgImgBinding binding, String bean) {
        // The string itself is passed to GlideUtil as the image source.
        GlideUtil.loadImg(context, bean, binding.image);
    }
}
