/*
 * Shows a row of day cells, one per ListBean, and highlights the one at selectPos. Each bind
 * styles the cell by comparing its position with selectPos. It then builds a two-line label: the
 * bean's week, then its day reprinted as month and day, with the second line shrunk to 11sp. A tap
 * clears isCheck on the previously selected bean and marks the tapped one. It then records the new
 * position, asks the adapter to redraw both cells and passes the binding and position to
 * itemListener.
 */
package com.dorrivik.alldraw.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemBmTime1Binding;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BmTime1Adapter extends BaseAdapter<ListBean, ItemBmTime1Binding> {

    /**
     * Position of the highlighted cell; starting at 0 shows the first item as selected before any
     * tap.
     */
    private int selectPos = 0;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemBmTime1Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemBmTime1Binding binding, ListBean listBean) {

        // Both branches set the root background, the text2 background and both text colours, so a
        // recycled view never keeps the look of the other state.
        if (selectPos == position) {
            binding.getRoot().setBackgroundResource(R.drawable.rect_maincolor_8);
            binding.text2.setBackgroundResource(R.drawable.rect_main_below_8);
            binding.text2.setTextColor(Color.parseColor("#333333"));
            binding.text.setTextColor(Color.parseColor("#ffd5a1"));
        } else {
            binding.getRoot().setBackgroundResource(R.drawable.border_1affd5a1_8);
            binding.text2.setBackgroundResource(R.drawable.rect_1affd5a1_below_8);
            binding.text2.setTextColor(Color.parseColor("#cccccc"));
            binding.text.setTextColor(Color.parseColor("#8affd5a1"));
        }

        // The day arrives as yyyy-MM-dd and is reprinted as a line break followed by MM月dd日. If
        // parsing throws, including for a null day, the catch joins week and the raw day with a
        // line break instead, so text always holds a "\n".
        String text = "";
        try {
            String dateTimeStr = listBean.day;
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(dateTimeStr);
            SimpleDateFormat outputFormat = new SimpleDateFormat("\nMM月dd日");
            text = listBean.week + outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            text = listBean.week + "\n" + listBean.day;
        }

        // Because both branches above insert "\n", the index is never -1; the span runs from that
        // newline to the end, so only the date line is drawn at 11sp.
        int preLineIndex = text.indexOf("\n");
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new AbsoluteSizeSpan(ActivityUtil.spToPx(11)), preLineIndex, text.length(), 0);
        // The TypefaceSpan constructor that takes a Typeface exists only from API 28, so older
        // devices keep the view's own typeface for the date line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spannable.setSpan(new TypefaceSpan(Typeface.DEFAULT), preLineIndex, text.length(), 0);
        }

        binding.text.setText(spannable);

        // The handler captures the position of this bind. The old cell is refreshed through
        // notifyItemChanged so that its next bind paints it unselected, and the new cell repaints
        // because selectPos now equals its position.
        binding.getRoot().setOnClickListener(v -> {
            if (selectPos != -1) {
                getData().get(selectPos).isCheck = false;
                notifyItemChanged(selectPos);
            }
            getData().get(position).isCheck = true;
            selectPos = position;
            binding.getRoot().setSelected(true);
            notifyItemChanged(selectPos);
            if (itemListener != null) {
                itemListener.onItem(binding, position);
            }
        });
    }
}
