/*
 * Binds items to a card with a title, an owner name, a cover, an avatar and a like counter, and
 * handles three taps. A tap on the card opens DetailWangluozhanActivity with id, memberId and
 * yishujiaId. A tap on the avatar opens the artist page when yishujiaId is set. A tap on the like
 * counter sends the item id to the like endpoint and, when the reply comes, toggles the item's
 * stored like state and count. The reply can arrive after the view has been recycled, so the
 * counter's tag records which item it shows and the callback checks it before touching the view.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemHzhOnlineBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.ArtistDetailActivity;
import com.dorrivik.alldraw.ui.home.DetailWangluozhanActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class HzhOnLineAdapter extends BaseAdapter<ListBean, ItemHzhOnlineBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemHzhOnlineBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemHzhOnlineBinding binding, ListBean item) {
        binding.title.setText(item.title);
        binding.name.setText(item.nickname);
        GlideUtil.loadImg(context, item.img, binding.image);
        GlideUtil.loadImg(context, item.headimg, binding.image2);
        binding.zanCount.setText(StringUtil.formatNumberWithUnit(item.dianzan));
        // The reply callback compares this tag by identity. Binding the holder to another item
        // replaces the tag, so a late reply updates only the item data and not a view that now
        // shows a different row.
        binding.zanCount.setTag(item);
        // Only "1" shows as liked. Null, "0" or any other value shows as unliked.
        binding.zanCount.setSelected(TextUtils.equals("1", item.ifzan));
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailWangluozhanActivity.class);
            intent.putExtra("id", item.id);
            intent.putExtra("memberId", item.memberId);
            intent.putExtra("yishujiaId", item.yishujiaId);
            ActivityUtil.startActivity(context, intent);
        });
        // The local state flips only after the like request answers. It flips on the item's
        // current like state, not on anything in the reply. The count change is written back
        // to the item so a rebind shows it, which needs dianzan to hold a plain integer string.
        binding.zanCount.setOnClickListener(v -> {
            Map<String, Object> map = new HashMap<>();
            map.put("id", item.id);
            ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                @Override
                public void onResponse(ResultBean<String> object) {
                    super.onResponse(object);
                    // For example, an item with ifzan "1" and dianzan "12" becomes "0" and "11".
                    // Any other ifzan becomes "1" and the count goes up by one.
                    if (TextUtils.equals("1", item.ifzan)) {
                        item.ifzan = "0";
                        item.dianzan = (Integer.parseInt(item.dianzan) - 1) + "";
                        if (binding.zanCount.getTag() == item) {
                            binding.zanCount.setSelected(false);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(item.dianzan));
                        }
                    } else {
                        item.ifzan = "1";
                        item.dianzan = (Integer.parseInt(item.dianzan) + 1) + "";
                        if (binding.zanCount.getTag() == item) {
                            binding.zanCount.setSelected(true);
                            binding.zanCount.setText(StringUtil.formatNumberWithUnit(item.dianzan));
                        }
                    }
                }
            });
        });
        // Without a yishujiaId the avatar tap is ignored, while the card tap still passes the
        // value along.
        binding.image2.setOnClickListener(v -> {
            if (TextUtils.isEmpty(item.yishujiaId)) {
                return;
            }
            Intent intent = new Intent(context, ArtistDetailActivity.class);
            intent.putExtra("id", item.yishujiaId);
            ActivityUtil.startActivity(context, intent);
        });
    }
}
