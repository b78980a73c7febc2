package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemFlexboxBinding;

/**
 * Multi-choice tag chips. A tap flips the item's isCheck, which the dialog's owner reads back to
 * build the chosen tags; the chip shows the flag as its selected state.
 */
public class BiaoqianAdapter extends BaseAdapter<ListBean, ItemFlexboxBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemFlexboxBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemFlexboxBinding binding, ListBean bean) {
        binding.text.setText(bean.name);
        binding.text.setSelected(bean.isCheck);
        binding.getRoot().setOnClickListener(v -> {
            bean.isCheck = !bean.isCheck;
            binding.text.setSelected(bean.isCheck);
        });
    }
}
