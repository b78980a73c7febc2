/*
 * Binds a plain list of strings as directory rows, each with a divider below it.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.databinding.ItemCourseDireBinding;

public class CourseDireAdapter extends BaseAdapter<String, ItemCourseDireBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCourseDireBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCourseDireBinding binding, String bean) {
        // The last row hides its divider so the list ends without a trailing separator.
        binding.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }
}
