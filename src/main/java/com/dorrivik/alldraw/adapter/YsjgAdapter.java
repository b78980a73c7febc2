/*
 * Binds each ListBean into a row with name, follower count, an optional description, an avatar, a
 * follow button and a nested three-column image grid. The follow button is hidden for the user's
 * own entry (ifMy "1"). Otherwise ifGuanzhu picks its style. Tapping a grid image opens
 * DetailZuoPinActivity with the id at the same index of imgsid. Tapping the follow button sends
 * the item id to yishujigouGuanzhu and then posts a RefreshEvent rather than restyling the row
 * itself.
 */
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
import com.dorrivik.alldraw.databinding.ItemYsjgBinding;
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
 * 艺术机构适配器
 */
public class YsjgAdapter extends BaseAdapter<ListBean, ItemYsjgBinding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemYsjgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemYsjgBinding binding, ListBean bean) {
        binding.name.setText(bean.name);
        binding.info.setText(bean.fensi + "粉丝");
        binding.desc.setText(bean.title);
        // Null or empty titles both hide the description, so a blank line takes no space.
        if (TextUtils.isEmpty(bean.title)) {
            binding.desc.setVisibility(View.GONE);
        } else {
            binding.desc.setVisibility(View.VISIBLE);
        }

        GlideUtil.loadImg(context, bean.headimg, binding.headImg);

        // Only the exact string "1" hides the button; null or any other value shows it.
        if (TextUtils.equals("1", bean.ifMy)) {
            binding.stateTv.setVisibility(View.GONE);
        } else {
            binding.stateTv.setVisibility(View.VISIBLE);
            // Any ifGuanzhu other than "1", including null, falls through to the unfollowed "+关注"
            // style.
            if (TextUtils.equals("1", bean.ifGuanzhu)) {//关注了
                binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                binding.stateTv.setText("已关注");
            } else {
                binding.stateTv.setTextColor(Color.parseColor("#333333"));
                binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                binding.stateTv.setText("+关注");
            }
        }

        // A fresh inner adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous item's images.
        YsjgImgAdapter adapter = new YsjgImgAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(context, 3));
        // Decorations pile up on a RecyclerView, so without this check each rebind of a recycled
        // row would add another 10dp spacing layer.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, ActivityUtil.dpToPx(10), true));
        }

        adapter.loadData(bean.imgs);
        // adapterPosition is the index inside the nested image grid, not inside this outer list.
        adapter.setItemListener(new onItemListener() {
            @Override
            public void onItem(Object o, int adapterPosition) {
                // imgs and imgsid are read as parallel lists. With 3 images but 2 ids, a tap on
                // the third image does nothing.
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
                // The body carries only the id, not the current ifGuanzhu value, so the same call
                // is made whether the row shows followed or not.
                Map<String, Object> map = new HashMap<>();
                map.put("id", bean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouGuanzhu(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>(context) {
                            @Override
                            public void onResponse(ResultBean<String> ret) {
                                super.onResponse(ret);
                                // The button is not changed here, so its text and style only
                                // update once the list is rebound after subscribers handle event
                                // 9.
                                EventBus.getDefault().post(new RefreshEvent(9));
                            }
                        });
            }
        });
    }
}
