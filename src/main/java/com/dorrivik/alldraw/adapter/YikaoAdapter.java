/*
 * Binds ListBean items to ItemYikaoBinding rows through BaseAdapter, with bean.name as the title
 * and bean.title as the info line.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemYikaoBinding;
import com.dorrivik.alldraw.util.ActivityUtil;

public class YikaoAdapter extends BaseAdapter<ListBean, ItemYikaoBinding> {


    @Override
    public BaseAdapter<ListBean, ItemYikaoBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemYikaoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemYikaoBinding binding, ListBean bean) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
        // Only the first row gets a 15 dp top margin, converted by ActivityUtil.dpToPx. Every
        // other row is reset to 0 explicitly, because its holder may have been used at position 0
        // before.
        layoutParams.topMargin = position == 0 ? ActivityUtil.dpToPx(15) : 0;
        binding.title.setText(bean.name);
        binding.info.setText(bean.title);
    }
}
