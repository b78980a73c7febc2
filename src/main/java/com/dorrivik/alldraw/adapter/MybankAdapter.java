/*
 * Shows a user's bank cards: a background image, the card number split into groups of four, and
 * the holder name.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemBankBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

/**
 * 我的银行卡
 */
public class MybankAdapter extends BaseAdapter<ListBean, ItemBankBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemBankBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemBankBinding binding, ListBean bean) {
        // Even and odd positions pass different mipmaps, bank1 and bank2, as the fourth argument,
        // so adjacent cards alternate.
        if (position % 2 == 0) {
            GlideUtil.loadImg(context, bean.beijing, binding.image, R.mipmap.bank1);
        } else {
            GlideUtil.loadImg(context, bean.beijing, binding.image, R.mipmap.bank2);
        }

        // Cleared first because the loop only appends and the view may be reused. A number such as
        // 12345678901 becomes "1234  5678  901".
        binding.kahao.setText("");
        for (int i = 0; i < bean.kahao.length(); i++) {
            if (i != 0 && i % 4 == 0) {
                binding.kahao.append("  ");
            }
            binding.kahao.append(bean.kahao.charAt(i) + "");
        }

        binding.name.setText(bean.name);
    }
}
