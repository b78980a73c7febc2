/*
 * Shows a certificate built from a ListBean intent extra and lets the user share it as an image.
 * init fills the text views, loads zhengshuImg into image, and loads zhengshuBeijing with Glide so
 * it becomes ll's background once ready. The right icon's click handler lays ll out at a fixed
 * size and renders it through the drawing cache. It saves the result as a JPEG and opens a
 * ShareDialog, and the code the dialog returns picks the share call.
 */
package com.dorrivik.alldraw.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityCertificateDetailBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

/*
 *获得证书详情
 */
public class CertificateDetailActivity extends BaseActivity<ActivityCertificateDetailBinding> {

    private ListBean listBean;

    @Override
    protected ActivityCertificateDetailBinding getBinding() {
        return ActivityCertificateDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("证书详情");

        // The right icon acts as the share button whose click is handled in initListener.
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        baseBinding.rightIcon.setImageResource(R.mipmap.live13);
        listBean = (ListBean)getIntent().getSerializableExtra("ListBean");

        // submit() loads without a view target, so the listener is the only place the drawable is
        // applied. If the load fails, ll keeps its layout background.
        Glide.with(mContext)
                .asDrawable()
                .load(listBean.zhengshuBeijing)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // With submit(), Glide may run this callback off the main thread, so the
                        // background change is posted to ll's UI thread. Returning false lets
                        // Glide finish its own handling.
                        binding.ll.post(() -> binding.ll.setBackgroundDrawable(resource));
                        return false;
                    }
                })
                .submit();

        binding.title.setText(listBean.zhengshuTitle);
        binding.zhengshuJiangxiang.setText(listBean.zhengshuJiangxiang);
        binding.zhengshuShoujiangren.setText(listBean.zhengshuShoujiangren);
        binding.zhengshuJieyu.setText(listBean.zhengshuJieyu);
        // Joins baomingrenname, zhengshuTitle and zhengshuJiangxiang into one sentence, which is
        // the same title and award shown separately above.
        binding.info.setText(String.format("兹授予%s先生/女士 %s，%s",listBean.baomingrenname,listBean.zhengshuTitle,listBean.zhengshuJiangxiang));
        GlideUtil.loadImg(mContext, listBean.zhengshuImg, binding.image);
    }

    @Override
    public void initListener() {
        baseBinding.rightIcon.setOnClickListener(v->{

            View drawView = binding.ll;

            // Lay out the certificate at a fixed size so it can be rendered to a bitmap
            drawView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The width is the screen width minus 30dp and the height a fixed 540dp, so the saved
            // image has the same size whatever ll's on-screen state is.
            drawView.layout(0, 0, ActivityUtil.getScreenWidth(mContext) - ActivityUtil.dpToPx(30.0F),
                    ActivityUtil.dpToPx(540.0F));

            // The drawing cache reflects this forced layout. Its bitmap goes straight to saveImg2
            // without being copied here.
            drawView.buildDrawingCache();
            Bitmap bitmap = drawView.getDrawingCache();

            // The file is named after the current time in milliseconds, so each share writes a new
            // file.
            String imgpath = ActivityUtil.saveImg2(mContext,bitmap,System.currentTimeMillis()+".jpg");
            new ShareDialog(mContext, false, true, false, new ComentLister() {
                @Override
                public void channgeStr(String str) {
                    // Codes "1" and "3" call shareWxImg with mode 1 and 2, "4" and "5" call
                    // shareQQImg with mode 1 and 2, and "7" calls shareWbImg. Any other code does
                    // nothing.
                    if (TextUtils.equals(str,"1")){
                        ActivityUtil.shareWxImg(mContext,null,null,imgpath,1);
                    }else
                    if (TextUtils.equals(str,"3")){
                        ActivityUtil.shareWxImg(mContext,null,null,imgpath,2);
                    }else
                    if (TextUtils.equals(str,"4")){
                        ActivityUtil.shareQQImg(mContext,imgpath,1);
                    }else
                    if (TextUtils.equals(str,"5")){
                        ActivityUtil.shareQQImg(mContext,imgpath,2);
                    }else
                    if (TextUtils.equals(str,"7")){
                        ActivityUtil.shareWbImg(mContext,imgpath);
                    }

                }
            }).show();
        });

    }
}
