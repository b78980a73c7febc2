/*
 * Binds event items into a card that shows a title, the first image, an optional tag, the time,
 * the place with a distance, a fee line and a like toggle. Distance and fee are parsed with
 * BigDecimal, so juli and price must be numeric strings when they are not empty. The like button
 * posts the item id and flips ifzan locally after the reply. It checks the view's tag first, so a
 * recycled row is not changed for an earlier item. A tap on the card opens DetailEventActivity
 * with a type chosen by canzhan_kanzhan.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemHzBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class HzhzxAdapter extends BaseAdapter<ListBean, ItemHzBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemHzBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemHzBinding binding, ListBean item) {
        binding.title.setText(item.title);
        // With no imgs, the image view is not loaded on this bind.
        if (item.imgs != null && item.imgs.size() > 0)
            GlideUtil.loadImg(context, item.imgs.get(0), binding.image);
        binding.tagTv.setVisibility(TextUtils.isEmpty(item.biaoqianText) ? View.GONE : View.VISIBLE);
        binding.tagTv.setText(item.biaoqianText);
        binding.time.setText("时间：" + item.ttime);
        binding.tvAddress.setText("地点：" + item.address);
        // The distance is in meters and is appended right after the address text: "1500" gives
        // "1.5km" and "800" gives "800m". intValue truncates, so "999.9" stays in meters.
        if (!TextUtils.isEmpty(item.juli)) {
            if (new BigDecimal(item.juli).intValue() >= 1000) {
                binding.tvAddress.append(new BigDecimal(item.juli).divide(new BigDecimal("1000")).toString() + "km");
            } else {
                binding.tvAddress.append(item.juli + "m");
            }
        }
        // An empty price, or one whose whole part is zero, shows the free label. "0.50" truncates
        // to 0 and so takes the free branch, while "12" shows "￥12".
        binding.text.setText("费用：");
        if (TextUtils.isEmpty(item.price)) {
            binding.text.append("免费");
        } else if (new BigDecimal(item.price).intValue() > 0) {
            binding.text.append("￥" + item.price);
        } else {
            binding.text.append("免费");
        }
        // Only "0" counts as unliked here, so a null or empty ifzan shows as liked. The toggle
        // below uses the same test.
        if (TextUtils.equals("0", item.ifzan)) {
            binding.zanCount.setSelected(false);
        } else {
            binding.zanCount.setSelected(true);
        }
        binding.zanCount.setTag(item);
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", item.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> object) {
                        super.onResponse(object);
                        // The flip follows the item's current value, not the reply. This layout
                        // keeps no count.
                        if (!TextUtils.equals("0", item.ifzan)) {
                            item.ifzan = "0";
                            if (binding.zanCount.getTag() == item) {
                                binding.zanCount.setSelected(false);
                            }
                        } else {
                            item.ifzan = "1";
                            if (binding.zanCount.getTag() == item) {
                                binding.zanCount.setSelected(true);
                            }
                        }
                    }
                });
            }
        });
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailEventActivity.class);
            // A canzhan_kanzhan of "1" passes type 3 to the detail screen. Every other value, null
            // included, passes 4.
            if (TextUtils.equals("1", item.canzhan_kanzhan)) {
                intent.putExtra("type", 3);
            } else {
                intent.putExtra("type", 4);
            }
            intent.putExtra("id", item.id);
            ActivityUtil.startActivity(context, intent);
        });

    }

}
