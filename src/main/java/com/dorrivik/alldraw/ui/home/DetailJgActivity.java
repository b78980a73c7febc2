/*
 * Shows the detail screen of one record whose id comes from the "id" intent extra. init builds a
 * two-page pager that only the tabs can switch, then calls yishujigouDetails. That method fetches
 * the record, keeps it in resultBean, fills the header views, creates the two pages once and sets
 * the banner. The click handlers set up in initListener all read resultBean, and they do nothing
 * until the first response has arrived. The follow button posts RefreshEvent(9); onMessageEvent
 * reacts to that type by fetching the details again, so the screen redraws from fresh server data.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailJgBinding;
import com.dorrivik.alldraw.dialog.ComentLister;
import com.dorrivik.alldraw.dialog.ImageDialog;
import com.dorrivik.alldraw.dialog.ShareDialog;
import com.dorrivik.alldraw.dialog.ToMapDialog;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.MarketItemFra;
import com.dorrivik.alldraw.ui.fragment.Web2Fra;
import com.dorrivik.alldraw.ui.mine.EditActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.dorrivik.alldraw.view.ArrowsDrawable;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailJgActivity extends BaseActivity<ActivityDetailJgBinding> {
    /**
     * Read once in init and sent with the detail request; it is also passed to the edit, report
     * and FansJg screens.
     */
    private String id;
    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Empty until the first detail response, so the response handler also uses it as a first-load
     * flag. After that it holds MarketItemFra at index 0 and Web2Fra at index 1, and the handler
     * casts index 1 to Web2Fra.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stays null until a detail request succeeds, which is why every click handler returns early
     * while it is null.
     */
    private ResultBean resultBean;
    /**
     * Set again on every detail response by comparing the record id with a stored preference; the
     * right icon uses it to choose between the menu and a direct share.
     */
    private boolean isMy = false;

    @Override
    protected ActivityDetailJgBinding getBinding() {
        return ActivityDetailJgBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The base layout's title bar and status bar are hidden, and this layout's own status bar
        // view is given statusBarHeight, so the header draws under the system bar.
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        binding.statusBar.getLayoutParams().height = statusBarHeight;

        id = getIntent().getStringExtra("id");
        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is turned off, so the page changes only through the tab listener in
        // initListener; this keeps tab and page indexes in step.
        binding.viewPager.setUserInputEnabled(false);
        binding.tab.addTab(binding.tab.newTab().setText("作品"));
        binding.tab.addTab(binding.tab.newTab().setText("简介"));
        hideToolTipText(binding.tab);
        // Called after the adapter is attached, because the response handler adds the fragments to
        // that adapter.
        yishujigouDetails();
    }

    /**
     * Returns with a toast before any dialog when contentUrl is empty. Otherwise the dialog passes
     * a channel code as a string, and codes with no branch (for example "2" or "6") share nothing
     * but are still counted.
     */
    public void share(String title, String desc, String contentUrl) {
        if (TextUtils.isEmpty(contentUrl)) {
            ToastUtil.toastForShort("暂无分享链接");
            return;
        }

        new ShareDialog(mContext, false, false, true, new ComentLister() {
            @Override
            public void channgeStr(String str) {
                if (TextUtils.equals(str, "1")) {
                    // Each pair of codes goes to the same helper and differs only in the final int
                    // argument (1 or 2).
                    ActivityUtil.shareWxLink(mContext, title, desc, contentUrl, 1);
                } else if (TextUtils.equals(str, "3")) {
                    ActivityUtil.shareWxLink(mContext, title, desc, contentUrl, 2);
                } else if (TextUtils.equals(str, "4")) {
                    ActivityUtil.shareQQLink(mContext, title, desc, contentUrl, 1);
                } else if (TextUtils.equals(str, "5")) {
                    ActivityUtil.shareQQLink(mContext, title, desc, contentUrl, 2);
                } else if (TextUtils.equals(str, "7")) {
                    ActivityUtil.shareWbLink(mContext, title, desc, contentUrl);
                } else if (TextUtils.equals(str, "8")) {
                    ActivityUtil.copy(mContext, contentUrl);
                } else if (TextUtils.equals(str, "9")) {
                    // Code "9" saves the record's headimg instead of using contentUrl.
                    ActivityUtil.saveShareImg(mContext, resultBean.headimg);
                }

                // The share is recorded for every channel choice, after the share call returns.
                Map<String, Object> map = new HashMap<>();
                map.put("id", resultBean.id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouAddShareNum(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The count is a string, so it is parsed, incremented and turned back into
                        // a string, e.g. "12" becomes "13". It is written to the same view that
                        // yishujigouDetails fills from fenxiang, so the display updates without a
                        // new fetch.
                        resultBean.fenxiang = Integer.parseInt(resultBean.fenxiang) + 1 + "";
                        binding.guanzhu.setText(resultBean.fenxiang);
                    }
                });

            }
        }).show();
    }

    @Override
    public void initListener() {
        binding.rightIcon.setOnClickListener(v -> {
            if (resultBean == null) {
                return;
            }
            // The owner gets a menu with share and edit; others share directly
            if (isMy) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pop_jg, binding.getRoot(), false);
                // Same popup style as the icMore menu, but with a different constructor offset and
                // an extra 58 dp arrow padding inside the 80 dp-wide popup.
                ArrowsDrawable drawable = new ArrowsDrawable(Gravity.TOP, ActivityUtil.dpToPx(4));
                drawable.setArrowsRadius(ActivityUtil.dpToPx(3));
                drawable.setArrowsHeight(ActivityUtil.dpToPx(4));
                drawable.setArrowsWidth(ActivityUtil.dpToPx(6));
                drawable.setPadding(0);
                drawable.setArrowsPadding(ActivityUtil.dpToPx(58));
                drawable.setColor(Color.rgb(59, 55, 54));
                view.setBackground(drawable);
                PopupWindow popupWindow = new PopupWindow(view, ActivityUtil.dpToPx(80), WindowManager.LayoutParams.WRAP_CONTENT);
                // Outside-touchable plus focusable lets a tap outside the popup dismiss it.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(v, 10, 5, 5);

                TextView text1 = view.findViewById(R.id.text1);
                TextView text2 = view.findViewById(R.id.text2);
                TextView text3 = view.findViewById(R.id.text3);
                text1.setText("分享");
                text2.setText("编辑");
                // The shared three-row layout is reused here with only two entries, so the third
                // row is hidden.
                text3.setVisibility(View.GONE);

                text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        share(resultBean.title, resultBean.subtitle, resultBean.contentUrl);
                    }
                });

                text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Opens the edit screen with type 2 and this record's id, then finishes
                        // this activity, so going back does not return to the details as they were
                        // before the edit.
                        Intent intent = new Intent(mContext, EditActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("id", id);
                        ActivityUtil.startActivity(mContext, intent);
                        finish();
                    }
                });
            } else {
                share(resultBean.title, resultBean.subtitle, resultBean.contentUrl);
            }
        });
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the pager index; this works because both
                // tabs and both fragments are added in the same order.
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        binding.adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null) {
                    return;
                }
                // The dialog receives the whole record, not just the address text.
                new ToMapDialog(mContext, resultBean, null).show();
            }
        });

        binding.icMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null) {
                    return;
                }
                // Inflates the same pop_jg layout as the owner menu; only the arrow setup and the
                // drop-down x offset differ.
                View view = LayoutInflater.from(mContext).inflate(R.layout.pop_jg, binding.getRoot(), false);
                ArrowsDrawable drawable = new ArrowsDrawable(Gravity.TOP, ActivityUtil.dpToPx(18));
                drawable.setArrowsRadius(ActivityUtil.dpToPx(3));
                drawable.setArrowsHeight(ActivityUtil.dpToPx(4));
                drawable.setArrowsWidth(ActivityUtil.dpToPx(6));
                drawable.setPadding(0);
                drawable.setColor(Color.rgb(59, 55, 54));
                view.setBackground(drawable);
                PopupWindow popupWindow = new PopupWindow(view, ActivityUtil.dpToPx(80), WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAsDropDown(binding.icMore, 50, 5, 5);
                // The arrow flips up while the menu is open. The dismiss listener below flips it
                // back for every way the popup can close, including a touch outside it.
                binding.icMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_up4, 0);

                TextView text1 = view.findViewById(R.id.text1);
                TextView text2 = view.findViewById(R.id.text2);
                TextView text3 = view.findViewById(R.id.text3);
                text1.setText("查看资质");
                text2.setText("举报");
                // When fensi is empty, the label is shown without a number.
                if (TextUtils.isEmpty(resultBean.fensi)) {
                    text3.setText("粉丝");
                } else {
                    text3.setText("粉丝" + resultBean.fensi);
                }

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        binding.icMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down4, 0);
                    }
                });

                text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        if (resultBean != null) {
                            // Shows the record's zizhi value in an ImageDialog after closing the
                            // menu.
                            new ImageDialog(mContext, null, resultBean.zizhi).show();
                        }
                    }
                });

                text2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the report screen with type 1 and this record's id, then closes
                        // the menu.
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("id", id);
                        ActivityUtil.startActivity(mContext, intent);
                        popupWindow.dismiss();
                    }
                });

                text3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FansJgActivity.class);
                        intent.putExtra("id", id);
                        // The whole record goes along as an extra, so ResultBean has to be a type
                        // that Intent.putExtra accepts.
                        intent.putExtra("ResultBean", resultBean);
                        ActivityUtil.startActivity(mContext, intent);
                        popupWindow.dismiss();
                    }
                });
            }
        });

        // The follow request does not change stateTv itself. On success it posts RefreshEvent(9),
        // and onMessageEvent then reloads the details, which redraws the button from ifGuanzhu.
        binding.stateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultBean == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("id", resultBean.id);

                ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouGuanzhu(ObservableUtil.getRequestBody(map)),
                        new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onResponse(ResultBean<String> bean) {
                                super.onResponse(bean);
                                EventBus.getDefault().post(new RefreshEvent(9));
                            }
                        });
            }
        });
    }

    /**
     * Sends the stored id and fills the screen from the response. It runs once from init and again
     * each time a type-9 RefreshEvent arrives, so every step below has to be safe to repeat.
     */
    private void yishujigouDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);

        ObservableUtil.addObservable(RetrofitClient.getApiService().yishujigouDetails(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Assigned first because the fragment and banner code below, and all the
                        // click handlers, read resultBean.
                        resultBean = bean;
                        binding.name.setText(bean.name);
                        // Server flags are compared as the string "1", so any other value, or
                        // null, counts as false.
                        binding.text.setVisibility(TextUtils.equals("1", bean.ifGuanfang) ? View.VISIBLE : View.GONE);
                        binding.adress.setText(bean.address);
                        binding.fensi.setText(bean.fensi);
                        binding.guanzhu.setText(bean.fenxiang);
                        GlideUtil.loadImg(mContext, bean.headimg, binding.image);
                        // On a repeated load the existing fragments are reused, which avoids
                        // adding a second pair to the adapter.
                        boolean firstLoad = fragments.isEmpty();
                        if (firstLoad) {
                            fragments.add(new MarketItemFra(5, resultBean.id));
                            fragments.add(new Web2Fra());
                        }

                        // Non-empty content is wrapped in a style block that makes paragraph text
                        // white. For example, "abc" becomes the style block followed by
                        // "<p>abc</p>". With no content, the second page loads contentUrl instead.
                        if (!TextUtils.isEmpty(bean.content)) {
                            String content = "<style type=\"text/css\">p {color: white;}</style>" + "<p>" + bean.content + "</p>";
                            ((Web2Fra) fragments.get(1)).setContent(content);
                        } else {
                            ((Web2Fra) fragments.get(1)).setUrl(bean.contentUrl);
                        }
                        // The fragments are handed to the adapter only on the first load, after
                        // the second page has its content or URL.
                        if (firstLoad) {
                            viewpagerAdapter.addData(fragments);
                        }

                        // The banner always holds exactly one image, the beijing value, and a new
                        // adapter replaces the old one on each load.
                        List<String> list = new ArrayList<>();
                        list.add(resultBean.beijing);

                        binding.banner.setAdapter(new BannerImageAdapter<String>(list) {

                            @Override
                            public void onBindView(BannerImageHolder holder, String s, int position, int size) {
                                GlideUtil.loadImg(mContext, s, holder.imageView);
                            }
                        }).addBannerLifecycleObserver(mContext);

                        // When ifMy is "1" the follow button is hidden. Otherwise its colors and
                        // text show whether ifGuanzhu is "1".
                        if (TextUtils.equals("1", bean.ifMy)) {
                            binding.stateTv.setVisibility(View.GONE);
                        } else {
                            binding.stateTv.setVisibility(View.VISIBLE);
                            if (TextUtils.equals("1", bean.ifGuanzhu)) {
                                binding.stateTv.setTextColor(Color.parseColor("#ffffff"));
                                binding.stateTv.setBackgroundResource(R.drawable.rect_917a60_50);
                                binding.stateTv.setText("已关注");
                            } else {
                                binding.stateTv.setTextColor(Color.parseColor("#333333"));
                                binding.stateTv.setBackgroundResource(R.drawable.rect_maincolor_50);
                                binding.stateTv.setText("+关注");
                            }
                        }

                        // Ownership for the right icon is based on the stored jigouHualangId
                        // preference, which defaults to an empty string, and not on ifMy. The icon
                        // is switched only when isMy is true and is never switched back.
                        isMy = TextUtils.equals(bean.id, SharePrefUtil.getString("jigouHualangId", ""));
                        if (isMy) {
                            binding.rightIcon.setImageResource(R.mipmap.ic_more2);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only type 9 triggers a reload; every other RefreshEvent type is ignored here.
        if (event.type == 9) {
            yishujigouDetails();
        }
    }
}
