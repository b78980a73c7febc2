/*
 * Binds ListBean works into cards with an image, an author avatar and name, a price, a like count,
 * a title and a mounting/size line. The shown name is nickname, falling back to name. Tapping the
 * like count posts the id to huazhanDianzan and flips the bean's ifzan and dianzan when the call
 * returns. The count view's tag guards the UI update against recycling. Tapping the card opens the
 * work detail, and tapping the author area opens a page chosen by ttype.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemZuopinBinding;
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

public class ZuopinAdapter extends BaseAdapter<ListBean, ItemZuopinBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemZuopinBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemZuopinBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.img, binding.image);

        String name;
        // nickname wins when non-empty. With nickname empty and name "B", "B" is shown.
        if (TextUtils.isEmpty(bean.nickname)) {
            name = bean.name;
        } else {
            name = bean.nickname;
        }
        // The avatar is hidden only when both nickname and name are empty.
        if (TextUtils.isEmpty(name)) {
            binding.image2.setVisibility(View.GONE);
        } else {
            binding.image2.setVisibility(View.VISIBLE);
            GlideUtil.loadImg(context, bean.headimg, binding.image2);
            binding.name.setText(name);
        }

        String priceStr = "0";
        if (!TextUtils.isEmpty(bean.price)) {
            // Every ".00" is removed: "800.00" shows "800", and "8.05" stays as it is. A missing
            // price shows "0".
            priceStr = bean.price.replace(".00", "");
        }
        binding.price.setText(priceStr);
        // A null dianzan hides the count view; any non-null string is formatted and shown.
        if (bean.dianzan == null) {
            binding.zanCount.setVisibility(View.GONE);
        } else {
            binding.zanCount.setVisibility(View.VISIBLE);
            binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
        }
        // The bean is stored as the tag so the async like callback can confirm this view still
        // belongs to it.
        binding.zanCount.setTag(bean);
        binding.title.setText(bean.title);

        // Anything except "0", including null, renders as liked.
        if (TextUtils.equals("0", bean.ifzan)) {
            binding.zanCount.setSelected(false);
        } else {
            binding.zanCount.setSelected(true);
        }

        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                // The request has no like/unlike flag; only the id goes up, and the local ifzan
                // decides which way the count moves.
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>() {
                            @Override
                            public void onResponse(ResultBean<String> ret) {
                                super.onResponse(ret);

                                // The local state is flipped from the bean's like flag once
                                // the request returns, and the count moves by one. dianzan must
                                // hold an integer string or parseInt throws.
                                if (!TextUtils.equals("0", bean.ifzan)) {
                                    bean.ifzan = "0";
                                    bean.dianzan = (Integer.parseInt(bean.dianzan) - 1) + "";
                                    // The reference comparison with the tag skips the view update
                                    // when the row now shows a different bean; the bean's fields
                                    // are still changed.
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

        // Card taps open DetailZuoPinActivity keyed by bean.id.
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailZuoPinActivity.class);
            intent.putExtra("id", bean.id);
            ActivityUtil.startActivity(context, intent);
        });

        // The line is reset before rebuilding, since append keeps whatever a recycled view already
        // held.
        binding.text.setVisibility(View.GONE);
        binding.text.setText("");
        if (!TextUtils.isEmpty(bean.zhuangbiao)) {
            binding.text.append(bean.zhuangbiao);
            binding.text.append("/");
        }
        // For chang "60" and kuan "30" with no zhuangbiao the text becomes "60X30cm". Any "cm"
        // already present in the text prevents a second one.
        if (!TextUtils.isEmpty(bean.chang)) {
            binding.text.append(bean.chang);
            binding.text.append("X");
            binding.text.append(bean.kuan);
            if (!binding.text.getText().toString().toLowerCase().contains("cm")) {
                binding.text.append("cm");
            }
        }

        // The line becomes visible only when at least one part was appended.
        if (!TextUtils.isEmpty(binding.text.getText())) {
            binding.text.setVisibility(View.VISIBLE);
        }

        // Routing needs a non-empty type_id: ttype "3" goes to ArtistDetailActivity, "4" or "5" to
        // DetailJgActivity, and other values are ignored.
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
