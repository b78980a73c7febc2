/*
 * Binds ListBean works into cards with an image, an optional author avatar and name, a price, a
 * like count, a title and a mounting/size line. Tapping the like count posts the id to
 * huazhanDianzan, and when the call returns the bean's ifzan and dianzan are flipped locally. A
 * tag on the count view ties the async result to the bean it was bound for. Tapping the card opens
 * DetailZuoPinActivity. Tapping the author area opens an artist or institution page chosen by
 * ttype.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemZuopin3Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailJgActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class Zuopin2Adapter extends BaseAdapter<ListBean, ItemZuopin3Binding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemZuopin3Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemZuopin3Binding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.img, binding.image);

        // The avatar hides only on an empty nickname; in that case the name view is not written.
        if (TextUtils.isEmpty(bean.nickname)) {
            binding.image2.setVisibility(View.GONE);
        } else {
            binding.image2.setVisibility(View.VISIBLE);
            GlideUtil.loadImg(context, bean.headimg, binding.image2);
            binding.name.setText(bean.nickname);
        }

        String priceStr = "0";
        if (!TextUtils.isEmpty(bean.price)) {
            // replace strips every ".00": "1200.00" shows "1200", while "12.50" is unchanged. A
            // null or empty price shows "0".
            priceStr = bean.price.replace(".00", "");
        }
        binding.price.setText(priceStr);
        // Only null hides the count; an empty string still shows the view.
        if (bean.dianzan == null) {
            binding.zanCount.setVisibility(View.GONE);
        } else {
            binding.zanCount.setVisibility(View.VISIBLE);
            binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
        }
        // The tag records which bean this view currently shows, so the network callback can tell
        // if the row was recycled meanwhile.
        binding.zanCount.setTag(bean);
        binding.title.setText(bean.title);

        // Only "0" means not liked; null or any other value shows the selected state.
        if (TextUtils.equals("0", bean.ifzan)) {
            binding.zanCount.setSelected(false);
        } else {
            binding.zanCount.setSelected(true);
        }
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                // Only the id is sent, the same for like and unlike; the direction is decided
                // locally from ifzan.
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> ret) {
                                super.onResponse(ret);

                                // The toggle follows the bean's like state, not the response
                                // body, and adjusts the count by one locally. dianzan must parse
                                // as an integer here or parseInt throws.
                                if (!TextUtils.equals("0", bean.ifzan)) {
                                    bean.ifzan = "0";
                                    bean.dianzan = (Integer.parseInt(bean.dianzan) - 1) + "";
                                    // The identity check compares with the tag. If the view was
                                    // rebound to another bean while the request was pending, this
                                    // bean is still updated but the view is left alone.
                                    if (binding.zanCount.getTag() == bean) {
                                        binding.zanCount.setSelected(false);
                                        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
                                    }
                                } else {
                                    bean.ifzan = "1";
                                    bean.dianzan = (Integer.parseInt(bean.dianzan) + 1) + "";
                                    if (binding.zanCount.getTag() == bean) {
                                        binding.zanCount.setSelected(true);
                                        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
                                    }
                                }
                            }
                        });
            }
        });

        // The whole card opens the work detail keyed by bean.id.
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailZuoPinActivity.class);
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);
        });

        // The text is cleared and hidden first because append would otherwise add to the previous
        // row's text.
        binding.text.setVisibility(View.GONE);
        binding.text.setText("");
        if (!TextUtils.isEmpty(bean.zhuangbiao)) {
            binding.text.append(bean.zhuangbiao);
            binding.text.append("/");
        }
        // With zhuangbiao "A", chang "50" and kuan "40" this builds "A/50X40cm". With chang "50cm"
        // the suffix is skipped, giving "A/50cmX40".
        if (!TextUtils.isEmpty(bean.chang)) {
            binding.text.append(bean.chang);
            binding.text.append("X");
            binding.text.append(bean.kuan);
            // The check covers the whole built text, case-insensitively, so "CM" anywhere, even
            // inside zhuangbiao, stops the suffix.
            if (!binding.text.getText().toString().toLowerCase().contains("cm")) {
                binding.text.append("cm");
            }
        }
        // Shown only if something was appended. With zhuangbiao alone the text ends in a slash,
        // e.g. "A/".
        if (!TextUtils.isEmpty(binding.text.getText())) {
            binding.text.setVisibility(View.VISIBLE);
        }

        // An empty type_id does nothing. ttype "3" opens the artist page, "4" or "5" opens
        // DetailJgActivity, and any other value does nothing.
        binding.ll.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(bean.type_id)) {
                if (TextUtils.equals("3", bean.ttype)) {
                    Intent intent = new Intent(context, ArtistDetailActivity.class);
                    intent.putExtra("id", bean.type_id);
                    ActivityUtil.startActivity(context, intent);
                } else if (TextUtils.equals("4", bean.ttype) || TextUtils.equals("5", bean.ttype)) {//艺术机构和展览机构
                    Intent intent = new Intent(context, DetailJgActivity.class);
                    intent.putExtra("id", bean.type_id);
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });

    }
}
