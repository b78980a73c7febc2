/*
 * Binds rows for members of a group, with a name, an avatar, a mute or unmute button and a kick
 * button, and reports each button tap to a listener the host sets. When a member has no name card,
 * the row asks V2TIMManager for the user's profile. It writes the nickname and face URL back into
 * the list item and then fills the row. Whether mute or unmute is shown comes from comparing
 * MutedUntil with the current time in seconds.
 */
package com.dorrivik.alldraw.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseAdapter;
import com.dorrivik.alldraw.bean.MemberFullInfo;
import com.dorrivik.alldraw.databinding.ItemGlYhBinding;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class GlYhAdapter extends BaseAdapter<MemberFullInfo, ItemGlYhBinding> {

    /**
     * Null until setOnItemClickListener is called; the null checks in onBindViewHolder make taps
     * before then do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private String groupId;

    public GlYhAdapter(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGlYhBinding.inflate(LayoutInflater.from(parent.getContext())
                , parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ItemGlYhBinding binding, MemberFullInfo bean) {

        // A null or empty NameCard starts an asynchronous profile lookup, so the row fills in
        // later. Otherwise the NameCard and FaceUrl already on the item are shown at once.
        if (TextUtils.isEmpty(bean.NameCard)) {
            List<String> list = new ArrayList<>();
            list.add(bean.Member_Account);
            V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    // An empty result leaves the row's name and avatar as they were, and onError
                    // does nothing either.
                    if (v2TIMUserFullInfos.size() > 0) {
                        Log.e("TAD", v2TIMUserFullInfos.get(0).toString());
                        // Storing the nickname in NameCard makes the next bind of this item take
                        // the else branch, unless the nickname itself is empty.
                        getData().get(position).NameCard = v2TIMUserFullInfos.get(0).getNickName();
                        getData().get(position).FaceUrl = v2TIMUserFullInfos.get(0).getFaceUrl();
                        binding.name.setText(v2TIMUserFullInfos.get(0).getNickName());
                        GlideUtil.loadImg(context, v2TIMUserFullInfos.get(0).getFaceUrl(), binding.headImg);
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }else{
            binding.name.setText(bean.NameCard);
            GlideUtil.loadImg(context, bean.FaceUrl, binding.headImg);
        }


        // MutedUntil is compared in seconds, so the millisecond clock is divided by 1000. Example:
        // if now is 1000 and MutedUntil is 1600, the member is muted and only the cancel button
        // shows; MutedUntil 0 or 900 shows only the mute button.
        long currentSecTimestamp = System.currentTimeMillis() / 1000;
        Log.e("TAD", System.currentTimeMillis() + "bean.getMuteUntil():" + bean.MutedUntil);
        if (bean.MutedUntil != 0 && currentSecTimestamp < bean.MutedUntil) {
            binding.mute.setVisibility(View.GONE);
            binding.muteCancle.setVisibility(View.VISIBLE);
        } else {
            binding.mute.setVisibility(View.VISIBLE);
            binding.muteCancle.setVisibility(View.GONE);
        }

        // The listeners are set again on each bind, so a recycled row reports the position and
        // account it is showing now.
        binding.mute.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.mute(position, bean.Member_Account);
        });
        binding.muteCancle.setOnClickListener(view -> {
            if (onItemClickListener != null)
                onItemClickListener.muteCancle(position, bean.Member_Account);
        });

        binding.kick.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.kick(position, bean.Member_Account);
        });
    }

    public interface OnItemClickListener {
        void mute(int position, String id);

        void muteCancle(int position, String id);

        void kick(int position, String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
