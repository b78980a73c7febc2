/*
 * Shows a bottom-anchored, full-width, dimmed sheet for a live-room member's profile, with follow,
 * profile navigation, mute, unmute, kick and report actions. The constructor loads the profile
 * through memberGerenzhuye. When myMemberId is non-empty and differs from memberId, it also asks
 * the Tencent IM group manager for the member's mute state through updateUser. Mute and unmute go
 * straight to the IM group named by roomId and re-run updateUser on success, so the visibility of
 * mute, muteCancle and kick follows the last fetched member info. Follow and kick go through the
 * app's HTTP API, and report hands control back to the caller through ComentLister.
 */
package com.dorrivik.alldraw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.DialogFollowBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveFollowDialog extends Dialog {
    private Context context;
    private DialogFollowBinding binding;
    private String roomId;
    private String memberId;

    /**
     * roomId serves both as the Tencent IM group id and as the roomtiren request's roomId; context
     * must be an Activity because of the cast below.
     */
    public LiveFollowDialog(Context context, String roomId, String myMemberId, String memberId, ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        this.roomId = roomId;
        this.memberId = memberId;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogFollowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth(); //宽度为屏幕宽度
        lp.dimAmount = 0.5f;//背景透明度
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
        // Mute state is fetched only when myMemberId is non-empty and differs from memberId;
        // otherwise mute, muteCancle and kick keep their layout visibility.
        if(!TextUtils.isEmpty(myMemberId) && !TextUtils.equals(myMemberId,memberId)){
            //获取禁言操作状态
            updateUser();
        }
        // A shared raw map: it starts with memberId, the follow click rewrites that key, and the
        // kick click adds roomId, so a follow request sent after a kick attempt also carries
        // roomId.
        Map map = new HashMap<String, String>();
        map.put("memberId", memberId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().memberGerenzhuye(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(context) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        binding.nickName.setText(result.nickname);
                        if(TextUtils.equals("1",result.ifMy)){
                            binding.follow.setVisibility(View.GONE);
                        }else {
                            binding.follow.setVisibility(View.VISIBLE);
                            if (TextUtils.equals("1", result.ifGuanzhu)) {
                                binding.follow.setTextColor(Color.parseColor("#ffffff"));
                                binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                                binding.follow.setText("已关注");
                            } else {
                                binding.follow.setTextColor(Color.parseColor("#333333"));
                                binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                                binding.follow.setText("+关注");
                            }
                        }

                        binding.fensi.setText(StringUtil.formatNumberWithUnit(result.fensi));
                        binding.guanzhu.setText(StringUtil.formatNumberWithUnit(result.guanzhu));
                        binding.huozan.setText(StringUtil.formatNumberWithUnit(result.huozan));
                        GlideUtil.loadImg(context, result.headimg, binding.headImg);
                        if (!TextUtils.isEmpty(result.jianjie)) {
                            binding.desc.setText("简介：" + result.jianjie);
                        }
                        // RefreshEvent(15) is posted on every successful profile load, after the
                        // views are filled.
                        EventBus.getDefault().post(new RefreshEvent(15));
                    }
                });
        // Dismisses before starting TeacherHomeActivity, passing type 1 and memberId as id.
        binding.cl.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(context, TeacherHomeActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id",memberId);
            ActivityUtil.startActivity(context, intent);
        });
        // As with the teacher sheet, the click always calls guanzhuMember regardless of ifGuanzhu,
        // then toasts resultNote, dismisses and posts RefreshEvent(12).
        binding.follow.setOnClickListener(v -> {
            map.put("memberId", memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuMember(ObservableUtil.getRequestBody(map))
                    , new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            ToastUtil.toastForShort(result.resultNote);
                            LiveFollowDialog.this.dismiss();
                            EventBus.getDefault().post(new RefreshEvent(12));

                        }
                    });
        });


        binding.mute.setOnClickListener(v -> {
            // The IM mute duration is in seconds, so 86400 mutes for 24 hours; on success,
            // updateUser re-reads the member so mute gives way to muteCancle. Errors are ignored
            // and the buttons stay as they were.
            V2TIMManager.getGroupManager().muteGroupMember(roomId, memberId,86400, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    updateUser();
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        });
        binding.muteCancle.setOnClickListener(v -> {
            // A duration of 0 lifts the mute; the success path re-reads the member so the visible
            // button flips back.
            V2TIMManager.getGroupManager().muteGroupMember(roomId, memberId,0, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    updateUser();
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        });

        // Adds roomId to the shared map next to memberId and closes the sheet once roomtiren
        // succeeds; the IM member state is not re-read here.
        binding.kick.setOnClickListener(v -> {
            map.put("roomId", roomId);
            map.put("memberId", memberId);
            ObservableUtil.addObservable(RetrofitClient.getApiService().roomtiren(ObservableUtil.getRequestBody(map))
                    , new SpotsCallBack<String>(context) {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            LiveFollowDialog.this.dismiss();
                        }
                    });
        });
        // Report only dismisses and calls channgeStr(null), leaving the next step to the caller;
        // with a null ComentLister this is a plain close.
        binding.reportTv.setOnClickListener(view -> {
            dismiss();
            if (comentLister != null) {
                comentLister.channgeStr(null);
            }
        });


    }

    /**
     * 获取禁言操作状态
     */
    private void updateUser(){
        // Queries IM group roomId for the single member memberId; the callback runs asynchronously
        // and writes straight into binding.
        List<String> members=new ArrayList<>();
        members.add(memberId);
        V2TIMManager.getGroupManager().getGroupMembersInfo(roomId, members, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                // An empty list hides kick and leaves mute and muteCancle as they were.
                if(v2TIMGroupMemberFullInfos.size()==0){
                    binding.kick.setVisibility(View.GONE);
                }else {
                    binding.kick.setVisibility(View.VISIBLE);
                    // Only the first entry is read, since exactly one id was requested.
                    V2TIMGroupMemberFullInfo info = v2TIMGroupMemberFullInfos.get(0);
                    Log.e("TAD","info.getMuteUntil():"+info.getMuteUntil());
                    // A getMuteUntil of 0 shows mute; any other value, even a time already past,
                    // shows muteCancle.
                    if (info.getMuteUntil() == 0) {//解禁
                        binding.mute.setVisibility(View.VISIBLE);
                        binding.muteCancle.setVisibility(View.GONE);
                    } else {//禁言中
                        binding.mute.setVisibility(View.GONE);
                        binding.muteCancle.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Failures are swallowed, leaving button visibility from the layout or from the
            // previous query.
            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
