/*
 * Shows the detail screen for one artwork. init reads the id extra, sets up the tag list, a
 * horizontal recommendation list and a media banner, and then requests the details. That response
 * fills every view, rebuilds bannerList, and sets isMy and the buy state. Several click handlers
 * return early while resultBean is still null. Like, collect and follow requests update their own
 * views after a successful response and post EventBus events; a PayEvent of type 1 reloads the
 * whole screen, and banner video playback is released on pause and when paging away from the first
 * item.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.MyVideoBannerAdapter;
import com.dorrivik.alldraw.adapter.RecomZuopinAdapter;
import com.dorrivik.alldraw.adapter.TagTextAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ChangeHeight;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.bean.event.ZanEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailZuopinBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.WebFra;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.ui.mine.ReleaseJiShouActivity;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.ui.shop.SubmitOrderActivty;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.HeightAnimation;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.dorrivik.alldraw.view.ArrowsDrawable;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailZuoPinActivity extends BaseActivity<ActivityDetailZuopinBinding> {

    /**
     * Work id from the launching intent's "id" extra. The details, recommendation, like, collect
     * and delete requests send it as their only key, and the edit screen receives the same value.
     */
    private String id;
    private TagTextAdapter tagAdapter;
    private RecomZuopinAdapter adapter;
    /**
     * Last details response, or null until zuopingDetails first succeeds, so the share, buy and
     * title handlers ignore taps before then. The like and collect handlers write their new counts
     * back into it.
     */
    private ResultBean resultBean;
    /**
     * True only when the latest details response has isMy equal to "1". It decides whether the
     * right icon opens the owner popup or shares directly.
     */
    private boolean isMy = false;
    private WebFra webFra;
    private MyVideoBannerAdapter myVideoBannerAdapter;
    /**
     * Media shown in the banner, read by the bind code, the page listener, sharing and preview.
     * Only index 0 can hold a video, followed by the images, and the list is cleared and refilled
     * on every details response.
     */
    ArrayList<LocalMedia> bannerList = new ArrayList<>();

    @Override
    protected ActivityDetailZuopinBinding getBinding() {
        return ActivityDetailZuopinBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");
        // The web content view is a fragment declared in the layout, found by its container id so
        // its URL and height callback can be set once details arrive.
        webFra = (WebFra) getSupportFragmentManager()
                .findFragmentById(R.id.webView);
        tagAdapter = new TagTextAdapter();
        binding.recycler.setAdapter(tagAdapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecomZuopinAdapter();
        binding.recycler2.setAdapter(adapter);
        binding.recycler2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Sent before the banner adapter exists; its response fills bannerList and hands it to the
        // banner.
        zuopingDetails();
        
        // Binds each page by mime type: a video page gets a player with a poster frame, an image
        // page gets an ImageView sized from its bitmap, and every page opens the preview on tap.
        myVideoBannerAdapter = new MyVideoBannerAdapter(bannerList) {
            @Override
            public void onBindView(BaseViewHolder holder, LocalMedia bean, int position, int pageSize) {
                String videoImg = bean.getPath();
                if (PictureMimeType.isHasVideo(bean.getMimeType())) {
                    // Stops any player already running before this page's player is set up, so an
                    // earlier banner video is not left playing.
                    JzvdStd.releaseAllVideos();
                    holder.binding.image.setVisibility(View.GONE);
                    holder.binding.jzVideo.setVisibility(View.VISIBLE);
                    holder.binding.jzVideo.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The poster comes from the video URL itself with a snapshot processing query
                    // appended, so no separate cover image is needed.
                    Glide.with(DetailZuoPinActivity.this.mContext).load(videoImg + "?x-oss-process=video/snapshot,t_0,f_jpg,w_0,h_0,m_fast,ar_auto").into(holder.binding.jzVideo.posterImageView);
                    holder.binding.jzVideo.setUp(videoImg, "", Jzvd.SCREEN_NORMAL);
                    // Video pages record a fixed 170dp height; this code sets cropImageHeight only
                    // for image pages, which is what the page listener animates to.
                    bannerList.get(position).setHeight(ActivityUtil.dpToPx(170));
                } else {
                    holder.binding.jzVideo.setVisibility(View.GONE);
                    holder.binding.image.setVisibility(View.VISIBLE);

                    // FIT_XY with a wrap_content height and adjustViewBounds lets the image follow
                    // the bitmap's aspect ratio at full width.
                    holder.binding.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.binding.image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.binding.image.setAdjustViewBounds(true);

                    // A default placeholder shows until the bitmap arrives, since submit() has no
                    // view target and the bitmap is set by hand in the listener.
                    holder.binding.image.setImageResource(R.mipmap.ic_defaut);
                    Glide
                            .with(DetailZuoPinActivity.this.mContext)
                            .asBitmap()
                            .load(videoImg)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // submit() delivers the bitmap off the main thread, so the
                                    // list update and setImageBitmap are posted back to the UI
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Height the image takes at full screen width, kept
                                            // for the page change animation: an 800x1200 bitmap on
                                            // a 1080px-wide screen gives 1200/800*1080 = 1620px.
                                            bannerList.get(position).setCropImageHeight((int) ((resource.getHeight() / (float) resource.getWidth()) * ActivityUtil.getScreenWidth(DetailZuoPinActivity.this.mContext)));
                                            holder.binding.image.setImageBitmap(resource);
                                        }
                                    });
                                    // Returning false lets Glide finish the request normally; the
                                    // listener only reads the bitmap.
                                    return false;
                                }
                            }).submit();
                }

                // Tapping any page opens the preview over the whole bannerList, starting at this
                // page's position.
                holder.itemView.setOnClickListener(v -> {
                    GlideUtil.PicturePreview(DetailZuoPinActivity.this.mContext, position, bannerList);
                });
            }
        };

        // Auto-loop is off, so pages change only by swiping, and the lifecycle observer ties the
        // banner to this activity's lifecycle.
        binding.banner.setAdapter(myVideoBannerAdapter)
                .isAutoLoop(false)
                .addBannerLifecycleObserver(this)
                .setPageTransformer(new ScaleInTransformer());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every banner player when the screen pauses, so playback does not continue
        // behind other screens.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void initListener() {
        binding.rightIcon.setOnClickListener(v -> {
            // Both the owner popup and direct sharing need resultBean's title and contentUrl, so
            // taps before the details load are ignored.
            if (resultBean == null) {
                return;
            }
            // Owners get a popup with share, edit and delete entries; everyone else falls through
            // to direct sharing after this branch.
            if (isMy) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_jg, binding.getRoot(), false);
                // The popup background is a custom arrow drawable in a dark color, with every size
                // converted from dp.
                ArrowsDrawable arrowsDrawable = new ArrowsDrawable(Gravity.TOP, ActivityUtil.dpToPx(4));
                arrowsDrawable.setArrowsRadius(ActivityUtil.dpToPx(3));
                arrowsDrawable.setArrowsHeight(ActivityUtil.dpToPx(4));
                arrowsDrawable.setArrowsWidth(ActivityUtil.dpToPx(6));
                arrowsDrawable.setPadding(0);
                arrowsDrawable.setArrowsPadding(ActivityUtil.dpToPx(58));
                arrowsDrawable.setColor(Color.rgb(59, 55, 54));
                inflate.setBackground(arrowsDrawable);
                PopupWindow popupWindow = new PopupWindow(inflate, ActivityUtil.dpToPx(80), ViewGroup.LayoutParams.WRAP_CONTENT);
                // Outside-touchable together with focusable lets a tap outside the popup or the
                // back key close it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Shown below the icon, aligned to its right side and shifted by 10 and 5 pixels.
                popupWindow.showAsDropDown(v, 10, 5, Gravity.RIGHT);
                TextView text1 = inflate.findViewById(R.id.text1);
                TextView text2 = inflate.findViewById(R.id.text2);
                TextView text3 = inflate.findViewById(R.id.text3);
                text1.setText("分享");
                text2.setText("编辑");
                text3.setText("删除");
                text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Sharing uses the first banner item's compressPath when set, otherwise
                        // its path; with an empty bannerList nothing is shared.
                        if (bannerList.size() > 0) {
                            if (TextUtils.isEmpty(bannerList.get(0).getCompressPath())) {
                                ActivityUtil.share(mContext, resultBean.title, "", resultBean.contentUrl, bannerList.get(0).getPath());
                            } else {
                                ActivityUtil.share(mContext, resultBean.title, "", resultBean.contentUrl, bannerList.get(0).getCompressPath());
                            }
                        }
                    }
                });
                text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Editing is refused with a toast when ifShouchu is "1"; otherwise the
                        // edit screen opens with the same id and this screen finishes.
                        if (TextUtils.equals("1", resultBean.ifShouchu)) {
                            ToastUtil.toastForShort("此作品已售出");
                            return;
                        }
                        Intent intent = new Intent(mContext, ReleaseJiShouActivity.class);
                        intent.putExtra("id", id);
                        ActivityUtil.startActivity(mContext, intent);
                        finish();
                    }
                });
                text3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The delete request is sent from the dialog's channgeStr callback, so
                        // nothing is deleted until that callback runs.
                        new ComentDialog(mContext, "确认删除此作品？", "", "取消", "确认", new ComentLister() {
                            @Override
                            public void channgeStr(String str) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("id", id);
                                ObservableUtil.addObservable(RetrofitClient.getApiService().deleteJishou(ObservableUtil.getRequestBody(params)),
                                        new SpotsCallBack<String>(mContext) {
                                            @Override
                                            public void onResponse(ResultBean<String> bean) {
                                                super.onResponse(bean);
                                                // Posts RefreshEvent 18 for subscribing screens,
                                                // then closes this screen.
                                                EventBus.getDefault().post(new RefreshEvent(18));
                                                finish();
                                            }
                                        });
                            }
                        }).show();
                    }
                });
                return;
            }
            // Non-owners share directly with the same first-item image rule as the popup's share
            // entry.
            if (bannerList.size() > 0) {
                if (TextUtils.isEmpty(bannerList.get(0).getCompressPath())) {
                    ActivityUtil.share(mContext, resultBean.title, "", resultBean.contentUrl, bannerList.get(0).getPath());
                } else {
                    ActivityUtil.share(mContext, resultBean.title, "", resultBean.contentUrl, bannerList.get(0).getCompressPath());
                }
            }
        });
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cancels any height animation still running from the previous page before a new
                // one starts.
                binding.banner.clearAnimation();
                // Animates the banner height over 500ms to the page's stored image height; a page
                // whose bitmap has not loaded yet leaves the height as it is.
                if (bannerList.get(position).getCropImageHeight() > 0) {
                    HeightAnimation anim = new HeightAnimation(binding.banner, bannerList.get(position).getCropImageHeight());
                    binding.banner.setAnimation(anim);
                    anim.setDuration(500);
                    anim.start();
                }
                // Integer addition runs before the string concatenation, so position 0 of 3 items
                // shows "1/3".
                binding.bannerIndicator.setText(position + 1 + "/" + bannerList.size());

                // Only index 0 can hold the video, so when the first item is a video, reaching any
                // other page stops it.
                if (PictureMimeType.isHasVideo(bannerList.get(0).getMimeType())) {
                    if (position != 0) {
                        JzvdStd.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.kefu.setOnClickListener(v -> {
            startActivity(new Intent(mContext, KeFuActivity.class));
        });
        // The two like views and the two collect views share handlers, so either copy sends the
        // same request.
        binding.zanCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huazhanDianzan();
            }
        });
        binding.collectCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huazhanShoucang();
            }
        });
        binding.zanCount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huazhanDianzan();
            }
        });
        binding.collectCount2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huazhanShoucang();
            }
        });
        binding.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ShopCartActivity.class));
            }
        });
        /**
         * 关注/取消关注
         */
        binding.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows or unfollows the artist in resultBean.yishujiaId; zuopingDetails makes
                // this button visible only for ttype "3" works that have no jishourenId.
                Map<String, Object> params = new HashMap<>();
                params.put("id", resultBean.yishujiaId);
                ObservableUtil.addObservable(RetrofitClient.getApiService().yishujiaGuanzhu(ObservableUtil.getRequestBody(params)),
                        new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(ResultBean<String> bean) {
                                super.onResponse(bean);
                                // RefreshEvent 7 is posted for other screens before the button
                                // changes.
                                EventBus.getDefault().post(new RefreshEvent(7));
                                // The new state is taken from the button's current text rather
                                // than from the response, and uses the same colors and backgrounds
                                // that zuopingDetails applies.
                                if (TextUtils.equals("+关注", binding.stateTv.getText().toString())) {
                                    binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                                    binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                                    binding.stateTv.setText("已关注");
                                } else {
                                    binding.stateTv.setTextColor(Color.parseColor("#333333"));
                                    binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                                    binding.stateTv.setText("+关注");
                                }
                            }
                        });
            }
        });
        binding.toBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null) {
                    return;
                }
                // The sold and not-for-sale cases toast the button's own text, which
                // zuopingDetails set to the matching message.
                if (TextUtils.equals("1", resultBean.ifShouchu)) {
                    ToastUtil.toastForShort(binding.toBuy.getText().toString());
                    return;
                }
                if (!TextUtils.equals("1", resultBean.ifShoumai)) {
                    ToastUtil.toastForShort(binding.toBuy.getText().toString());
                    return;
                }
                // Opens the order screen with the whole details bean and type 4.
                Intent i = new Intent(mContext, SubmitOrderActivty.class);
                i.putExtra("ResultBean", resultBean);
                i.putExtra("type", 4);
                ActivityUtil.startActivity(mContext, i);
            }
        });
        binding.titleLayout.setOnClickListener(v -> {
            if (resultBean == null) {
                return;
            }
            // The target id prefers type_id and falls back to jishourenId; this local id hides the
            // work id field inside the lambda.
            String id = "";
            if (!TextUtils.isEmpty(resultBean.type_id)) {
                id = resultBean.type_id;
            } else {
                id = resultBean.jishourenId;
            }
            // ttype "3" opens ArtistDetailActivity, "4" or "5" opens DetailJgActivity, and any
            // other ttype makes the tap do nothing.
            if (TextUtils.equals("3", resultBean.ttype)) {
                Intent intent = new Intent(mContext, ArtistDetailActivity.class);
                intent.putExtra("id", id);
                ActivityUtil.startActivity(mContext, intent);
            } else if (TextUtils.equals("4", resultBean.ttype) || TextUtils.equals("5", resultBean.ttype)) {
                Intent intent = new Intent(mContext, DetailJgActivity.class);
                intent.putExtra("id", id);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
    }

    /**
     * 作品详情
     */
    private void zuopingDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingDetails(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Stored first so the click handlers and the like and collect counters
                        // work from this response.
                        resultBean = bean;
                        tagAdapter.loadData(bean.yishujiaTouxianList);
                        binding.name.setText(bean.title + "  " + bean.leixing);
                        // An empty chang clears the size text. An all-digit chang such as "60"
                        // with kuan "40" gives "60X40cm", while "60.5" is not digits-only and
                        // shows "60.5X40" with no unit.
                        if (TextUtils.isEmpty(bean.chang)) {
                            binding.text2.setText(null);
                        } else if (TextUtils.isDigitsOnly(bean.chang)) {
                            binding.text2.setText(String.format("%sX%scm", bean.chang, bean.kuan));
                        } else {
                            binding.text2.setText(String.format("%sX%s", bean.chang, bean.kuan));
                        }
                        binding.text3.setText(TextUtils.equals("1", bean.ifYuanzuo) ? "原作" : "非原作");
                        // Each count and selected state is written to both the primary and the
                        // second copy of the like and collect views.
                        binding.zanCount.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
                        binding.collectCount.setText(StringUtil.formatNumberWithUnit(bean.shoucang));
                        binding.zanCount.setSelected(TextUtils.equals("1", bean.ifzan));
                        binding.collectCount.setSelected(TextUtils.equals("1", bean.ifShoucang));
                        binding.zanCount2.setText(StringUtil.formatNumberWithUnit(bean.dianzan));
                        binding.collectCount2.setText(StringUtil.formatNumberWithUnit(bean.shoucang));
                        binding.zanCount2.setSelected(TextUtils.equals("1", bean.ifzan));
                        binding.collectCount2.setSelected(TextUtils.equals("1", bean.ifShoucang));

                        // The artist area and follow button start hidden and are shown only in the
                        // ttype "3" branch below.
                        binding.yishujia.setVisibility(View.GONE);
                        binding.stateTv.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(bean.jishourenId)) {
                            // 不属于艺术家，属于技授人
                            binding.headImg.setVisibility(View.VISIBLE);
                            binding.nickName.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(mContext, bean.jishourenimg, binding.headImg);
                            binding.nickName.setText(bean.jishouren);
                        } else if (TextUtils.equals("3", resultBean.ttype)) {
                            // 属于艺术家
                            binding.yishujia.setVisibility(View.VISIBLE);
                            binding.stateTv.setVisibility(View.VISIBLE);
                        }

                        // These checks run after the branch above, so headimg and nickname decide
                        // the final avatar and name, hiding or replacing any jishouren values
                        // loaded there.
                        if (TextUtils.isEmpty(bean.headimg)) {
                            binding.headImg.setVisibility(View.GONE);
                        } else {
                            binding.headImg.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(mContext, bean.headimg, binding.headImg);
                        }
                        if (TextUtils.isEmpty(bean.nickname)) {
                            binding.nickName.setVisibility(View.GONE);
                        } else {
                            binding.nickName.setVisibility(View.VISIBLE);
                            binding.nickName.setText(bean.nickname);
                        }
                        // The follow button is styled from yishujiaIfGuanzhu even when the button
                        // itself stays hidden.
                        if (TextUtils.equals("1", bean.yishujiaIfGuanzhu)) {
                            binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                            binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                            binding.stateTv.setText("已关注");
                        } else {
                            binding.stateTv.setTextColor(Color.parseColor("#333333"));
                            binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                            binding.stateTv.setText("+关注");
                        }

                        // 2：文字描述（subtitle），其他：加载网页（contentUrl）
                        if (TextUtils.equals("2", bean.adminApp)) {
                            // With text content the recommendations load right away; on the web
                            // path they load only from the fragment's refreshUI callback.
                            binding.content.setVisibility(View.VISIBLE);
                            binding.content.setText(bean.subtitle);
                            zuopingTuijianPage();
                        } else {
                            binding.content.setVisibility(View.GONE);
                            webFra.setUrl(bean.contentUrl);
                            // The fragment reports its content height, and binding.cl is resized
                            // to it through runOnUiThread.
                            webFra.setItemListener(new ChangeHeight() {
                                @Override
                                public void onItem(int h) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewGroup.LayoutParams layoutParams = binding.cl.getLayoutParams();
                                            layoutParams.height = h;
                                            binding.cl.setLayoutParams(layoutParams);
                                        }
                                    });
                                }

                                @Override
                                public void refreshUI() {
                                    // 推荐列表为空时再加载一次
                                    if (adapter.getItemCount() == 0) {
                                        zuopingTuijianPage();
                                    }
                                }
                            });
                        }

                        // Cleared before refilling so a reload after a PayEvent does not duplicate
                        // items; a video, if present, always goes first at index 0.
                        bannerList.clear();
                        if(!TextUtils.isEmpty(bean.video)){
                            LocalMedia localMedia=new LocalMedia();
                            localMedia.setPath(bean.video);
                            localMedia.setMimeType(PictureMimeType.ofMP4());
                            bannerList.add(localMedia);
                        }
                        // The banner data and indicator are set only inside this branch; with imgs
                        // null the indicator is hidden and setDatas is not called.
                        if (bean.imgs != null) {
                            for (int i = 0; i < bean.imgs.size(); i++) {
                                LocalMedia localMedia=new LocalMedia();
                                localMedia.setPath(bean.imgs.get(i));
                                localMedia.setMimeType("image/jpeg");
                                bannerList.add(localMedia);
                            }
                            binding.banner.setDatas(bannerList);
                            binding.bannerIndicator.setVisibility(View.VISIBLE);
                            // bannerList can still be empty here when imgs is an empty list and
                            // there is no video, which hides the indicator.
                            if (bannerList.size() > 0) {
                                binding.bannerIndicator.setText("1/" + bannerList.size());
                            } else {
                                binding.bannerIndicator.setVisibility(View.GONE);
                            }
                        } else {
                            binding.bannerIndicator.setVisibility(View.GONE);
                        }

                        // Read again on each response. An owner sees the more icon, and the buy
                        // button is hidden.
                        isMy = TextUtils.equals("1", resultBean.isMy);
                        if (isMy) {
                            binding.rightIcon.setImageResource(R.mipmap.ic_more2);
                            binding.toBuy.setVisibility(View.GONE);
                        } else {
                            binding.toBuy.setVisibility(View.VISIBLE);
                        }
                        // The buy text, price and old price are filled only when ifShoumai is "1".
                        // The button text chosen here is also what the buy handler toasts when it
                        // refuses.
                        if (TextUtils.equals("1", bean.ifShoumai)) {
                            if (TextUtils.equals("1", resultBean.ifShouchu)) {
                                binding.toBuy.setText("此作品已售出");
                            } else {
                                binding.toBuy.setText("立即购买");
                            }
                            if (TextUtils.isEmpty(bean.price)) {
                                binding.priceTv.setText(bean.price);
                            } else {
                                // Trims a whole-number price: "120.00" becomes "120", and "12.50"
                                // is left as it is.
                                binding.priceTv.setText(bean.price.replace(".00", ""));
                            }
                            // The old price is shown struck through only when it is non-empty and
                            // not "0.00", with the same ".00" trim; otherwise it is hidden.
                            if (!TextUtils.isEmpty(bean.oldPrice) && !TextUtils.equals("0.00", bean.oldPrice)) {
                                binding.lastPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                binding.lastPrice.setText("￥" + bean.oldPrice.replace(".00", ""));
                            } else {
                                binding.lastPrice.setVisibility(View.GONE);
                            }
                        } else {
                            // Not for sale: the price area is cleared, priceTv stays INVISIBLE so
                            // it keeps its space, and the button is hidden entirely for works with
                            // a jishourenId.
                            binding.toBuy.setText("此作品暂不出售");
                            if (!TextUtils.isEmpty(bean.jishourenId)) {
                                binding.toBuy.setVisibility(View.GONE);
                            }
                            binding.tt.setVisibility(View.GONE);
                            binding.priceTv.setVisibility(View.INVISIBLE);
                            binding.lastPrice.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 作品推荐
     */
    private void zuopingTuijianPage() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Only the first page of recommendations is requested, and the result goes to the
        // horizontal list adapter.
        params.put("pageNo", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().zuopingTuijianPage(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        adapter.loadData(bean.dataList);
                    }
                });
    }

    /**
     * 作品点赞
     */
    private void huazhanDianzan() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanDianzan(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The like state flips locally after a successful response, and the count
                        // is the stored plain count plus or minus one, shown with its unit.
                        binding.zanCount.setSelected(!binding.zanCount.isSelected());
                        binding.zanCount2.setSelected(!binding.zanCount2.isSelected());
                        // Both like views were set from the same ifzan and toggle together, so
                        // zanCount's new state decides the count: with dianzan "12", liking stores
                        // "13" and unliking stores "11".
                        if (binding.zanCount.isSelected()) {
                            resultBean.dianzan = "" + (Integer.parseInt(resultBean.dianzan) + 1);
                        } else {
                            resultBean.dianzan = "" + (Integer.parseInt(resultBean.dianzan) - 1);
                        }
                        binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.dianzan));
                        // The second view copies the first view's formatted text, so both show the
                        // same wording.
                        binding.zanCount2.setText(binding.zanCount.getText().toString());

                        // ifzan is updated so the event below carries the current like state.
                        resultBean.ifzan = binding.zanCount.isSelected() ? "1" : "0";

                        // A small ListBean with id, count and like state is posted as a ZanEvent,
                        // so subscribers can update the same work without reloading it.
                        ListBean listBean = new ListBean();
                        listBean.id = resultBean.id;
                        listBean.dianzan = resultBean.dianzan;
                        listBean.ifzan = resultBean.ifzan;
                        EventBus.getDefault().post(new ZanEvent<>(listBean));
                    }
                });
    }

    /**
     * 作品收藏
     */
    private void huazhanShoucang() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huazhanShoucang(ObservableUtil.getRequestBody(params)),
                new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Collecting follows the same local toggle and plus-or-minus-one rule as
                        // liking. It updates only the stored count, not any other screen.
                        binding.collectCount.setSelected(!binding.collectCount.isSelected());
                        binding.collectCount2.setSelected(!binding.collectCount2.isSelected());
                        // With shoucang "5", collecting stores "6" and uncollecting stores "4";
                        // ifShoucang in resultBean is not changed.
                        if (binding.collectCount.isSelected()) {
                            resultBean.shoucang = "" + (Integer.parseInt(resultBean.shoucang) + 1);
                        } else {
                            resultBean.shoucang = "" + (Integer.parseInt(resultBean.shoucang) - 1);
                        }
                        binding.collectCount.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        binding.collectCount2.setText(binding.collectCount.getText().toString());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        // Only a PayEvent of type 1 reloads the details, refreshing price, sale state and buttons;
        // any other type is ignored, and delivery runs on the main thread as the views require.
        if (event.type == 1) {
            zuopingDetails();
        }
    }
}
