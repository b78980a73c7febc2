/*
 * Binds recommended course or goods cards, styling a price or status label from the ifBuy and
 * ifFree flags and opening the matching detail screen on tap. A type of "1" leads to
 * DetailCourseActivity with the id and cover image; any other type leads to DetailGoodsActivity
 * with the id only.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemRecomBinding;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class RecomAdapter extends BaseAdapter<ListBean, ItemRecomBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRecomBinding binding = ItemRecomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(final int position, ItemRecomBinding binding, final ListBean bean) {

        GlideUtil.loadImg(context, bean.cover, binding.headImg);
        binding.title.setText(bean.name);
        binding.info.setText(bean.title);
        // Four cases: not bought and free shows a claim label on a rounded background; not bought
        // and paid shows the price with a ￥ prefix, e.g. 29.9 gives ￥29.9; bought and free shows a
        // claimed label; bought and paid shows a purchased label. ifBuy counts as not bought only
        // when it is exactly "0".
        if (TextUtils.equals("0", bean.ifBuy)) {
            if (TextUtils.equals("1", bean.ifFree)) {
                binding.stateTv.setText("免费领取");
                binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                binding.stateTv.setTextColor(Color.parseColor("#333333"));
                binding.stateTv.setTextSize(11);
                binding.stateTv.setTypeface(Typeface.DEFAULT);
            } else {
                binding.stateTv.setText("￥" + bean.price);
                // Resource 0 removes any background, needed because a recycled row may still carry
                // the drawable from a free-item branch; every branch sets all five label
                // properties for the same reason. The text sizes are in sp.
                binding.stateTv.setBackgroundResource(0);
                binding.stateTv.setTextColor(Color.parseColor("#FFD5A1"));
                binding.stateTv.setTextSize(16);
                binding.stateTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
        } else {
            if (TextUtils.equals("1", bean.ifFree)) {
                binding.stateTv.setText("已领取");
                binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                binding.stateTv.setTextColor(Color.parseColor("#333333"));
                binding.stateTv.setTextSize(11);
                binding.stateTv.setTypeface(Typeface.DEFAULT);
            } else {
                binding.stateTv.setText("已购买");
                binding.stateTv.setBackgroundResource(0);
                binding.stateTv.setTextColor(Color.parseColor("#FFD5A1"));
                binding.stateTv.setTextSize(16);
                binding.stateTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the course screen receives the cover image as an extra.
                if (TextUtils.equals("1", bean.type)) {
                    Intent intent = new Intent(context, DetailCourseActivity.class);
                    intent.putExtra("id", bean.id);
                    intent.putExtra("img", bean.cover);
                    ActivityUtil.startActivity(context, intent);
                } else {
                    Intent intent = new Intent(context, DetailGoodsActivity.class);
                    intent.putExtra("id", bean.id);
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });

    }

}
