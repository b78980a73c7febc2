package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemArtistBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 艺术家适配器: avatar, name, titles, fans, follow button and a row of works. A tap on the row goes
 * to the item listener.
 */
public class ArtistAdapter extends BaseAdapter<ListBean, ItemArtistBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemArtistBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemArtistBinding binding, ListBean bean) {
        // The nickname is preferred; name is the fallback when it is empty.
        binding.name.setText(TextUtils.isEmpty(bean.nickname) ? bean.name : bean.nickname);
        binding.info.setText((TextUtils.isEmpty(bean.fensi) ? "0" : bean.fensi) + "粉丝");
        binding.desc.setText(bean.touxian);
        binding.desc.setVisibility(TextUtils.isEmpty(bean.touxian) ? View.GONE : View.VISIBLE);
        GlideUtil.loadImg(context, bean.headimg, binding.headImg);

        // The own artist page gets no follow button; "1" in ifGuanzhu means followed.
        if (TextUtils.equals("1", bean.ifMy)) {
            binding.stateTv.setVisibility(View.GONE);
        } else {
            binding.stateTv.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", bean.ifGuanzhu)) {
                binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                binding.stateTv.setText("已关注");
            } else {
                binding.stateTv.setTextColor(Color.parseColor("#333333"));
                binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                binding.stateTv.setText("+关注");
            }
        }

        // A fresh image adapter on every bind, so a recycled row never shows the last artist's
        // works; the spacing is added once per RecyclerView.
        YsjgImgAdapter adapter = new YsjgImgAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 3));
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, ActivityUtil.dpToPx(10), true));
        }
        adapter.loadData(bean.imgs);
        adapter.setItemListener(new onItemListener() {
            @Override
            public void onItem(Object o, int adapterPosition) {
                // imgs and imgsid match by index; a missing id makes the tap do nothing.
                if (bean.imgsid != null && adapterPosition < bean.imgsid.size()) {
                    Intent intent = new Intent(context, DetailZuoPinActivity.class);
                    intent.putExtra("id", bean.imgsid.get(adapterPosition));
                    ActivityUtil.startActivity(context, intent);
                }
            }
        });

        binding.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaGuanzhu(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>(context) {
                            @Override
                            public void onResponse(ResultBean<String> ret) {
                                super.onResponse(ret);
                                // The artist lists reload on event 7 and show the new state.
                                EventBus.getDefault().post(new RefreshEvent(7));
                            }
                        });
            }
        });
    }
}
