/*
 * Binds calendar day cells: a DateBean with a date shows its day of the month, and one with an
 * empty date becomes a hidden cell. When a record in zujiList falls on a cell's date, the cell can
 * get a bottom marker and the record's id as its tag. The cell whose date equals currentDate gets
 * a background and is kept as lastBind for the host to read.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.base.DateBean;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.CalenderDataItemBinding;

import java.util.ArrayList;

public class GridDateAdapter extends BaseAdapter<DateBean, CalenderDataItemBinding> {
    /**
     * Records matched against the cell dates. When null, no markers are drawn. setZujiList swaps
     * the list without notifying the adapter, so the caller must refresh.
     */
    private ArrayList<ListBean> zujiList;
    private String currentDate;
    private CalenderDataItemBinding lastBind;

    public void setZujiList(ArrayList<ListBean> zujiList) {
        this.zujiList = zujiList;
    }

    public GridDateAdapter(ArrayList<ListBean> zujiList) {
        this.zujiList = zujiList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(CalenderDataItemBinding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, CalenderDataItemBinding binding, DateBean bean) {
        // Background, tag and drawable are reset first because holders are recycled. Without this,
        // a marker or highlight from an earlier day would carry over.
        binding.dateTv.setBackground(null);
        binding.dateTv.setTag(null);
        binding.dateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (TextUtils.isEmpty(bean.date)) {
            binding.dateTv.setVisibility(View.GONE);
        } else {
            binding.dateTv.setVisibility(View.VISIBLE);
            // For a yyyy-MM-dd string, characters 8 to 9 are the two-digit day. A date shorter
            // than 10 characters throws StringIndexOutOfBoundsException.
            binding.dateTv.setText(bean.date.substring(8, 10));

            if (zujiList != null) {
                String time;
                for (ListBean item : zujiList) {
                    // A record's date is the first non-empty one of nianYueRi, monthDay and day,
                    // and it must equal bean.date exactly.
                    time = item.nianYueRi;
                    if (TextUtils.isEmpty(time)) {
                        time = item.monthDay;
                    }
                    if (TextUtils.isEmpty(time)) {
                        time = item.day;
                    }
                    if (TextUtils.equals(bean.date, time)) {
                        // Without jiangshiName, the marker shows when state is "1", with the id as
                        // tag, or when the id is empty, with no tag. With a name, the marker
                        // always shows and the id is the tag.
                        if (TextUtils.isEmpty(item.jiangshiName)) {
                            if (TextUtils.equals("1", item.state)) {
                                binding.dateTv.setTag(item.id);
                                binding.dateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.ic_quan2);
                            }
                            if (TextUtils.isEmpty(item.id)) {
                                binding.dateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.ic_quan2);
                            }

                        } else {
                            binding.dateTv.setTag(item.id);
                            binding.dateTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.ic_quan2);
                        }

                        // Only the first matching record counts.
                        break;
                    }
                }
            }
            // lastBind holds the binding last bound for currentDate. Since holders are recycled,
            // it may later point to a row showing another date.
            if (TextUtils.equals(bean.date, getCurrentDate())) {
                binding.dateTv.setBackgroundResource(R.mipmap.ic_quan);
                setLastBind(binding);
            }
        }
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public CalenderDataItemBinding getLastBind() {
        return lastBind;
    }

    public void setLastBind(CalenderDataItemBinding lastBind) {
        this.lastBind = lastBind;
    }
}
