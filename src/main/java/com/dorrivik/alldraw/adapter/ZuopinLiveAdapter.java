/*
 * Binds ListBean items into sale cards with a cover, two text lines, a purchase count and a price.
 * Tapping a card opens DetailZuoPinActivity with the item's typeId.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemExhibitionTrainBinding;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class ZuopinLiveAdapter extends BaseAdapter<ListBean, ItemExhibitionTrainBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemExhibitionTrainBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemExhibitionTrainBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.cover, binding.image);

        // The info view shows bean.title and the title view shows bean.name.
        binding.info.setText(bean.title);
        binding.title.setText(bean.name);
        binding.saleCount.setText(bean.sales + "人购买");

        // ifFree "1" shows "免费". Otherwise the price is shown untrimmed after a fullwidth yen
        // sign, e.g. "￥99.00".
        binding.price.setText(TextUtils.equals("1", bean.ifFree) ? "免费" : "\uffe5" + bean.price);

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailZuoPinActivity.class);
                // The detail screen is keyed by typeId here, not by id as in the other work
                // adapters.
                intent.putExtra("id", bean.typeId);
                ActivityUtil.startActivity(context, intent);
            }
        });
    }
}
