/*
 * Lists event orders with image, title and a price prefixed by ￥. Each row has two click targets:
 * btn4 opens the customer-service screen with no extras, and the row itself opens
 * DetailEventActivity for the event.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemOrderEventBinding;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class OrderEventAdapter extends BaseAdapter<ListBean, ItemOrderEventBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderEventBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemOrderEventBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.img, binding.image);

        binding.title.setText(bean.title);
        // The price is concatenated as given, so a null price prints as "null".
        binding.priceTv.setText("￥" + bean.price);

        binding.btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KeFuActivity.class);
                ActivityUtil.startActivity(context, intent);
            }
        });
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailEventActivity.class);
                // The detail screen receives type 3 when bean.type is "1", and type 2 for any
                // other value, including null.
                if (TextUtils.equals("1", bean.type)) {
                    intent.putExtra("type", 3);
                } else {
                    intent.putExtra("type", 2);
                }
                // The id extra carries bean.typeId rather than bean.id.
                intent.putExtra("id", bean.typeId);
                ActivityUtil.startActivity(context, intent);
            }
        });
    }
}
