/*
 * Shows one course's details. init reads the course id from the launching intent, sets up two
 * tabbed pages, and requests the details. The response fills the header, the price, an image
 * banner and both pages, and sets the submit button's label. That label, together with the stored
 * response, later decides what a click does: open course creation, switch to the catalogue tab, or
 * create an order. The collect button toggles a favorite on the server and updates the stored
 * count. Both click handlers do nothing until the first response has arrived.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.PayEvent;
import com.dorrivik.alldraw.databinding.ActivityDetailCourse2Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.ArtistIntroFra;
import com.dorrivik.alldraw.ui.fragment.MyCourseFra;
import com.dorrivik.alldraw.ui.mine.AddCourseTaoCanActivity;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.ToastUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DetailCourseActivity extends BaseActivity<ActivityDetailCourse2Binding> {
    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Order matters: index 0 is the intro page and index 1 the catalogue page, and the response
     * handler casts by these positions.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private String id;
    private String img;
    /**
     * Stays null until the first details response arrives, which is why both click handlers return
     * early while it is null; the collect handler changes its ifShoucang and shoucang fields in
     * place.
     */
    private ResultBean resultBean;
    @Override
    protected ActivityDetailCourse2Binding getBinding() {
        return ActivityDetailCourse2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);
        // If the extra is missing, id is null and is passed unchanged to the catalogue page and to
        // both requests.
        id = getIntent().getStringExtra("id");
        fragments.add(new ArtistIntroFra());
        fragments.add(new MyCourseFra(id));
        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is off, so the page changes only through the tab listener set in initListener.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);
        // Tabs are added in the same order as the fragments, so a tab's position equals its pager
        // index, which the tab listener relies on.
        binding.tab.addTab(binding.tab.newTab().setText("课程介绍"));
        binding.tab.addTab(binding.tab.newTab().setText("课程目录"));
        hideToolTipText(binding.tab);

        // Requested only after the fragments exist, because the response handler pushes data
        // straight into them.
        kechengDetails();
    }

    private void kechengDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().kechengDetails(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Kept for the click handlers; a free order calls kechengDetails again, and the
                // new response replaces this value.
                resultBean = bean;

                ((ArtistIntroFra)fragments.get(0)).setList(bean.jianjie,bean.imgs);

                GlideUtil.loadImg(mContext, bean.teacherHeadimg, binding.image);
                binding.title.setText(bean.name);
                binding.name.setText(bean.teacherName);
                binding.info.setText(bean.teacherZhicheng);
                binding.collect.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                // Only "1" counts as collected; the collect handler reads this selected state to
                // decide whether to decrement or increment.
                if (TextUtils.equals("1", resultBean.ifShoucang)) {
                    binding.collect.setSelected(true);
                } else {
                    binding.collect.setSelected(false);
                }

                // ifFree "1" shows the free label in place of the price; any other value shows the
                // price after a currency sign.
                binding.priceTv.setText(TextUtils.equals("1", bean.ifFree) ? "免费" : ("￥" + bean.price));
                binding.btnSubmit.setVisibility(View.VISIBLE);
                // Taken when the stored userType is "3" and the course's teacherId equals the
                // stored memberTeacherId; this branch passes "1" as the catalogue's purchase flag
                // instead of bean.ifBuy.
                if (TextUtils.equals("3", SharePrefUtil.getString("userType", ""))
                        && TextUtils.equals(bean.teacherId, SharePrefUtil.getString("memberTeacherId", ""))) {

                    binding.kefu.setVisibility(View.GONE);
                    // The click handler matches this exact label text to open course creation, so
                    // changing the text here means changing it there as well.
                    if (TextUtils.equals("2", bean.kechengType)) {
                        binding.btnSubmit.setText("创建课程");
                    } else {
                        binding.btnSubmit.setVisibility(View.GONE);
                    }

                    ((MyCourseFra)fragments.get(1)).setDate(bean.dataList, bean.id,"1");
                } else {
                    ((MyCourseFra)fragments.get(1)).setDate(bean.dataList, bean.id, bean.ifBuy);

                    // ifBuy "0" gets a claim or buy label depending on ifFree; any other value
                    // gets the study label. The click handler checks only ifBuy "0" to start an
                    // order, so a free course is also claimed through buyHuigouCreateOrder.
                    if (TextUtils.equals("1", bean.ifFree)) {
                        //是否购买 0：否，1：是
                        if (TextUtils.equals("0", bean.ifBuy)) {
                            binding.btnSubmit.setText("免费领取");
                        } else {
                            binding.btnSubmit.setText("学习");
                        }
                    } else {
                        if (TextUtils.equals("0", bean.ifBuy)) {
                            binding.btnSubmit.setText("立即购买");
                        } else {
                            binding.btnSubmit.setText("学习");
                        }
                    }
                }

                // The banner uses conimgs when it is non-null and imgs only otherwise, so a
                // non-null but empty conimgs gives an empty banner.
                ArrayList<String> list = new ArrayList<>();
                if (resultBean.conimgs != null) {
                    list.addAll(resultBean.conimgs);
                }else {
                    if (resultBean.imgs != null)list.addAll(resultBean.imgs);
                }
                binding.banner.setIndicator(new CircleIndicator(mContext))
                        .isAutoLoop(false)
                        .setAdapter(new BannerImageAdapter<String>(list) {
                            @Override
                            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                                GlideUtil.loadImg(mContext, data, holder.imageView);
                                // Each tap rebuilds the preview list from every banner URL and
                                // opens it at the tapped position.
                                holder.itemView.setOnClickListener(view -> {
                                    ArrayList<LocalMedia> mediaList = new ArrayList<>();
                                    for (String itemUrl : list) {
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setPath(itemUrl);
                                        mediaList.add(localMedia);
                                    }
                                    GlideUtil.PicturePreview(mContext, position, mediaList);
                                });
                            }
                        })  //添加生命周期观察者
                        .addBannerLifecycleObserver(mContext)
                        .start();
            }
        });
    }

    @Override
    public void initListener() {
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, KeFuActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a loaded response there is no count to adjust.
                if (resultBean == null) return;

                Map<String, Object> map = new HashMap<>();
                map.put("id", id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().huigouCollection(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The selected state from before the request sets the direction. For
                        // example, a selected button with shoucang "12" becomes unselected with
                        // "11". parseInt throws if shoucang is not integer text.
                        if (binding.collect.isSelected()) {
                            resultBean.ifShoucang = "0";
                            resultBean.shoucang = "" + (Integer.parseInt(resultBean.shoucang)-1);

                            binding.collect.setSelected(false);
                            binding.collect.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        } else {
                            resultBean.ifShoucang = "1";
                            resultBean.shoucang = "" + (Integer.parseInt(resultBean.shoucang)+1);
                            binding.collect.setSelected(true);
                            binding.collect.setText(StringUtil.formatNumberWithUnit(resultBean.shoucang));
                        }
                    }
                });
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultBean == null) return;

                // The action is chosen by the button label, which the details response set.
                if (TextUtils.equals("创建课程", binding.btnSubmit.getText().toString())) {
                    Intent intent = new Intent(mContext, AddCourseTaoCanActivity.class);
                    intent.putExtra("id", resultBean.id);
                    intent.putExtra("title", resultBean.name);
                    intent.putExtra("type", 2);
                    ActivityUtil.startActivity(mContext, intent);
                } else {
                    //resultBean 是否购买 0：否，1：是
                    if (!TextUtils.equals("0", resultBean.ifBuy)) {
                        ToastUtil.toastForShort("立即学习吧!");
                        binding.tab.getTabAt(1).select();
                        return;
                    }
                    // Reached only when ifBuy is "0", either a paid course not yet bought or a
                    // free course not yet claimed.
                    buyHuigouCreateOrder();
                }
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager only here, since user swiping is disabled.
                binding.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Orders one unit of the loaded course with an empty addressId. resultBean is non-null here
     * because the only caller checks it first.
     */
    private void buyHuigouCreateOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", resultBean.id);
        map.put("addressId", "");
        map.put("num", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().buyHuigouCreateOrder(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // havePay "0" means no payment step: a PayEvent(1) is posted and the details are
                // fetched again so the labels reflect the purchase. Any other value opens the
                // payment screen with the order id, price and type 6, and closes this screen.
                if (TextUtils.equals("0", bean.havePay)) {
                    EventBus.getDefault().post(new PayEvent(1));
                    kechengDetails();
                } else {
                    Intent intent = new Intent(mContext, PayTypeActivity.class);
                    intent.putExtra("orderId", bean.orderId);
                    intent.putExtra("price", bean.price);
                    intent.putExtra("type", 6);
                    ActivityUtil.startActivity(mContext, intent);
                    finish();
                }
            }
        });
    }
}
