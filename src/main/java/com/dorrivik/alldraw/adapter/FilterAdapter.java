/*
 * Shows filter chips with single selection, keyed by an item's id, or by its name when the id is
 * empty. Tapping a chip selects it or, if it is already selected, clears the selection to null.
 * Each change goes through setSelectId, which redraws every row so the old and new chips swap
 * backgrounds. Callers read the current key through getSelectId.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemFilterBinding;

public class FilterAdapter extends BaseAdapter<ListBean, ItemFilterBinding> {

    private String selectId;

    public String getSelectId() {
        return selectId;
    }

    /**
     * notifyDataSetChanged rebinds all rows, since both the previously selected chip and the new
     * one must change background.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFilterBinding binding = ItemFilterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemFilterBinding binding, ListBean bean) {
        binding.getRoot().setText(bean.name);
        // Items without an id compare by name, so two id-less items with the same name highlight
        // together, and a name equal to another item's id also matches.
        if (TextUtils.isEmpty(bean.id)) {
            if (TextUtils.equals(bean.name, selectId)) {
                binding.getRoot().setBackgroundResource(R.drawable.rect_80maincolor_5);
            } else {
                binding.getRoot().setBackgroundResource(R.drawable.rect_3b3736_5);
            }
        } else {
            if (TextUtils.equals(bean.id, selectId)) {
                binding.getRoot().setBackgroundResource(R.drawable.rect_80maincolor_5);
            } else {
                binding.getRoot().setBackgroundResource(R.drawable.rect_3b3736_5);
            }
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.id)) {
                    if (TextUtils.equals(bean.name, selectId)) {
                        setSelectId(null);
                    } else {
                        setSelectId(bean.name);
                    }
                } else {
                    if (TextUtils.equals(bean.id, selectId)) {
                        setSelectId(null);
                    } else {
                        setSelectId(bean.id);
                    }
                }
            }
        });
    }
}
