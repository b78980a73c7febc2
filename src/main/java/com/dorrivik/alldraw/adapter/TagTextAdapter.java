/*
 * Binds each ListBean's name into one text view of a simple tag row, with no click handling.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemTagTextBinding;

public class TagTextAdapter extends BaseAdapter<ListBean, ItemTagTextBinding> {
    @Override
    public BaseAdapter<ListBean, ItemTagTextBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemTagTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemTagTextBinding binding, ListBean bean) {
        binding.title.setText(bean.name);
    }
}
