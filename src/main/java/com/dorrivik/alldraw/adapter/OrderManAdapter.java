/*
 * Shows each person attached to an order as three labelled lines: name, phone and sex.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemOrderManBinding;

public class OrderManAdapter extends BaseAdapter<ListBean, ItemOrderManBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderManBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemOrderManBinding binding, ListBean bean) {
        // Fields are concatenated directly, so a null field shows as the text "null" after its
        // label.
        binding.text1.setText("姓名：" + bean.name);
        binding.text2.setText("电话：" + bean.phone);
        binding.text3.setText("性别：" + bean.sex);
    }
}
