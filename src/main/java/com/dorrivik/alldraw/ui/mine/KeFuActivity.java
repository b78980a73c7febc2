/*
 * Contact-customer-service screen built on one platform-settings request. The response fills the
 * phone number and image, saves kefuId to shared preferences, and is kept in resultBean for the
 * chat button. Tapping the image opens a full-screen preview of that same image. The phone row
 * asks for call permission and then starts a dial intent. The chat button opens either
 * ConversationActivity or a one-to-one chat with kefuId, depending on whether the stored userId
 * matches kefuId.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityKefuBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.chat.ConversationActivity;
import com.dorrivik.alldraw.ui.chat.MyChatActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.loadimg.GlideEngine;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;

public class KeFuActivity extends BaseActivity<ActivityKefuBinding> {

    /**
     * Holds at most one LocalMedia for the preview, filled from the response.
     */
    private ArrayList<LocalMedia> list = new ArrayList<>();
    /**
     * Settings response, or null until it arrives; the chat button does nothing while it is null.
     */
    private ResultBean resultBean;

    @Override
    protected ActivityKefuBinding getBinding() {
        return ActivityKefuBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("联系客服");
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .getPlatformSet(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                resultBean = bean;
                SharePrefUtil.saveString("kefuId", bean.kefuId);
                binding.phone.setText(bean.phone);
                GlideUtil.loadImg(mContext, bean.img, binding.image);
                // Cleared first so a repeated response replaces the image instead of adding a
                // second entry.
                list.clear();
                // When img is empty the list stays empty, and the preview tap at the start of
                // initListener returns early.
                if (!TextUtils.isEmpty(bean.img)) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(bean.img);
                    list.add(localMedia);
                }
            }
        });
    }

    @Override
    public void initListener() {
        binding.image.setOnClickListener(view -> {
            if (list.size() <= 0) return;
            PictureSelector.create(KeFuActivity.this).openPreview()
                    .setImageEngine(GlideEngine.createGlideEngine()).startActivityPreview(0, false, list);
        });

        binding.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndPermission.with(mContext).runtime().permission("android.permission.CALL_PHONE").onGranted(permissions -> {
                    try {
                        // The dial intent is tried first, with the number read from the on-screen
                        // text. If starting it throws, the catch block builds a call intent with
                        // the same number instead.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + binding.phone.getText().toString()));
                        startActivity(intent);
                    } catch (Exception e) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + binding.phone.getText().toString()));
                        startActivity(intent);
                    }
                }).start();
            }
        });
        binding.toChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean==null)return;
                // The user id falls back to "ss" when none is stored. When the stored id equals
                // kefuId, the current user is the service account itself and is sent to
                // ConversationActivity; any other user is taken into a chat with that account.
                if (TextUtils.equals(SharePrefUtil.getString("userId", "ss"), resultBean.kefuId)) {
                    startActivity(new Intent(mContext, ConversationActivity.class));
                } else {
                    Intent intent = new Intent(mContext, MyChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("chatId", resultBean.kefuId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }
}
