/*
 * Avatar preview: shows the image from the "headimg" extra, and confirmTv opens the picture
 * selector (request code 2). A picked image replaces the preview, and its local path is kept in
 * headImg. The cancel button uploads that file, sends it as a type "1" profile update, and on
 * success returns result code 112 with the new URL. If nothing was picked, it just closes.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityHeadimgPreviewBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头像预览
 */
public class HeadImgPreViewActivity extends BaseActivity<ActivityHeadimgPreviewBinding> {

    /**
     * Local compress path of the picked image; null until a pick, which makes the cancel button
     * simply finish.
     */
    private String headImg;

    @Override
    protected ActivityHeadimgPreviewBinding getBinding() {
        return ActivityHeadimgPreviewBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("头像预览");
        GlideUtil.loadImg(mContext, getIntent().getStringExtra("headimg"),
                binding.headImg, R.mipmap.ic_head);
    }

    @Override
    public void initListener() {
        binding.cancel.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(headImg)) {
                ActivityUtil.upOss(headImg, new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Map<String, Object> map = new HashMap<>();
                        // Type "1" marks an avatar change; updateInfo closes with a result only
                        // for this type.
                        map.put("type", "1");// 类型1：头像
                        map.put("val", response);
                        updateInfo(map);
                    }
                });
            } else
                finish();
        });

        binding.confirmTv.setOnClickListener(view -> GlideUtil.PictureSelector(mContext, 2, true));
    }

    /**
     * 修改头像
     */
    private void updateInfo(Map<String, Object> params) {
        ObservableUtil.addObservable(RetrofitClient.getApiService().updateInfo(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> response) {
                        super.onResponse(response);
                        if (TextUtils.equals("1", (String) params.get("type"))) {
                            Intent intent = new Intent();
                            intent.putExtra("headimg", (String) params.get("val"));
                            // Result code 112 carries the uploaded URL under "headimg".
                            setResult(112, intent);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            if (list.size() > 0) {
                // Each returned item reloads the preview and overwrites headImg, so the last item
                // wins.
                for (LocalMedia localMedia : list) {
                    GlideUtil.loadImg(mContext, localMedia.getCompressPath(),
                            binding.headImg, R.mipmap.ic_head);
                    headImg = localMedia.getCompressPath();
                }
            }
        }
    }
}
