/*
 * Shows event cards with an image, title, address, state tag and signed-up label, plus two toggle
 * counters for shoucang and dianzan. Tapping a counter posts the item's id to the matching server
 * call. When SpotsCallBack.onResponse fires, the bean's flag and count are flipped, and the view
 * is updated only if it still shows that bean. Each counter is tagged with its bean at bind time
 * so that this check is possible. Tapping the card opens DetailEventActivity with type 2 and the
 * id.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemCaifengchinaBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class CaifengChinaAdapter extends BaseAdapter<ListBean, ItemCaifengchinaBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemCaifengchinaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemCaifengchinaBinding binding, ListBean listBean) {

        GlideUtil.loadImg(context, listBean.img, binding.image);

        // Only states "1" and "2" touch tagTv; for any other state its text, background and
        // visibility stay as the layout or an earlier bind left them.
        if (TextUtils.equals("1", listBean.state)) {
            binding.tagTv.setText("进行中");
            binding.tagTv.setTextColor(Color.parseColor("#333333"));
            binding.tagTv.setBackgroundResource(R.mipmap.tag_dp);
            binding.tagTv.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("2", listBean.state)) {
            binding.tagTv.setText("已结束");
            binding.tagTv.setTextColor(Color.parseColor("#ffffff"));
            binding.tagTv.setBackgroundResource(R.drawable.rect_888_8_start);
            binding.tagTv.setVisibility(View.VISIBLE);
        }

        // Both views are hidden on every bind here: line keeps its space (INVISIBLE), while
        // btnSubmit gives it up (GONE).
        binding.line.setVisibility(View.INVISIBLE);
        binding.btnSubmit.setVisibility(View.GONE);

        binding.desc.setText(listBean.title);
        binding.adress.setText(listBean.address);

        binding.lookNum.setText(listBean.shoucang);
        binding.focusNum.setText(listBean.dianzan);
        // Tagging each counter with its bean lets the asynchronous callbacks below tell whether
        // the view has since been rebound to another item.
        binding.lookNum.setTag(listBean);
        binding.focusNum.setTag(listBean);

        // Only "1" shows 已报名; any other value, including null, shows 未报名.
        if (TextUtils.equals("1", listBean.ifBaoming)) {
            binding.stateTv.setText("已报名");
        } else {
            binding.stateTv.setText("未报名");
        }

        // The selected state drives the counter's look; both branches set it so a recycled view
        // never keeps the old item's state.
        if (TextUtils.equals("1", listBean.ifShoucang)) {
            binding.lookNum.setSelected(true);
        } else {
            binding.lookNum.setSelected(false);
        }

        if (TextUtils.equals("1", listBean.ifzan)) {
            binding.focusNum.setSelected(true);
        } else {
            binding.focusNum.setSelected(false);
        }

        // The request sends only the id, and nothing changes locally until onResponse runs after
        // SpotsCallBack's own handling.
        binding.lookNum.setOnClickListener(v -> {

            Map<String, Object> params = new HashMap<>();
            params.put("id", listBean.id);

            ObservableUtil.addObservable(RetrofitClient.getApiService()
                    .caifengzhongguoShoucang(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> resultBean) {
                    super.onResponse(resultBean);

                    // The current state is read from the bean when the response arrives, not when
                    // the tap happened. The count then moves by one, e.g. "12" becomes "11" when
                    // un-favouriting.
                    if (TextUtils.equals("1", listBean.ifShoucang)) {
                        listBean.ifShoucang = "0";
                        // shoucang must hold a base-10 integer string; Integer.parseInt throws
                        // NumberFormatException for anything else, null included.
                        listBean.shoucang = (Integer.parseInt(listBean.shoucang) - 1) + "";

                        // The bean is updated either way. Only a view that still shows it is
                        // repainted, and a later bind reads the new values from the bean.
                        if (binding.lookNum.getTag() == listBean) {
                            binding.lookNum.setSelected(false);
                            binding.lookNum.setText(listBean.shoucang);
                        }
                    } else {
                        listBean.ifShoucang = "1";
                        listBean.shoucang = (Integer.parseInt(listBean.shoucang) + 1) + "";

                        if (binding.lookNum.getTag() == listBean) {
                            binding.lookNum.setSelected(true);
                            binding.lookNum.setText(listBean.shoucang);
                        }
                    }
                }
            });

        });

        // Same flow as the shoucang toggle, using caifengzhongguoDianzan with ifzan and dianzan.
        binding.focusNum.setOnClickListener(v -> {

            Map<String, Object> params = new HashMap<>();
            params.put("id", listBean.id);

            ObservableUtil.addObservable(RetrofitClient.getApiService()
                    .caifengzhongguoDianzan(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> resultBean) {
                    super.onResponse(resultBean);

                    // The flag is read at response time, e.g. ifzan "1" with dianzan "7" becomes
                    // "0" and "6"; dianzan must parse as an integer.
                    if (TextUtils.equals("1", listBean.ifzan)) {
                        listBean.ifzan = "0";
                        listBean.dianzan = (Integer.parseInt(listBean.dianzan) - 1) + "";

                        if (binding.focusNum.getTag() == listBean) {
                            binding.focusNum.setSelected(false);
                            binding.focusNum.setText(listBean.dianzan);
                        }
                    } else {
                        listBean.ifzan = "1";
                        listBean.dianzan = (Integer.parseInt(listBean.dianzan) + 1) + "";

                        if (binding.focusNum.getTag() == listBean) {
                            binding.focusNum.setSelected(true);
                            binding.focusNum.setText(listBean.dianzan);
                        }
                    }
                }
            });

        });

        // The card opens the detail screen with type 2 alongside the id; how type is used is up to
        // DetailEventActivity.
        binding.getRoot().setOnClickListener(v -> {

            Intent intent = new Intent(context, DetailEventActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("id", listBean.id);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
