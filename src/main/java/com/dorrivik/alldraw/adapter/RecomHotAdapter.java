/*
 * Binds live-room cards showing the host's avatar, nickname, room name and description. A tap
 * compares the stored userId with the room's memberId: the host is sent, once camera and
 * microphone permissions are granted, to the streaming screen, and anyone else to the playback
 * screen with the stream URL and host details.
 */
package com.dorrivik.alldraw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ItemRecomHotBinding;
import com.dorrivik.alldraw.ui.video.LivePlayActivity;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class RecomHotAdapter extends BaseAdapter<ListBean, ItemRecomHotBinding> {

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemRecomHotBinding binding = ItemRecomHotBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(final int position, ItemRecomHotBinding binding, final ListBean bean) {

        GlideUtil.loadImg(context, bean.headimg, binding.headImg);
        binding.nickName.setText(bean.nickname);
        binding.title.setText(bean.name);
        binding.info.setText(bean.miaoshu);

        binding.getRoot().setOnClickListener(view -> {
            // Only onGranted is registered, so when either permission is refused no screen opens.
            if (TextUtils.equals(SharePrefUtil.getString("userId", ""), bean.memberId)) {
                AndPermission.with(context)
                        .runtime()
                        .permission(
                                "android.permission.RECORD_AUDIO",
                                "android.permission.CAMERA")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(context, LivePushActivity.class);
                                intent.putExtra("title", bean.name);
                                intent.putExtra("miaoshu", bean.miaoshu);
                                // The room id goes under "id" here but under "groupId" for the
                                // playback screen, so each receiving activity must read its own
                                // key.
                                intent.putExtra("id", bean.id);
                                context.startActivity(intent);
                            }
                        }).start();
            } else {
                Intent intent = new Intent(context, LivePlayActivity.class);
                intent.putExtra("title", bean.name);
                intent.putExtra("miaoshu", bean.miaoshu);
                intent.putExtra("url", bean.url);
                intent.putExtra("groupId", bean.id);
                intent.putExtra("headimg", bean.headimg);
                intent.putExtra("nickname", bean.nickname);
                intent.putExtra("memberId", bean.memberId);
                intent.putExtra("ifGuanzhu", bean.ifGuanzhu);
                // joinType is always "3" when entering from this list.
                intent.putExtra("joinType", "3");
                ActivityUtil.startActivity(context, intent);
            }
        });
    }

}
