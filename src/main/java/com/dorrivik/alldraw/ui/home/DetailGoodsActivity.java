/*
 * Shows one goods item, chosen by the "id" intent extra. init sets up a banner adapter that draws
 * each page as either a video or an image, then calls huigouDetails. That call posts the id and
 * stores the reply in resultBean, and initView then fills the text, prices, web content and banner
 * from it. The button listeners read resultBean and return early while it is still null, so they
 * do nothing until the first response arrives. A PayEvent of type 1 fetches the details again,
 * which rebuilds bannerList from scratch.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.MyVideoBannerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ChangeHeight;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailGoodsBinding;
import com.dorrivik.alldraw.dialog.GuigeDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.WebFra;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.ui.mine.ShopCartActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//商品详情
public class DetailGoodsActivity extends BaseActivity<ActivityDetailGoodsBinding> {

    /**
     * Read once from the intent in init and sent with both the details request and the collection
     * request; it is null if the extra is absent.
     */
    private String id;
    WebFra webFra;
    private MyVideoBannerAdapter myVideoBannerAdapter;
    /**
     * Shared by the adapter, the preview click, sharing and the page indicator. initView clears
     * and refills it, putting the video first when there is one.
     */
    ArrayList<LocalMedia> bannerList = new ArrayList<>();
    /**
     * Null until the first successful details response, and replaced by each later fetch.
     */
    private ResultBean resultBean;

    @Override
    protected ActivityDetailGoodsBinding getBinding() {
        return ActivityDetailGoodsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");
        webFra = (WebFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);
        // Each page shows exactly one of its two views. A video entry gets the player, with a
        // poster loaded by Glide from the same path. Any other entry gets the image view.
        myVideoBannerAdapter = new MyVideoBannerAdapter(bannerList) {
            @Override
            public void onBindView(BaseViewHolder holder, LocalMedia data, int position, int size) {
                if (PictureMimeType.isHasVideo(data.getMimeType())) {
                    String path = data.getPath();
                    holder.binding.image.setVisibility(View.GONE);
                    holder.binding.jzVideo.setVisibility(View.VISIBLE);
                    holder.binding.jzVideo.setUp(path, "", 0);
                    // Runs right after setUp, so binding a video page releases any player that is
                    // already running.
                    JzvdStd.releaseAllVideos();
                    holder.binding.jzVideo.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(mContext).load(path).into(holder.binding.jzVideo.posterImageView);
                } else {
                    holder.binding.jzVideo.setVisibility(View.GONE);
                    holder.binding.image.setVisibility(View.VISIBLE);
                    holder.binding.image.setScaleType(ImageView.ScaleType.FIT_XY);
                    // WRAP_CONTENT together with adjustViewBounds lets the image height follow the
                    // picture's aspect ratio.
                    holder.binding.image.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.binding.image.setAdjustViewBounds(true);
                    GlideUtil.loadImg(mContext, data.getPath(), holder.binding.image);
                }
                // The preview opens at this page's position over the whole bannerList, so its
                // indexes line up with the banner pages.
                holder.itemView.setOnClickListener(v -> {
                    GlideUtil.PicturePreview(mContext, position, bannerList);
                });
            }
        };
        // Automatic looping is off, so pages change only when the user swipes.
        binding.banner.setAdapter(myVideoBannerAdapter)
                .isAutoLoop(false)
                .addBannerLifecycleObserver(this)
                .setPageTransformer(new ScaleInTransformer());
        // Called last, because initView needs the adapter and webFra that are set up above.
        huigouDetails();
    }

    private void huigouDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().huigouDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Stored as a raw ResultBean so that initView and the listeners can read its
                // fields directly.
                resultBean = (ResultBean) bean;
                initView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops video playback whenever the activity leaves the foreground.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public void initListener() {
        binding.kefu.setOnClickListener(v -> {
            startActivity(new Intent(mContext, KeFuActivity.class));
        });

        binding.rightIcon.setOnClickListener(v -> {
            if (resultBean == null) return;
            // Sharing needs at least one banner entry. The image comes from the first entry's
            // compressed path if that is non-empty, else from its plain path, which is the video
            // URL when a video exists.
            if (bannerList.size() > 0) {
                String url = "http://shop.example/h5/#/pages/shangpin/shangpin?id=" + id;
                if (TextUtils.isEmpty(bannerList.get(0).getCompressPath())) {
                    ActivityUtil.share(mContext, resultBean.name, resultBean.subtitle, url, bannerList.get(0).getPath());
                } else {
                    ActivityUtil.share(mContext, resultBean.name, resultBean.subtitle, url, bannerList.get(0).getCompressPath());
                }
            }
        });

        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator is one-based: position 2 of 5 entries shows "3/5".
                binding.bannerIndicator.setText((position + 1) + "/" + bannerList.size());
                // Only when the first entry is a video: moving to any page other than 0 releases
                // the player and restarts the banner.
                if (PictureMimeType.isHasVideo(bannerList.get(0).getMimeType()) && position != 0) {
                    JzvdStd.releaseAllVideos();
                    binding.banner.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.leftText.setOnClickListener(v -> finish());

        binding.shopCart.setOnClickListener(v -> {
            ActivityUtil.startActivity(mContext, new Intent(mContext, ShopCartActivity.class));
        });

        binding.toCart.setOnClickListener(v -> {
            if (resultBean == null) return;
            new GuigeDialog(mContext, resultBean).show();
        });


        binding.toBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null) return;
                new GuigeDialog(mContext, resultBean).show();
            }
        });
        binding.shopCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null) return;
                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().huigouCollection(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The toggle follows the button's current selected state, not anything in
                        // the reply. With shoucang "12", a selected button becomes unselected and
                        // shows 11, while an unselected one becomes selected and shows 13. A
                        // shoucang value that is not an integer makes parseInt throw.
                        if (binding.shopCollect.isSelected()) {
                            resultBean.ifShoucang = "0";
                            resultBean.shoucang = (Integer.parseInt(resultBean.shoucang) - 1) + "";
                            binding.shopCollect.setSelected(false);
                            binding.shopCollect.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        } else {
                            resultBean.ifShoucang = "1";
                            resultBean.shoucang = (Integer.parseInt(resultBean.shoucang) + 1) + "";
                            binding.shopCollect.setSelected(true);
                            binding.shopCollect.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        }
                    }
                });
            }
        });

    }

    private void initView() {
        if (resultBean == null) return;
        if (!TextUtils.isEmpty(resultBean.bqnames)) {
            binding.tagTv.setVisibility(View.VISIBLE);
            binding.tagTv.setText(resultBean.bqnames);
            // The listener is never removed, so it runs on every layout pass. It sets fl's right
            // padding to the tag's measured width plus 10dp.
            binding.tagTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.fl.setPadding(0, 0, binding.tagTv.getMeasuredWidth() + ActivityUtil.dpToPx(10), 0);
                }
            });
        }
        if (!TextUtils.isEmpty(resultBean.ppname)) {
            binding.ppnameTv.setText(resultBean.ppname);
        }

        // The old price is cleared when it is empty or exactly "0.00". Otherwise it is shown
        // struck through with a ￥ prefix.
        if (TextUtils.equals("0.00", resultBean.oldPrice) || TextUtils.isEmpty(resultBean.oldPrice)) {
            binding.oldPrice.setText(null);
        } else {
            binding.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            binding.oldPrice.setText("￥" + resultBean.oldPrice);
        }

        binding.name.setText(resultBean.name);
        // Every ".00" is dropped from the price, so "199.00" shows as "199" while "10.05" stays as
        // it is.
        if (TextUtils.isEmpty(resultBean.price)) {
            binding.priceTv.setText(resultBean.price);
        } else {
            binding.priceTv.setText(resultBean.price.replace(".00", ""));
        }

        binding.shopCollect.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
        binding.saleCount.setText("销量：" + resultBean.sales);
        if (TextUtils.equals("1", resultBean.ifShoucang)) {
            binding.shopCollect.setSelected(true);
        } else {
            binding.shopCollect.setSelected(false);
        }

        webFra.setUrl(resultBean.contentUrl);
        // Each height reported by the web fragment is applied to cl after 300 ms, and only if the
        // activity is neither finishing nor destroyed by then.
        webFra.setItemListener(new ChangeHeight() {
            @Override
            public void onItem(int height) {
                binding.cl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            // 修改父布局的高度
                            ViewGroup.LayoutParams layoutParams = binding.cl.getLayoutParams();
                            layoutParams.height = height;
                            binding.cl.setLayoutParams(layoutParams);
                        }
                    }
                }, 300);
            }
        });

        // The video is tagged with the MP4 mime type so that isHasVideo is true for it, and every
        // image is tagged image/jpeg.
        bannerList.clear();
        if (!TextUtils.isEmpty(resultBean.video)) {
            LocalMedia videoMedia = new LocalMedia();
            videoMedia.setPath(resultBean.video);
            videoMedia.setMimeType(PictureMimeType.ofMP4());
            bannerList.add(videoMedia);
        }
        if (resultBean.imgs != null) {
            for (int i = 0; i < resultBean.imgs.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath((String) resultBean.imgs.get(i));
                localMedia.setMimeType("image/jpeg");
                bannerList.add(localMedia);
            }
            // The new data reaches the banner only inside this imgs branch. A video plus 3 images
            // gives 4 entries and the indicator "1/4". When imgs is null, the indicator is hidden.
            binding.banner.setDatas(bannerList);
            binding.bannerIndicator.setVisibility(View.VISIBLE);
            if (bannerList.size() > 0) {
                binding.bannerIndicator.setText("1" + "/" + bannerList.size());
            } else {
                binding.bannerIndicator.setVisibility(View.GONE);
            }
        } else {
            binding.bannerIndicator.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        // Type 1 reloads the details, which refreshes every field that initView shows.
        if (event.type == 1) {
            huigouDetails();
        }
    }

}
