/*
 * Binds a schedule-style course list: avatar, lecturer name, title, a month-day date and an
 * hour-minute time cut out of string fields, plus a kind label and an action button. Live courses
 * pick the button from url and studytime. Replays pick it from studytime and studyState. studytime
 * also drives the progress text. The constructor's int only chooses the row background.
 */
package com.dorrivik.alldraw.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemMyCourseBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class MyCourseAdapter extends BaseAdapter<ListBean, ItemMyCourseBinding> {
    private int type;

    public MyCourseAdapter(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemMyCourseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemMyCourseBinding binding, ListBean bean) {
        if (type == 1) {
            binding.layout.setBackgroundResource(R.drawable.rect_2f2c2b_8);
        }
        // getItemCount() is read at bind time, so the divider hides on whichever row is last at
        // that moment; the else branch restores it on reused holders.
        if (position == getItemCount() - 1) {
            binding.line2.setVisibility(View.GONE);
        } else {
            binding.line2.setVisibility(View.VISIBLE);
        }

        GlideUtil.loadImg(context, bean.jiangshiIcon, binding.headImg);
        binding.info.setText(bean.jiangshiName);
        binding.title.setText(bean.title);

        // Expects monthDay laid out as yyyy-MM-dd...: characters 5 to 9 are MM-dd, the dash
        // becomes 月 and 日 is appended, giving MM月dd日. A shorter string makes substring throw.
        binding.dateTv.setText(bean.monthDay.substring(5, 10).replace("-", "月") + "日");
        // For a value laid out as yyyy-MM-dd HH:mm..., characters 11 to 15 are HH:mm.
        binding.time.setText(bean.time.substring(11, 16));

        // Live: an empty url means the course has not started. With a url, a non-empty studytime
        // turns the start label into continue.
        if (TextUtils.equals("1", bean.type)) {
            binding.stateTv.setText("直播");
            if (TextUtils.isEmpty(bean.url)) {
                binding.btnSubmit.setText("待开播");
                binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
            } else {
                if (TextUtils.isEmpty(bean.studytime)) {
                    binding.btnSubmit.setText("立即学习");
                    binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                    binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
                } else {
                    binding.btnSubmit.setText("继续学习");
                    binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                    binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
                }
            }
        } else if (TextUtils.equals("2", bean.type)) {
            binding.stateTv.setText("回放");
            if (TextUtils.isEmpty(bean.studytime)) {
                binding.btnSubmit.setText("立即学习");
                binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
            } else {
                if (TextUtils.equals("1", bean.studyState)) {
                    binding.btnSubmit.setText("继续学习");
                    binding.btnSubmit.setTextColor(Color.parseColor("#333333"));
                    binding.btnSubmit.setBackgroundResource(R.drawable.rect_maincolor_50);
                } else if (TextUtils.equals("2", bean.studyState)) {
                    binding.btnSubmit.setText("已学完");
                    binding.btnSubmit.setTextColor(Color.parseColor("#ffffff"));
                    binding.btnSubmit.setBackgroundResource(R.drawable.rect_917a60_50);
                }
            }
        }

        // The progress text shows studytime as given and is hidden when studytime is null or
        // empty.
        if (TextUtils.isEmpty(bean.studytime)) {
            binding.progressTv.setVisibility(View.GONE);
        } else {
            binding.progressTv.setVisibility(View.VISIBLE);
            binding.progressTv.setText(bean.studytime);
        }
    }
}
