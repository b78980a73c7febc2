/*
 * Binds each ListBean to a live-room card showing a cover image, host avatar, nickname and a
 * formatted huo count, and turns a tap on the card into a launch of LivePlayActivity.
 * onCreateViewHolder inflates a fresh ItemLiveMore2Binding for each holder. onBindViewHolder fills
 * that binding and attaches a click listener that captures the bound bean, so the intent extras
 * come from whichever bean the row last showed.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ItemLiveMore2Binding;
import com.dorrivik.alldraw.ui.video.LivePlayActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import org.greenrobot.eventbus.EventBus;

public class LiveMore2Adapter extends BaseAdapter<ListBean, ItemLiveMore2Binding> {
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemLiveMore2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemLiveMore2Binding binding, ListBean listBean) {
        GlideUtil.loadImg(context, listBean.img, binding.image);
        GlideUtil.loadImg(context, listBean.headimg, binding.headImg);
        binding.nickName.setText(listBean.nickname);
        // An empty or null huo shows "0" directly instead of being passed to
        // StringUtil.formatNumberWithUnit.
        if (TextUtils.isEmpty(listBean.huo)) {
            binding.tvNum.setText("0");
        } else {
            binding.tvNum.setText(StringUtil.formatNumberWithUnit(listBean.huo));
        }
        binding.getRoot().setOnClickListener(view -> {
            // A RefreshEvent carrying -111 is posted on the default EventBus before the play
            // activity is started.
            EventBus.getDefault().post(new RefreshEvent(-111));

            Intent intent = new Intent(context, LivePlayActivity.class);
            intent.putExtra("title", listBean.name);
            intent.putExtra("miaoshu", listBean.miaoshu);
            intent.putExtra("url", listBean.url);
            intent.putExtra("groupId", listBean.id);
            intent.putExtra("headimg", listBean.headimg);
            intent.putExtra("nickname", listBean.nickname);
            intent.putExtra("memberId", listBean.memberId);
            intent.putExtra("ifGuanzhu", listBean.ifGuanzhu);
            // joinType is fixed to "3" for every entry launched from this card.
            intent.putExtra("joinType", "3");
            ActivityUtil.startActivity(context, intent);
        });
    }
}
