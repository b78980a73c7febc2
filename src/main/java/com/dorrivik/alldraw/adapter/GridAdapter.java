/*
 * Binds grid cells with an icon and a name from each ListBean. GlideUtil.loadImg gets
 * R.mipmap.grid1 as its extra fourth argument.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemGrid2Binding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class GridAdapter extends BaseAdapter<ListBean, ItemGrid2Binding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGrid2Binding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemGrid2Binding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.icon, binding.image, R.mipmap.grid1);
        // The name is set straight from the bean, so a null name leaves the cell's text empty.
        binding.name.setText(bean.name);
    }
}
