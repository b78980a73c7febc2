/*
 * Binds sale items, showing cover, title, name, sales count, price and the first tag, and routes a
 * row tap to a detail screen. Items with type "1" open DetailCourseActivity with id and cover
 * image; all others open DetailGoodsActivity with id alone.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemExhibitionTrainBinding;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

public class ExhibitionTrainAdapter extends BaseAdapter<ListBean, ItemExhibitionTrainBinding> {
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemExhibitionTrainBinding binding = ItemExhibitionTrainBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemExhibitionTrainBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.cover, binding.image);
        // The info view takes title and the title view takes name.
        binding.info.setText(bean.title);
        binding.title.setText(bean.name);
        binding.saleCount.setText(bean.sales + "人购买");
        // ifFree "1" shows 免费 whatever price holds; otherwise the price string follows ￥ as it
        // stands.
        binding.price.setText(TextUtils.equals("1", bean.ifFree) ? "免费" : "￥" + bean.price);
        if (TextUtils.isEmpty(bean.bqnames)) {
            binding.tagTv.setVisibility(View.GONE);
        } else {
            binding.tagTv.setVisibility(View.VISIBLE);
            // Only the first comma-separated tag shows, e.g. "A,B,C" gives "A"; an empty or null
            // list hides the tag view.
            binding.tagTv.setText(bean.bqnames.split(",")[0]);
        }
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
