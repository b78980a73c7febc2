/*
 * Binds rows for reviews still in progress. Each row shows the image, the review mode and the time
 * left until dianpingEndTime. Tapping a row opens the review detail screen with the bean's id.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCommentingBinding;
import com.dorrivik.alldraw.ui.home.DetailDianpingActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentingAdapter extends BaseAdapter<ListBean, ItemCommentingBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCommentingBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCommentingBinding binding, ListBean bean) {

        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailDianpingActivity.class);
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);
        });

        GlideUtil.loadImg(context, bean.img, binding.image);
        binding.title.setText(bean.dianpingMoshi);

        // This default stays when the end time is empty, cannot be parsed, has already passed or
        // is less than a minute away.
        binding.text.setText("剩余 0:00");
        if (!TextUtils.isEmpty(bean.dianpingEndTime)) {
            try {
                // Parses in the device's default time zone, so the end time must match this
                // pattern exactly.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(bean.dianpingEndTime);
                long time = date.getTime() - System.currentTimeMillis();
                // Remaining time in minutes
                long result = time / 60000;

                if (result>0) {
                    // Shows hours and zero-padded minutes, computed once per bind. For example,
                    // 125 minutes gives hours 2 and minutes "05".
                    binding.text.setText("剩余 " + (result / 60) + ":" + ((result % 60) < 10 ? "0" : "") + (result % 60));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
