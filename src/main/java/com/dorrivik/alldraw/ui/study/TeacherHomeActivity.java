/*
 * Shows the profile page of a member (type 1, the default) or a teacher (any other type), keyed by
 * the "id" intent extra. init picks the branch and starts the profile request. Its callback stores
 * the response in resultBean and calls initView, which fills the header, follow button and
 * counters, and builds the two SortVideoFra pages once. A tap on the follow button calls the
 * matching follow endpoint, flips the button's label, then reloads the profile so initView sets
 * the button again from the server's data. A RefreshEvent of type 21 also reloads the profile.
 */
package com.dorrivik.alldraw.ui.study;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.adapter.CourseingAdapter;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityTeacherHome2Binding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.fragment.SortVideoFra;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.dorrivik.alldraw.util.StringUtil;
import com.dorrivik.alldraw.util.loadimg.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherHomeActivity extends BaseActivity<ActivityTeacherHome2Binding> {
    private String id;
    /**
     * Latest profile response. It is null until the first profile request returns, and both follow
     * handlers ignore taps while it is null.
     */
    private ResultBean resultBean;
    private int type;//1,2
    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Pages for the view pager. They are built on the first initView call only, so later profile
     * reloads reuse them instead of adding duplicates.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created only in the teacher branch of init, so it stays null for type 1, where
     * teacherTechengPage is never called.
     */
    private CourseingAdapter courseingAdapter;

    @Override
    protected ActivityTeacherHome2Binding getBinding() {
        return ActivityTeacherHome2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.titleLayout.setVisibility(View.GONE);
        // A missing "type" extra falls back to 1, which takes the member branch everywhere below.
        type = getIntent().getIntExtra("type", 1);
        id = getIntent().getStringExtra("id");
        binding.follow.setVisibility(View.VISIBLE);
        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is turned off, so the page changes only through the tab listener in
        // initListener.
        binding.viewPager.setUserInputEnabled(false);
        // Tab positions 0 and 1 line up with the two SortVideoFra pages that initView adds in the
        // same order.
        binding.tab.addTab(binding.tab.newTab().setText("短视频"));
        binding.tab.addTab(binding.tab.newTab().setText("寄售"));
        hideToolTipText(binding.tab);
        // Member profiles hide the course list and the ll4 row. Teacher profiles get a horizontal
        // course list, loaded by a separate request that runs alongside the profile request.
        if (type == 1) {
            binding.recycler.setVisibility(View.GONE);
            binding.text.setVisibility(View.GONE);
            binding.ll4.setVisibility(View.GONE);
            binding.line4.setVisibility(View.GONE);
            memberGerenzhuye();
        } else {
            courseingAdapter = new CourseingAdapter();
            binding.recycler.setAdapter(courseingAdapter);
            binding.recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            teacherGerenzhuye();
            teacherTechengPage();
        }
    }

    @Override
    public void initListener() {
        // A transparent expanded title means the nickname set in initView shows only once the
        // toolbar collapses.
        binding.toolbarLayout.setExpandedTitleColor(Color.parseColor("#00000000"));
        binding.toolbarLayout.setCollapsedTitleTextColor(Color.parseColor("#ffffff"));
        binding.leftText.setOnClickListener(v -> {
            finish();
        });
        // Uses the same type split as init, so a member page follows a member and a teacher page
        // follows a teacher.
        binding.follow.setOnClickListener(v -> {
            if (type == 1) {
                guanzhuMember();
            } else {
                guanzhuTeacher();
            }
        });
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

    private void guanzhuTeacher() {
        // Without a loaded profile there is no teacherId to send, so the tap does nothing.
        if (resultBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", resultBean.teacherId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuTeacher(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The button flips by its current label, not by the response. The
                        // teacherGerenzhuye call below then reloads the profile, and initView sets
                        // the label again from ifGuanzhu, so the server's answer has the last
                        // word.
                        if (TextUtils.equals("+关注", binding.follow.getText().toString())) {
                            binding.follow.setTextColor(Color.parseColor("#ffffff"));
                            binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                            binding.follow.setText("已关注");
                        } else {
                            binding.follow.setTextColor(Color.parseColor("#333333"));
                            binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                            binding.follow.setText("+关注");
                        }
                        teacherGerenzhuye();
                        // RefreshEvent 15 goes to other subscribers. onMessageEvent here handles
                        // only 21, so this post does not trigger another reload.
                        EventBus.getDefault().post(new RefreshEvent(15));
                    }
                });
    }

    private void guanzhuMember() {
        if (resultBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", resultBean.memberId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().guanzhuMember(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // Unlike the teacher path, this path also posts a bare ListBean before
                        // flipping the label.
                        EventBus.getDefault().post(new ListBean());
                        if (TextUtils.equals("+关注", binding.follow.getText().toString())) {
                            binding.follow.setTextColor(Color.parseColor("#ffffff"));
                            binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                            binding.follow.setText("已关注");
                        } else {
                            binding.follow.setTextColor(Color.parseColor("#333333"));
                            binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                            binding.follow.setText("+关注");
                        }
                        memberGerenzhuye();
                        EventBus.getDefault().post(new RefreshEvent(15));
                    }
                });
    }

    /**
     * Fetches the teacher profile for the intent id and passes it to initView. It runs at start,
     * after a follow, and on RefreshEvent 21.
     */
    private void teacherGerenzhuye() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherGerenzhuye(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        resultBean = bean;
                        initView();
                    }
                });
    }

    private void memberGerenzhuye() {
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().memberGerenzhuye(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        resultBean = bean;
                        initView();
                    }
                });
    }

    private void teacherTechengPage() {
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", id);
        map.put("type", "");
        map.put("pageNo", "1");
        // pageNo "1" with pageSize Integer.MAX_VALUE requests every course in one page, and
        // loadData replaces whatever the list held before.
        map.put("pageSize", Integer.MAX_VALUE);
        ObservableUtil.addObservable(RetrofitClient.getApiService().teacherTechengPage(ObservableUtil.getRequestBody(map))
                , new SpotsCallBack<ListBean>() {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        courseingAdapter.loadData(bean.dataList);
                    }
                });
    }

    /**
     * Returns early until a profile has arrived. Every profile reload runs it again in full, so
     * each view it touches is set from the latest resultBean.
     */
    private void initView() {
        if (resultBean == null) {
            return;
        }
        if (fragments.size() == 0) {
            // Both pages take memberId, even on teacher profiles. The second argument, 1 or 2,
            // matches the tab order.
            fragments.add(new SortVideoFra(resultBean.memberId, 1));
            fragments.add(new SortVideoFra(resultBean.memberId, 2));
            viewpagerAdapter.addData(fragments);
        }
        GlideUtil.loadImg(mContext, resultBean.headimg, binding.headImg);
        GlideUtil.loadImg(mContext, resultBean.headimg, binding.image2);
        binding.toolbarLayout.setTitle(resultBean.nickname);
        binding.name.setText(resultBean.nickname);
        binding.info.setText(resultBean.jianjie);
        // When ifMy is "1", the follow button is hidden. Otherwise, ifGuanzhu "1" gives the
        // followed style, and any other value, including null, gives the "+关注" style.
        if (TextUtils.equals("1", resultBean.ifMy)) {
            binding.follow.setVisibility(View.GONE);
        } else {
            binding.follow.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", resultBean.ifGuanzhu)) {
                binding.follow.setTextColor(Color.parseColor("#ffffff"));
                binding.follow.setBackgroundResource(R.drawable.rect_917a60_50);
                binding.follow.setText("已关注");
            } else {
                binding.follow.setTextColor(Color.parseColor("#333333"));
                binding.follow.setBackgroundResource(R.drawable.rect_maincolor_50);
                binding.follow.setText("+关注");
            }
        }
        binding.fensi.setText(StringUtil.formatNumberWithUnit(resultBean.fensi));
        binding.guanzhu.setText(StringUtil.formatNumberWithUnit(resultBean.guanzhu));
        binding.huozan.setText(StringUtil.formatNumberWithUnit(resultBean.huozan));
        binding.shouyi.setText(StringUtil.formatNumberWithUnit(resultBean.shouyi));
        // On teacher profiles, ll4 and line4 stay visible only when teacherId equals the
        // memberTeacherId stored in SharePrefUtil. Once hidden, nothing here shows them again.
        // Member profiles already hid them in init.
        if (type == 2) {
            if (!TextUtils.equals(resultBean.teacherId, SharePrefUtil.getString("memberTeacherId", ""))) {
                binding.ll4.setVisibility(View.GONE);
                binding.line4.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only type 21 is handled. It reloads the profile of the current kind, which runs initView
        // again.
        switch (event.type) {
            case 21:
                if (type == 1) {
                    memberGerenzhuye();
                } else {
                    teacherGerenzhuye();
                }
                break;

        }
    }
}
