/*
 * Lists bookable time slots, each shown as "start-end" with a status line and a button-styled
 * label. When isman equals "1" the slot shows 已约满 in red and a greyed 已停止. Any other value,
 * including null, shows the people count and an active 去预约. The adapter sets no click handling of
 * its own.
 */
package com.dorrivik.alldraw.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemBmTime2Binding;

public class BmTime2Adapter extends BaseAdapter<ListBean, ItemBmTime2Binding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemBmTime2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemBmTime2Binding binding, ListBean listBean) {

        // TextUtils.equals accepts null, so a missing isman falls to the bookable branch; both
        // branches set text, colour and background so recycled rows carry nothing stale.
        if (TextUtils.equals("1", listBean.isman)) {
            binding.text2.setText("已约满");
            binding.text2.setTextColor(Color.parseColor("#ff0000"));
            binding.text3.setText("已停止");
            binding.text3.setTextColor(Color.parseColor("#cccccc"));
            binding.text3.setBackgroundResource(R.drawable.rect_1affd5a1_4);
        } else {
            binding.text2.setText("可预约 " + listBean.people);
            binding.text2.setTextColor(Color.parseColor("#FFD5A1"));
            binding.text3.setText("去预约");
            binding.text3.setTextColor(Color.parseColor("#333333"));
            binding.text3.setBackgroundResource(R.drawable.rect_maincolor_5);
        }

        // String concatenation prints a null startTime or endTime as the text null.
        binding.text.setText(listBean.startTime + "-" + listBean.endTime);
    }
}
