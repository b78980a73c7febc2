/*
 * Binds plain strings into the same flexbox item layout that Search2Adapter uses, one string per
 * tag, with no click handling of its own.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ItemFlexboxBinding;

public class SearchAdapter  extends BaseAdapter<String, ItemFlexboxBinding> {
    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFlexboxBinding binding = ItemFlexboxBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemFlexboxBinding binding, String s) {
        binding.text.setText(s);
    }
}
