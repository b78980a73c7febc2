/*
 * Shows the detail screen for one exhibition, loaded by the id passed in the intent. Depending on
 * the response's type field, the content is either text with an image list or a web page hosted in
 * WebFra. init reads the extras, wires the web fragment's height and share-image callbacks, then
 * requests the details. The response is kept in resultBean, which the share, submit, like and
 * collect handlers check before acting. Like and collect call the server and then flip the local
 * flag and count on whichever pair of views is visible, and a successful sign-up posts
 * RefreshEvent(16), which onMessageEvent answers by reloading the details.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.ImageAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ChangeHeight;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailWlzBinding;
import com.dorrivik.alldraw.dialog.ComentDialog;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.WebFra;
import com.dorrivik.alldraw.ui.mine.EventBaomingActivity;
import com.dorrivik.alldraw.ui.mine.EventZuopinActivity;
import com.dorrivik.alldraw.ui.mine.UploadZuopinAcivity;
import com.dorrivik.alldraw.ui.other.ZtZpActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailWangluozhanActivity extends BaseActivity<ActivityDetailWlzBinding> {


    /**
     * id is sent in every detail, like and collect request; yishujiaId is opened on avatar tap,
     * and an empty or missing value makes that tap do nothing.
     */
    private String id, yishujiaId;
    private ImageAdapter adapter;
    /**
     * Found by id in init, so the layout must contain a WebFra with id web_fra, or setItemListener
     * would be called on null.
     */
    WebFra webFra;
    /**
     * Latest detail response; null until the first load succeeds. The like and collect callbacks
     * rewrite its ifzan, dianzan, ifShoucang and shoucang fields so later toggles start from the
     * local state.
     */
    private ResultBean<String> resultBean;
    /**
     * Compared with the stored userId to decide whether the edit button is shown.
     */
    private String memberId;
    /**
     * Filled either by the web fragment's getImg callback or by the first image of a type "3"
     * exhibition, and passed to share; it stays null if neither happens.
     */
    private String shareImg;
    /**
     * Starts true to match the fixed heading set in init; the scroll listener only acts when the
     * visibility of ll differs from this value.
     */
    private boolean lastVisible = true;

    @Override
    protected ActivityDetailWlzBinding getBinding() {
        return ActivityDetailWlzBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Fixed heading; the scroll listener swaps it for the exhibition name once ll scrolls out
        // of view.
        baseBinding.title.setText("展厅详情");
        baseBinding.rightIcon.setVisibility(View.VISIBLE);
        id = getIntent().getStringExtra("id");
        memberId = getIntent().getStringExtra("memberId");
        yishujiaId = getIntent().getStringExtra("yishujiaId");

        // The listener is set before wangluozhanDetails runs, so height and image callbacks
        // triggered by loading the URL are not lost.
        webFra = (WebFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);
        webFra.setItemListener(new ChangeHeight() {

            @Override
            public void getImg(String url) {
                shareImg = url;
            }

            @Override
            public void onItem(int height) {
                // The layout change is posted through runOnUiThread so it happens on the main
                // thread whichever thread calls onItem.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips resizing once the activity is finishing or destroyed, so views are
                        // not touched after the screen is closed.
                        if (!isFinishing() && !isDestroyed()) {
                            Log.e("TAD", "height:" + height);
                            ViewGroup.LayoutParams params = binding.cl.getLayoutParams();
                            // The reported value is used directly as the container height in
                            // pixels; for example, onItem(1200) makes cl 1200 px tall so the page
                            // content fits without inner scrolling.
                            params.height = height;
                            binding.cl.setLayoutParams(params);
                        }
                        // Runs outside the guard; getHeight reflects the last completed layout, so
                        // right after setLayoutParams it can still log the old height.
                        Log.e("TAD", "height2:" + binding.cl.getHeight());
                    }
                });

            }
        });

        baseBinding.rightIcon.setImageResource(R.mipmap.live13);
        binding.adress.setVisibility(View.GONE);
        adapter = new ImageAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        // Called last because the response handler uses the adapter and the web fragment set up
        // above.
        wangluozhanDetails();
    }


    @Override
    public void initListener() {
        // Fires on every scroll; getGlobalVisibleRect returns false once ll is fully off screen.
        binding.ll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect rect = new Rect();
                boolean visible = binding.ll.getGlobalVisibleRect(rect);
                // Returns early when visibility has not changed, so the title is only rewritten on
                // transitions, e.g. true to false when ll leaves the screen.
                if (lastVisible == visible) {
                    return;
                }
                lastVisible = visible;
                if (lastVisible) {
                    baseBinding.title.setText("展厅详情");
                } else {
                    // Copies whatever text name holds at that moment, the nickname bound by the
                    // detail response.
                    baseBinding.title.setText(binding.name.getText());
                }
            }
        });

        baseBinding.title.setOnClickListener(v -> {
            // Only a click that isFastDoubleClick accepts posts RefreshEvent(100); this activity
            // itself reacts only to type 16.
            if (ActivityUtil.isFastDoubleClick()) {
                EventBus.getDefault().post(new RefreshEvent(100));
            }
        });

        binding.image.setOnClickListener(v -> {
            if (TextUtils.isEmpty(yishujiaId)) {
                return;
            }
            Intent intent = new Intent(mContext, ArtistDetailActivity.class);
            intent.putExtra("id", yishujiaId);
            ActivityUtil.startActivity(mContext, intent);
        });


        // Sharing uses the title and contentUrl of the loaded detail plus shareImg, and is ignored
        // until the detail has loaded.
        baseBinding.rightIcon.setOnClickListener(v -> {
            if (resultBean == null) {
                return;
            }
            ActivityUtil.share(mContext, resultBean.title, "", resultBean.contentUrl, shareImg);
        });

        // The button is only made visible for the owner of a type "3" exhibition; it passes the
        // current detail response under the key ListBean.
        binding.tvEdit.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UploadZuopinAcivity.class);
            intent.putExtra("ListBean", resultBean);
            ActivityUtil.startActivity(mContext, intent);
        });

        // Both like views and both collect views call the same methods; which view gets updated is
        // decided in the callback by visibility.
        binding.zanCount.setOnClickListener(v -> {
            huazhanDianzan();
        });
        binding.collectCount.setOnClickListener(v -> {
            huazhanShoucang();
        });

        binding.zanCount2.setOnClickListener(v -> {
            huazhanDianzan();
        });
        binding.collectCount2.setOnClickListener(v -> {
            huazhanShoucang();
        });


        // Dispatches on state: "3" opens ZtZpActivity with type 1, "2" with type 2, and "1" leads
        // to sign-up; any other state makes the click do nothing.
        binding.btnSubmit.setOnClickListener(v -> {
            if (resultBean == null) {
                return;
            }
            if (TextUtils.equals("3", resultBean.state)) {
                Intent intent = new Intent(mContext, ZtZpActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", resultBean.id);
                intent.putExtra("title", resultBean.title);
                startActivity(intent);
                return;
            } else if (TextUtils.equals("2", resultBean.state)) {
                Intent intent = new Intent(mContext, ZtZpActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id", resultBean.id);
                intent.putExtra("title", resultBean.title);
                startActivity(intent);
                return;
            } else if (TextUtils.equals("1", resultBean.state)) {

                // TextUtils.equals treats null as unequal to "0", so a missing ifBaoming counts as
                // already signed up. In that case the click opens the uploaded works for a type
                // "1" exhibition with ifShangchuanZuoping "1", otherwise it only shows a toast,
                // and it never sends a second sign-up.
                if (!TextUtils.equals("0", resultBean.ifBaoming)) {
                    if (TextUtils.equals("1", resultBean.wangluozhanType)) {
                        if (TextUtils.equals("1", resultBean.ifShangchuanZuoping)) {
                            Intent intent = new Intent(mContext, EventZuopinActivity.class);
                            intent.putExtra("id", resultBean.baomingrecordId);
                            ActivityUtil.startActivity(mContext, intent);
                        } else {
                            ToastUtil.toastForShort("请去我的画展中上传作品");
                        }

                    } else {
                        ToastUtil.toastForShort("已报名");
                    }
                    return;
                }

                // Reached only when state is "1" and ifBaoming is "0".
                Map<String, Object> map = new HashMap<>();
                map.put("id", resultBean.id);
                wangluozhanBaoming(map);
            }

        });
    }


    private void wangluozhanDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                        .wangluozhanDetails(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // The field is set before the branches below, which read the same object
                        // back through the field.
                        DetailWangluozhanActivity.this.resultBean = resultBean;
                        binding.title.setVisibility(View.VISIBLE);
                        binding.title.setText("标题：" + resultBean.title);
                        binding.zanCount.setText(StringUtil.formatNumberWithUnit(resultBean.dianzan));
                        binding.collectCount.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        // Only the exact string "1" selects the view; "0", null or anything else
                        // leaves it unselected.
                        binding.zanCount.setSelected(TextUtils.equals("1", resultBean.ifzan));
                        binding.collectCount.setSelected(TextUtils.equals("1", resultBean.ifShoucang));

                        binding.zanCount2.setText(StringUtil.formatNumberWithUnit(resultBean.dianzan));
                        binding.collectCount2.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        binding.zanCount2.setSelected(TextUtils.equals("1", resultBean.ifzan));
                        binding.collectCount2.setSelected(TextUtils.equals("1", resultBean.ifShoucang));

                        binding.name.setText(resultBean.nickname);
                        binding.adress.setText("地点：" + resultBean.address);
                        GlideUtil.loadImg(mContext, resultBean.headimg, binding.image);
                        // Type "3" shows the text and image list and hides the web container cl
                        // and the bottom layout. Type "2" loads the web page without the bottom
                        // layout, and any other type loads it and hides the second like and
                        // collect pair.
                        if (TextUtils.equals("3", DetailWangluozhanActivity.this.resultBean.wangluozhanType)) {
                            binding.contentTv.setVisibility(View.VISIBLE);
                            binding.recycler.setVisibility(View.VISIBLE);
                            binding.cl.setVisibility(View.GONE);
                            binding.bottomLayout.setVisibility(View.GONE);
                            binding.adress.setVisibility(View.GONE);
                            adapter.loadData(DetailWangluozhanActivity.this.resultBean.imgs);
                            // Guarded by the adapter's item count, so an empty image list leaves
                            // shareImg as it was.
                            if (adapter.getItemCount() > 0) {
                                shareImg = DetailWangluozhanActivity.this.resultBean.imgs.get(0);
                            }
                            binding.contentTv.setText(DetailWangluozhanActivity.this.resultBean.subtitle);
                            // The edit button is shown only when memberId equals the stored
                            // userId; a missing memberId never equals the default "".
                            if (TextUtils.equals(memberId, SharePrefUtil.getString("userId", ""))) {//本人打开才可以修改
                                binding.tvEdit.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals("2", DetailWangluozhanActivity.this.resultBean.wangluozhanType)) {
                            binding.contentTv.setVisibility(View.GONE);
                            binding.recycler.setVisibility(View.GONE);
                            binding.bottomLayout.setVisibility(View.GONE);
                            webFra.setUrl(resultBean.contentUrl);
                        } else {
                            binding.contentTv.setVisibility(View.GONE);
                            binding.recycler.setVisibility(View.GONE);
                            webFra.setUrl(resultBean.contentUrl);
                            binding.collectCount2.setVisibility(View.INVISIBLE);
                            binding.zanCount2.setVisibility(View.INVISIBLE);
                        }

                        // Sign-up status wins over state for the label. For example, ifBaoming "1"
                        // with state "3" shows 已报名, yet a click still opens the winning works,
                        // because the click handler checks state first.
                        if (!TextUtils.equals("0", DetailWangluozhanActivity.this.resultBean.ifBaoming)) {
                            binding.btnSubmit.setText("已报名");
                        } else if (TextUtils.equals("3", resultBean.state)) {
                            binding.btnSubmit.setText("查看获奖作品");
                        } else if (TextUtils.equals("2", resultBean.state)) {
                            binding.btnSubmit.setText("查看报名作品");
                        } else {
                            binding.btnSubmit.setText("立即报名");
                        }
                    }
                }
        );
    }

    /**
     * Sends the sign-up request built by the submit handler and, on success, branches on the type
     * of the loaded detail.
     */
    private void wangluozhanBaoming(Map<String, Object> map) {
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                        .wangluozhanBaoming(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);

                        // Reads the detail stored in the field; the callback parameter of the same
                        // name is the sign-up response.
                        if (TextUtils.equals("3", DetailWangluozhanActivity.this.resultBean.wangluozhanType)) {
                            ComentDialog dialog = new ComentDialog(mContext, "",
                                    "报名成功，请联系客服参与。", "",
                                    "确定", new ComentLister() {
                                @Override
                                public void channgeStr(String content) {
                                    // Confirming the dialog closes this screen instead of
                                    // reloading it.
                                    finish();
                                }
                            });
                            dialog.show();
                        } else {
                            // Type 16 is the one value onMessageEvent here reloads on, so the
                            // details and button label refresh after sign-up.
                            EventBus.getDefault().post(new RefreshEvent(16));
                            Intent intent = new Intent(mContext, EventBaomingActivity.class);
                            // This resultBean is the sign-up response parameter, so its id, not
                            // the exhibition id, is passed on.
                            intent.putExtra("id", resultBean.id);
                            ActivityUtil.startActivity(mContext, intent);
                        }
                    }
                }
        );
    }


    //展厅点赞
    private void huazhanDianzan() {
        // Ignored until the details have loaded, because the callback reads and rewrites the
        // stored detail.
        if (resultBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                        .huazhanDianzan(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // When zanCount2 is visible, it alone is toggled; otherwise zanCount is.
                        // In both cases the view's selected state decides the direction, assuming
                        // the server toggled the like as well.
                        if (binding.zanCount2.getVisibility() == View.VISIBLE) {
                            if (binding.zanCount2.isSelected()) {
                                DetailWangluozhanActivity.this.resultBean.ifzan = "0";
                                // dianzan must hold a plain integer string, as parseInt throws
                                // otherwise; for example, "12" while selected becomes "11" and
                                // ifzan becomes "0".
                                DetailWangluozhanActivity.this.resultBean.dianzan = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.dianzan) - 1);
                                binding.zanCount2.setSelected(false);
                                binding.zanCount2.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.dianzan));
                            } else {
                                DetailWangluozhanActivity.this.resultBean.ifzan = "1";
                                DetailWangluozhanActivity.this.resultBean.dianzan = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.dianzan) + 1);
                                binding.zanCount2.setSelected(true);
                                binding.zanCount2.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.dianzan));
                            }
                        } else {
                            if (binding.zanCount.isSelected()) {
                                DetailWangluozhanActivity.this.resultBean.ifzan = "0";
                                DetailWangluozhanActivity.this.resultBean.dianzan = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.dianzan) - 1);
                                binding.zanCount.setSelected(false);
                                binding.zanCount.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.dianzan));
                            } else {
                                DetailWangluozhanActivity.this.resultBean.ifzan = "1";
                                DetailWangluozhanActivity.this.resultBean.dianzan = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.dianzan) + 1);
                                binding.zanCount.setSelected(true);
                                binding.zanCount.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.dianzan));
                            }
                        }
                        // Posted after every like toggle with type 11, which this activity does
                        // not handle itself.
                        EventBus.getDefault().post(new RefreshEvent(11));
                    }
                }
        );
    }

    //画展收藏
    private void huazhanShoucang() {
        // Same guard as for likes; the callback rewrites the stored collect flag and count.
        if (resultBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService()
                        .huazhanShoucang(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> resultBean) {
                        super.onResponse(resultBean);
                        // Same choice of view as for likes: collectCount2 when it is visible,
                        // otherwise collectCount.
                        if (binding.collectCount2.getVisibility() == View.VISIBLE) {
                            if (binding.collectCount2.isSelected()) {
                                DetailWangluozhanActivity.this.resultBean.ifShoucang = "0";
                                // shoucang must be an integer string; for example, "5" while
                                // unselected becomes "6" with ifShoucang "1". Unlike the like
                                // toggle, no refresh event is posted afterwards.
                                DetailWangluozhanActivity.this.resultBean.shoucang = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.shoucang) - 1);
                                binding.collectCount2.setSelected(false);
                                binding.collectCount2.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.shoucang));
                            } else {
                                DetailWangluozhanActivity.this.resultBean.ifShoucang = "1";
                                DetailWangluozhanActivity.this.resultBean.shoucang = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.shoucang) + 1);
                                binding.collectCount2.setSelected(true);
                                binding.collectCount2.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.shoucang));
                            }
                        } else {
                            if (binding.collectCount.isSelected()) {
                                DetailWangluozhanActivity.this.resultBean.ifShoucang = "0";
                                DetailWangluozhanActivity.this.resultBean.shoucang = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.shoucang) - 1);
                                binding.collectCount.setSelected(false);
                                binding.collectCount.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.shoucang));
                            } else {
                                DetailWangluozhanActivity.this.resultBean.ifShoucang = "1";
                                DetailWangluozhanActivity.this.resultBean.shoucang = "" + (Integer.parseInt(DetailWangluozhanActivity.this.resultBean.shoucang) + 1);
                                binding.collectCount.setSelected(true);
                                binding.collectCount.setText(StringUtil.formatNumberWithUnit(DetailWangluozhanActivity.this.resultBean.shoucang));
                            }
                        }
                    }
                }
        );
    }


    /**
     * Any PayEvent closes this screen, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent payEvent) {
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only type 16 triggers a reload, which replaces resultBean and rebinds every view from
        // the new response.
        if (event.type == 16) {
            wangluozhanDetails();
        }

    }
}
