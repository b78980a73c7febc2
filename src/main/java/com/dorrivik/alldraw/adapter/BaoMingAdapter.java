package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.DianpingMoshiBean;
import com.dorrivik.alldraw.databinding.ItemBaomingBinding;

/**
 * The people signed up in the sign-up dialog, picked from the common contacts. Display only: the
 * dialog changes the list and recounts the price.
 */
public class BaoMingAdapter extends BaseAdapter<DianpingMoshiBean, ItemBaomingBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemBaomingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemBaomingBinding binding, DianpingMoshiBean bean) {
        binding.nameTv.setText("姓名：" + bean.name);
        binding.text.setText(String.format("电话：%s\n性别：%s\n年龄：%s\n联系地址：%s", bean.phone, bean.sex, bean.age, bean.address));
    }
}
