/*
 * Binds goods rows for an order summary. Each row shows spec text, brand, quantity, title, price
 * and an image. The image comes from the cover, or from the first entry of imgs when the cover is
 * empty. Tapping a row opens DetailGoodsActivity, passing huigouId as the id.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemOrderGoodBinding;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class SubmitOrderAdapter extends BaseAdapter<ListBean, ItemOrderGoodBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemOrderGoodBinding binding, ListBean bean) {
        // An empty or null skuName hides the spec line, so rows without a spec take no space.
        if (TextUtils.isEmpty(bean.skuName)) {
            binding.tvGuige.setVisibility(View.GONE);
        } else {
            binding.tvGuige.setVisibility(View.VISIBLE);
            // Commas in the spec become two spaces; for example "red,XL" shows as "red  XL".
            binding.tvGuige.setText(bean.skuName.replace(",", "  "));
        }
        if (!TextUtils.isEmpty(bean.ppname)) {
            binding.tvPinpai.setText(bean.ppname);
        } else {
            binding.tvPinpai.setVisibility(View.GONE);
        }
        binding.tvNum.setText("X" + bean.num);
        // Prefers name and falls back to title only when name is null or empty.
        if (TextUtils.isEmpty(bean.name)) {
            binding.title.setText(bean.title);
        } else {
            binding.title.setText(bean.name);
        }
        // ifFree "1" shows the free label instead of a price; any other value shows the price with
        // a yuan sign.
        if (TextUtils.equals("1", bean.ifFree)) {
            binding.price.setText("免费");
        } else {
            binding.price.setText("￥" + bean.price);
        }
        GlideUtil.loadImg(context, bean.cover, binding.image);
        // This second load replaces the cover load only when cover is empty and imgs has at least
        // one entry.
        if (TextUtils.isEmpty(bean.cover) && bean.imgs != null && bean.imgs.size() > 0) {
            GlideUtil.loadImg(context, bean.imgs.get(0), binding.image);
        }
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailGoodsActivity.class);
            intent.putExtra("id", bean.huigouId);
            ActivityUtil.startActivity(context,intent);
        });
    }

    @Override
    public BaseAdapter<ListBean, ItemOrderGoodBinding>.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderGoodBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
