/*
 * Runs a home tab with three swipeable pages, two `SortVideoDetailFra` lists (codes 1 and 2) and
 * one `LiveDetailFra` (code 3), plus a strip of up to three live avatars and a left button. For
 * `userType` "3" on the live page, the button starts a broadcast; otherwise it opens video upload.
 * `init` builds the pages, opens the middle one and loads the avatar strip. Each page change stops
 * all video playback, makes the selected page load its first data, updates the button icon and
 * reloads the avatars. `startLive` checks the stored real-name flag and the day's broadcast record
 * to choose the real-name screen, the setup screen or the push screen. A `RefreshEvent` with type
 * 100 reloads the live page and the avatars.
 */
package com.dorrivik.alldraw.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JzvdStd;

import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.base.BaseFragment;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.FraHomeLiveBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.mine.LiveMoreActivity;
import com.dorrivik.alldraw.ui.mine.ShimingActivity;
import com.dorrivik.alldraw.ui.mine.StartLiveActivity;
import com.dorrivik.alldraw.ui.mine.UploadVideoAcivity;
import com.dorrivik.alldraw.ui.video.LiveDetailFra;
import com.dorrivik.alldraw.ui.video.LivePushActivity;
import com.dorrivik.alldraw.ui.video.SortVideoDetailFra;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeLiveFra extends BaseFragment<FraHomeLiveBinding> {

    /**
     * Order is fixed: indexes 0 and 1 are cast to `SortVideoDetailFra` and index 2 to
     * `LiveDetailFra` elsewhere in this class.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected FraHomeLiveBinding getBinding() {
        return FraHomeLiveBinding.inflate(getLayoutInflater());
    }


    @Override
    protected void init() {
        // Tab titles match the fragments by index: follow, recommend, live.
        String[] ss = {" 关注 ","" +
                " 推荐 ","" +
                " 直播 "};
        // Cleared so that running `init` again does not append a second set of pages.
        fragments.clear();
        fragments.add(new SortVideoDetailFra(1));
        fragments.add(new SortVideoDetailFra(2));
        fragments.add(new LiveDetailFra(3));

        binding.tab.setViewPager(binding.viewPager, ss, getChildFragmentManager(), fragments);
        // Opens on the recommend page at index 1.
        binding.viewPager.setCurrentItem(1);
        // Posted so the refresh runs after `init` returns rather than during view setup.
        binding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                ((SortVideoDetailFra) (fragments.get(1))).refresh();
            }
        });
        zhiboPage();
    }

    @Override
    public void initListener() {
        binding.liveMore.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), LiveMoreActivity.class);
            intent.putExtra("type", 1);
            ActivityUtil.startActivity(getContext(), intent);
        });
        binding.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                搜索
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("type", 1);
                ActivityUtil.startActivity(getContext(), intent);

            }
        });
//        发布动画 和 开播
        binding.leftIcon.setOnClickListener(view -> {
            // A broadcast starts only on page index 2 and only when the saved `userType` is "3";
            // any other case opens the upload screen with request code 111.
            if (binding.viewPager.getCurrentItem() == 2 && TextUtils.equals("3", SharePrefUtil.getString("userType", ""))) {
                startLive();
            } else {
                startActivityForResult(new Intent(getContext(), UploadVideoAcivity.class), 111);
            }
        });
        // Asks the pager's parents not to intercept its touch events.
        binding.viewPager.requestDisallowInterceptTouchEvent(true);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
//                暂停视频播放
                JzvdStd.releaseAllVideos();
                Log.e("TAD", "===onPageSelected==" + i);
                // Indexes 0 and 1 are video lists and reset the icon to the release image; index 2
                // swaps in the live icon only for `userType` "3", otherwise the icon is left
                // unchanged.
                if (i < 2) {
                    ((SortVideoDetailFra) fragments.get(i)).loadFirst();
                    binding.leftIcon.setImageResource(R.mipmap.ic_release2);
                } else {
                    ((LiveDetailFra) fragments.get(i)).loadFirst();
                    if (TextUtils.equals("3", SharePrefUtil.getString("userType", ""))) {
                        binding.leftIcon.setImageResource(R.mipmap.live17);
                    }
                }
                // The avatar strip is reloaded on every page switch.
                zhiboPage();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void startLive() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Formats today's date as yyyy-MM-dd with `Locale.US`, so the digits stay ASCII whatever
        // the device locale is.
        map.put("day", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));

        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboRecord(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>() {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);

                        // Without the stored real-name flag the user is sent to `ShimingActivity`,
                        // whatever the broadcast record says.
                        if (SharePrefUtil.getBoolean("shiMing", false)) {
//                判断当天开播记录
                            if (TextUtils.equals("0", bean.haveLive)) {
                                ActivityUtil.startActivity(HomeLiveFra.this.getContext(), new Intent(HomeLiveFra.this.getContext(), StartLiveActivity.class));
                            } else {
//                直播
                                AndPermission.with(HomeLiveFra.this.getContext())
                                        .runtime()
                                        .permission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")
                                        .onGranted(new Action<List<String>>() {
                                            @Override
                                            public void onAction(List<String> permissions) {
//                            跳转直播
                                                Intent intent = new Intent(HomeLiveFra.this.getContext(), LivePushActivity.class);
                                                // The push screen reuses the name, description and
                                                // id returned in the day's record.
                                                intent.putExtra("title", bean.name);
                                                intent.putExtra("miaoshu", bean.miaoshu);
                                                intent.putExtra("id", bean.id);
                                                HomeLiveFra.this.startActivity(intent);
                                            }
                                        })
                                        .start();
                            }
                        } else {
                            ActivityUtil.startActivity(HomeLiveFra.this.getContext(), new Intent(HomeLiveFra.this.getContext(), ShimingActivity.class));
                        }


                    }
                });
    }

    /**
     * Requests the live list at the inherited `pageNo` only to fill the three avatar slots.
     */
    private void zhiboPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);

        ObservableUtil.addObservable(RetrofitClient.getApiService().zhiboPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>() {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // Each slot shows the matching entry's `headimg` only if the list reaches
                        // that position. For example, two entries show image1 and image2 and hide
                        // image3.
                        if (bean.dataList.size() >= 1) {
                            binding.image1.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(HomeLiveFra.this.getContext(), bean.dataList.get(0).headimg, binding.image1);
                        } else {
                            binding.image1.setVisibility(View.GONE);
                        }
                        if (bean.dataList.size() >= 2) {
                            binding.image2.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(HomeLiveFra.this.getContext(), bean.dataList.get(1).headimg, binding.image2);
                        } else {
                            binding.image2.setVisibility(View.GONE);
                        }
                        if (bean.dataList.size() >= 3) {
                            binding.image3.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(HomeLiveFra.this.getContext(), bean.dataList.get(2).headimg, binding.image3);
                        } else {
                            binding.image3.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only event type 100 is handled, and it refreshes the live page at index 2 along with the
        // avatars.
        if (event.type == 100) {
            ((LiveDetailFra) fragments.get(2)).refresh();
            zhiboPage();
        }
    }
}
