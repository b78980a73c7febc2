/*
 * Shows each ListBean name as a tappable text item and keeps a multi-selection of names in
 * selectList, which callers read through getSelectList.
 */
package com.dorrivik.alldraw.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemLivemoreReportBinding;

import java.util.ArrayList;

public class LiveMoreReportAdapter extends BaseAdapter<ListBean, ItemLivemoreReportBinding> {
    /**
     * Holds selected names rather than positions, so two entries with the same name share one
     * selection slot. getSelectList hands out this list itself, not a copy.
     */
    private ArrayList<String> selectList = new ArrayList<>();

    public ArrayList<String> getSelectList() {
        return selectList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemLivemoreReportBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemLivemoreReportBinding binding, ListBean listBean) {
        binding.getRoot().setText(listBean.name);
        binding.getRoot().setOnClickListener(view -> {
            // A tap toggles membership. A name not yet in the list (index -1) is added and drawn
            // with main_color text and the bordered background. A name already present is removed
            // and restored to white text on the plain background.
            int select = selectList.indexOf(listBean.name);
            if (select == -1) {
                selectList.add(listBean.name);
                binding.getRoot().setTextColor(context.getResources().getColor(R.color.main_color));
                binding.getRoot().setBackgroundResource(R.drawable.border_ffd5a1_5);
            } else {
                selectList.remove(listBean.name);
                binding.getRoot().setTextColor(context.getResources().getColor(R.color.white));
                binding.getRoot().setBackgroundResource(R.drawable.rect_1affffff_5);
            }
        });
    }
}
