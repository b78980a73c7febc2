/*
 * Binds product cards showing a cover image, a title, a struck-through old price, a sales count
 * and a price. Tapping a card opens DetailGoodsActivity with the item id. A value set through
 * setType changes the card margins for one layout. The title comes from title, or failing that
 * from name, which is laid out only once the view has a width.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemGoodsBinding;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.math.BigDecimal;

public class GoodsAdapter extends BaseAdapter<ListBean, ItemGoodsBinding> {

    /**
     * Layout variant: 2 adds 5dp side margins and a 10dp bottom margin to each card; any other
     * value leaves the margins untouched.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGoodsBinding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemGoodsBinding binding, ListBean bean) {
        // The root's layout params are cast to RecyclerView.LayoutParams, so this adapter only
        // works inside a RecyclerView.
        if (type == 2) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).leftMargin = ActivityUtil.dpToPx(5f);
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).rightMargin = ActivityUtil.dpToPx(5f);
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).bottomMargin = ActivityUtil.dpToPx(10f);
        }

        binding.getRoot().setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailGoodsActivity.class);
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);

        });

        // The old price shows only when it is non-empty and not exactly "0.00". For example,
        // "0.00" clears the text, but "0" would still show "￥0". Clearing keeps a recycled row
        // from showing a stale price.
        if (!TextUtils.equals("0.00", bean.oldPrice) && !TextUtils.isEmpty(bean.oldPrice)) {
            binding.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            binding.oldPrice.setText("￥" + bean.oldPrice);
        } else {
            binding.oldPrice.setText(null);
        }

        if (!TextUtils.isEmpty(bean.title)) {
            binding.title.setText(bean.title);
        } else if (!TextUtils.isEmpty(bean.name)) {
            // Posted so that getWidth returns the measured width after layout rather than 0. If
            // both title and name are empty, the title view is left as it was.
            binding.title.post(new Runnable() {
                @Override
                public void run() {
                    binding.title.initWidth(binding.title.getWidth());
                    binding.title.setMaxLines(2);
                    binding.title.setTag(bean.ppname);
                    binding.title.setOriginalText(bean.name);
                }
            });

        }
        // sales must be numeric text for BigDecimal to parse it, and intValue truncates. So "150"
        // shows "99+人购买", while "99.5" becomes 99 and shows "99.5人购买".
        if (new BigDecimal(bean.sales).intValue() > 99) {
            binding.saleCount.setText("99+人购买");
        } else {
            binding.saleCount.setText(bean.sales + "人购买");
        }
        if (!TextUtils.isEmpty(bean.price)) {
            // Strips ".00", so "12.00" shows "12" while "12.50" is unchanged.
            binding.price.setText(bean.price.replace(".00", ""));
        } else {
            binding.price.setText(bean.price);
        }
        GlideUtil.loadImg(context, bean.cover, binding.image);
    }
}
