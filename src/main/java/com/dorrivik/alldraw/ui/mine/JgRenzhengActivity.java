/*
 * Shows the signed-in user's member card and lets them share it as an image. init requests the
 * member record once and fills the on-screen card from it, keeping the response in resultBean. The
 * share button reads resultBean, rebuilds the same card in a separate layout that is not on
 * screen, turns it into a bitmap, and saves it as a JPEG file. The saved file's path is then
 * handed to whichever share channel the user picks in ShareDialog. Until the response arrives,
 * resultBean is null and share taps do nothing.
 */
package com.dorrivik.alldraw.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityJgRenzhengBinding;
import com.dorrivik.alldraw.databinding.ItemMemberQueryBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;

public class JgRenzhengActivity  extends BaseActivity<ActivityJgRenzhengBinding> {

    /**
     * Last member response, or null until the request in init succeeds; the share handler reads
     * every card field from it.
     */
    private ResultBean resultBean;

    @Override
    protected ActivityJgRenzhengBinding getBinding() {
        return ActivityJgRenzhengBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的身份");

        // The query sends an empty body, so which member comes back is decided by the request
        // layer, not by any parameter here.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                .huiyuanchaxun(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Stored before the views are filled so a later share tap can rebuild the card
                // without another request.
                resultBean = bean;
                GlideUtil.loadImg(mContext, bean.headimg, binding.layout.image);
                binding.layout.tagTv.setText(bean.biaohao);
                binding.layout.title.setText(bean.name);
                binding.layout.jianjie.setText(bean.jianjie);
                binding.layout.time.setText("入会时间："+bean.ruhuiTime);
            }
        });
    }

    @Override
    public void initListener() {
        binding.layout.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against tapping share before the member request has returned.
                if (resultBean==null)return;
                Drawable avatar = binding.layout.image.getDrawable();
                // A separate card is inflated because the on-screen card also shows the share
                // button and has its own size; the snapshot needs neither.
                ItemMemberQueryBinding binding=ItemMemberQueryBinding.inflate(LayoutInflater.from(mContext));
                if (avatar != null && avatar.getConstantState() != null) {
                    // newDrawable gives the off-screen ImageView its own Drawable instance, so it
                    // does not take over the bounds and callback of the avatar already on screen.
                    binding.image.setImageDrawable(avatar.getConstantState().newDrawable());
                } else {
                    // When there is no reusable avatar drawable, the image is loaded from the
                    // headimg URL instead.
                    GlideUtil.loadImg(mContext, resultBean.headimg, binding.image);
                }
                binding.tagTv.setText(resultBean.biaohao);
                binding.title.setText(resultBean.name);
                binding.jianjie.setText(resultBean.jianjie);
                binding.time.setText("入会时间："+resultBean.ruhuiTime);
                // Hides the share button so it does not appear in the exported picture.
                binding.share.setVisibility(View.GONE);

                ViewGroup.LayoutParams layoutParams = binding.rl.getLayoutParams();
                // Card width is the screen width minus 30dp; for example, if dpToPx(30) gives 90
                // on a 1080-pixel-wide screen, the card is 990 pixels wide.
                layoutParams.width=ActivityUtil.getScreenWidth(mContext)-ActivityUtil.dpToPx(30);

                View itemView = binding.getRoot();
                // The view is not attached to a window, so it is measured and laid out by hand;
                // UNSPECIFIED lets the height fit the content, and that height is then used in
                // layout.
                itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                itemView.layout(0, 0, ActivityUtil.getScreenWidth(mContext)-ActivityUtil.dpToPx(30), itemView.getMeasuredHeight());
                itemView.buildDrawingCache();
                Bitmap itemCache = itemView.getDrawingCache();
                // The file name comes from the current time in milliseconds, so each share writes
                // a new file; the path is captured by the dialog callback below.
                String imgpath = ActivityUtil.saveImg2(mContext, itemCache, System.currentTimeMillis() + ".jpg");
                new ShareDialog(mContext, false, true, false, new ComentLister() {
                    @Override
                    public void channgeStr(String shareType) {
                        //微信好友分享分享
                        if (TextUtils.equals(shareType, "1")) {
                            // The last argument tells shareWxImg which WeChat target to use: 1
                            // here, 2 for the moments branch.
                            ActivityUtil.shareWxImg(mContext, null, null, imgpath, 1);
                        }
                        //微信朋友圈
                        else if (TextUtils.equals(shareType, "3")) {
                            ActivityUtil.shareWxImg(mContext, null, null, imgpath, 2);
                        }
                        //QQ好友
                        else if (TextUtils.equals(shareType, "4")) {
                            ActivityUtil.shareQQImg(mContext, imgpath, 1);
                        }
                        //QQ空间
                        else if (TextUtils.equals(shareType, "5")) {
                            ActivityUtil.shareQQImg(mContext, imgpath, 2);

                        }
                        //微博
                        else if (TextUtils.equals(shareType, "7")) {
                            ActivityUtil.shareWbImg(mContext, imgpath);
                        }
                    }
                }).show();


            }
        });
    }
}
