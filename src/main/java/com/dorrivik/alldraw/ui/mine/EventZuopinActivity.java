/*
 * Shows one event entry from the id in the "id" extra: canzhanDetails fetches it, fills the text
 * fields and builds a banner from an optional video followed by images. For state "3" it also
 * shows a certificate panel, which a long press can save to the album as a picture. The latest
 * response is kept in resultBean and shared by the two bottom buttons. One button opens
 * EventBaomingActivity with that response, and the other confirms, cancels the registration, posts
 * RefreshEvent(16) and closes. A RefreshEvent of type 16 reloads the details, and video playback
 * is released on pause and when the banner leaves the video page.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.MyVideoBannerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityEventZuopinBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动作品
 */
public class EventZuopinActivity extends BaseActivity<ActivityEventZuopinBinding> {

    /**
     * Entry id from the "id" extra, sent as the only key of the details request; null if the extra
     * is absent.
     */
    private String id;
    /**
     * Last details response; null until the first load returns, and both buttons ignore taps while
     * it is null.
     */
    private ResultBean<String> resultBean;

    private MyVideoBannerAdapter myVideoBannerAdapter;
    /**
     * Banner items: a video item (URL kept in videoThumbnailPath, compress path empty) at index 0
     * if the entry has a video, then one item per image URL stored as the compress path.
     */
    ArrayList<LocalMedia> bannerList = new ArrayList<>();

    @Override
    protected ActivityEventZuopinBinding getBinding() {
        return ActivityEventZuopinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的作品");
        baseBinding.rightIcon.setImageResource(R.mipmap.live13);
        baseBinding.rightIcon.setVisibility(View.GONE);

        id = getIntent().getStringExtra("id");
        myVideoBannerAdapter = new MyVideoBannerAdapter(bannerList) {
            @Override
            public void onBindView(BaseViewHolder holder, LocalMedia data, int position, int size) {
                // An empty compress path marks the video item; its URL is used both as the player
                // source and as the poster image loaded by Glide.
                if (TextUtils.isEmpty(data.getCompressPath())) {
                    String url = data.getVideoThumbnailPath();
                    holder.binding.image.setVisibility(View.GONE);
                    holder.binding.jzVideo.setVisibility(View.VISIBLE);
                    holder.binding.jzVideo.setUp(url, "", 0);
                    // Releases all JZ players right after setUp, so binding a page does not leave
                    // an earlier playback running.
                    JzvdStd.releaseAllVideos();
                    holder.binding.jzVideo.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(mContext).load(url).into(holder.binding.jzVideo.posterImageView);
                } else {
                    // 图片
                    holder.binding.jzVideo.setVisibility(View.GONE);
                    holder.binding.image.setVisibility(View.VISIBLE);
                    holder.binding.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    GlideUtil.loadImg(mContext, data.getCompressPath(), holder.binding.image);
                }

                // Tapping any page, video or image, opens the preview at that position over the
                // whole bannerList.
                holder.itemView.setOnClickListener(view -> GlideUtil.PicturePreview(mContext, position, bannerList));
            }
        };
        // Looping is off, and the lifecycle observer ties the banner to this activity.
        binding.banner.setAdapter(myVideoBannerAdapter)
                .isAutoLoop(false)
                .addBannerLifecycleObserver(this)
                .setPageTransformer(new ScaleInTransformer());
        canzhanDetails();
    }

    @Override
    public void initListener() {
//长按证书图片部分保存相册
        binding.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // On confirm, the panel is measured unconstrained and forced into a layout of
                // screen width minus 30dp by 540dp, starting at its current top. For example, a
                // 1080px-wide screen at density 3 gives 990px by 1620px. The drawing cache is then
                // saved as "<current millis>.jpg". The listener returns false, so the long press
                // is reported as not consumed.
                ComentDialog comentDialog = new ComentDialog(mContext, "是否保存证书到相册", "", "取消",
                        "保存", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        View view = binding.ll;
                        int wSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int hSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        // UNSPECIFIED specs let the children take their natural sizes before the
                        // forced layout below.
                        view.measure(wSpec, hSpec);
                        view.layout(0, binding.ll.getTop(), ActivityUtil.getScreenWidth(mContext) - ActivityUtil.dpToPx(30),
                                binding.ll.getTop() +  ActivityUtil.dpToPx(540));
                        // The cache is built after the forced layout, so the bitmap reflects that
                        // size.
                        view.buildDrawingCache();
                        Bitmap bitmap = view.getDrawingCache();
                        ActivityUtil.saveImg(mContext, bitmap, System.currentTimeMillis() + ".jpg");
                    }
                });
                comentDialog.show();
                return false;
            }
        });


        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only acts when the first item is the video. Selecting any page but 0 stops the
                // video, then calls start on the banner.
                if (!TextUtils.isEmpty(bannerList.get(0).getVideoThumbnailPath())) {
                    if (position != 0) {
                        JzvdStd.releaseAllVideos();
                        binding.banner.start();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        binding.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null)
                    return;
                Intent intent = new Intent(mContext, EventBaomingActivity.class);
                // Passes the whole response plus its id to the registration screen.
                intent.putExtra("ResultBean", resultBean);
                intent.putExtra("id", resultBean.id);
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null)
                    return;
                // The dialog's confirm callback is the only path to canzhanCancel.
                ComentDialog comentDialog = new ComentDialog(mContext, "用户确认后撤销报名，如为付费报名活动，撤销报名后，自动给后台发起退款申请，审核后退款。", "", "取消",
                        "确定", new ComentLister() {
                    @Override
                    public void channgeStr(String str) {
                        canzhanCancel();
                    }
                });
                comentDialog.show();
            }
        });
    }

    /**
     * 赛事详情
     */
    private void canzhanDetails() {
        // Posts {"id": id} as the request body, stores the response and fills the fields from it.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().canzhanDetails(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> response) {
                        super.onResponse(response);
                        resultBean = response;
                        binding.title.setText(response.name);
                        binding.text2.setText(response.caizhiName);
                        // Size text joins length and width, e.g. chang 60 and kuan 40 give
                        // "60X40cm".
                        binding.text4.setText(response.chang + "X" + response.kuan + "cm");
                        binding.text6.setText(response.chuangzuoDate);

                        // The bottom buttons are hidden for any non-empty state other than "0". An
                        // empty or "0" state leaves them unchanged.
                        if (!TextUtils.isEmpty(response.state) && !TextUtils.equals("0", response.state)) {
                            binding.bottomLayout.setVisibility(View.GONE);
                        }

                        // The list is cleared and rebuilt on every load, so a reload after a
                        // refresh event does not duplicate pages.
                        bannerList.clear();
                        if (!TextUtils.isEmpty(resultBean.video)) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setVideoThumbnailPath(resultBean.video);
                            bannerList.add(localMedia);
                        }
                        if (resultBean.imgs != null) {
                            for (int i = 0; i < resultBean.imgs.size(); i++) {//添加图片
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setCompressPath(resultBean.imgs.get(i));

                                bannerList.add(localMedia);
                            }
                        }
                        binding.banner.setDatas(bannerList);


                        // The certificate panel is filled only for state "3"; other states stop
                        // here with the panel untouched.
                        if (!TextUtils.equals("3", response.state))
                            return;
                        binding.ll.setVisibility(View.VISIBLE);

                        // The background is requested with submit() rather than into a view. The
                        // listener moves the drawable to the UI thread before setting it as the
                        // panel background, and both callbacks return false.
                        Glide.with(mContext).asDrawable().load(response.zhengshuBeijing).addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.ll.setBackgroundDrawable(resource);
                                    }
                                });


                                return false;
                            }
                        }).submit();


                        binding.title1.setText(response.zhengshuTitle);
                        binding.zhengshuJiangxiang.setText(response.zhengshuJiangxiang);
                        binding.zhengshuShoujiangren.setText(response.zhengshuShoujiangren);
                        // With the name, title and award set to A, B and C, the line reads
                        // "兹授予A先生/女士 B，C".
                        binding.info.setText(String.format("兹授予%s先生/女士 %s，%s",
                                response.baomingrenname, response.zhengshuTitle, response.zhengshuJiangxiang));
                        GlideUtil.loadImg(mContext, response.zhengshuImg, binding.image);
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video so it does not keep playing while the activity is paused.
        JzvdStd.releaseAllVideos();
    }

    /**
     * 赛事取消报名
     */
    private void canzhanCancel() {
        // Relies on resultBean being set, which btn2 checks before opening the confirm dialog. On
        // success it toasts the server note, posts RefreshEvent(16) for subscribers to reload, and
        // closes.
        Map<String, Object> map = new HashMap<>();
        map.put("id", resultBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().canzhanCancel(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> response) {
                        super.onResponse(response);
                        ToastUtil.toastForShort(response.resultNote);
                        EventBus.getDefault().post(new RefreshEvent(16));
                        finish();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Type 16 is the value canzhanCancel posts; it triggers a fresh details load.
        if (event.type == 16) {
            canzhanDetails();
        }
    }

}
