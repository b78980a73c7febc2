/*
 * Binds each ListBean to a row with avatar and nickname, shows one of two text views depending on
 * state, and reports taps on the close icon to the item listener with a null payload and the bound
 * position.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemLiveMoreBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class LiveMoreAdapter extends BaseAdapter<ListBean, ItemLiveMoreBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemLiveMoreBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemLiveMoreBinding binding, ListBean listBean) {
        GlideUtil.loadImg(context, listBean.headimg, binding.headImg);
        binding.nickName.setText(listBean.nickname);
        // Only a state of exactly "1" shows text; any other value, null included, shows text2.
        // Exactly one of the two is visible after each bind.
        if (TextUtils.equals("1", listBean.state)) {
            binding.text.setVisibility(View.VISIBLE);
            binding.text2.setVisibility(View.GONE);
        } else {
            binding.text.setVisibility(View.GONE);
            binding.text2.setVisibility(View.VISIBLE);
        }

        binding.ivClose.setOnClickListener(view -> {
            if (itemListener != null) {
                itemListener.onItem(null, position);
            }
        });
    }
}
