/*
 * Binds event cards with a title, the first image, a tag, time, an address with distance, a fee
 * and a like toggle. Tapping a card opens DetailEventActivity. The like button sends the event id
 * through the API service and flips bean.ifzan when the response arrives. The view's tag holds the
 * bean, so a recycled row is updated only if it still shows that event.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemDrawBinding;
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

public class HotDraw2Adapter extends BaseAdapter<ListBean, ItemDrawBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemDrawBinding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemDrawBinding binding, ListBean bean) {
        binding.title.setText(bean.title);
        // The image loads only when imgs is non-empty; otherwise the image view keeps what it
        // showed before.
        if (bean.imgs != null && bean.imgs.size() > 0) {
            GlideUtil.loadImg(context, bean.imgs.get(0), binding.image);
        }

        binding.tagTv.setVisibility(TextUtils.isEmpty(bean.biaoqianText) ? View.GONE : View.VISIBLE);
        binding.tagTv.setText(bean.biaoqianText);
        binding.time.setText("时间：" + bean.ttime);

        binding.tvAddress.setText("地点：" + bean.address);

        // juli is read as metres and appended straight after the address. For example, 1500 gives
        // "1.5km" and 800 gives "800m". Dividing by 1000 always ends, so BigDecimal.divide without
        // a scale cannot fail here.
        if (!TextUtils.isEmpty(bean.juli)) {
            if (new BigDecimal(bean.juli).intValue() >= 1000) {
                binding.tvAddress.append(new BigDecimal(bean.juli).divide(new BigDecimal("1000")).toString());
                binding.tvAddress.append("km");
            } else {
                binding.tvAddress.append(bean.juli);
                binding.tvAddress.append("m");
            }
        }
        binding.text.setText("费用：");

        // An empty price, or one whose integer part is 0, shows 免费. So "0.50" counts as free,
        // while "12" shows "￥12".
        if (TextUtils.isEmpty(bean.price)) {
            binding.text.append("免费");
        } else if (new BigDecimal(bean.price).intValue() > 0) {
            binding.text.append("￥" + bean.price);
        } else {
            binding.text.append("免费");
        }

        // Any ifzan other than "0", null included, counts as liked.
        if (TextUtils.equals("0", bean.ifzan)) {
            binding.zanCount.setSelected(false);
        } else {
            binding.zanCount.setSelected(true);
        }
        // The tag is set to the bean so the response below can check that this row still shows the
        // same item before changing its selected state.
        binding.zanCount.setTag(bean);
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(ObservableUtil.getRequestBody(map))
                        , new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> response) {
                                super.onResponse(response);
                                // The like state flips from the bean's current state once the
                                // response arrives. bean.ifzan is updated too, so a rebind keeps
                                // the new state.
                                if (!TextUtils.equals("0", bean.ifzan)) {
                                    bean.ifzan = "0";
                                    if (binding.zanCount.getTag() == bean) {
                                        binding.zanCount.setSelected(false);
                                    }
                                } else {
                                    bean.ifzan = "1";
                                    if (binding.zanCount.getTag() == bean) {
                                        binding.zanCount.setSelected(true);
                                    }
                                }
                            }
                        });
            }
        });

        binding.getRoot().setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailEventActivity.class);
            // canzhan_kanzhan "1" opens the detail screen with type 3; any other value opens it
            // with type 4.
            if (TextUtils.equals("1", bean.canzhan_kanzhan)) {
                intent.putExtra("type", 3);
            } else {
                intent.putExtra("type", 4);
            }
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
