/*
 * Fills share-option items from ShareBean values, each with one drawable resource and one label.
 * This adapter binds no click listener.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.ShareBean;
import com.dorrivik.alldraw.databinding.ItemShareBinding;

public class ShareAdapter extends BaseAdapter<ShareBean, ItemShareBinding> {


    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemShareBinding binding = ItemShareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemShareBinding binding, ShareBean bean) {

        binding.image.setImageResource(bean.ImgRes);
        binding.text.setText(bean.textStr);
    }
}
