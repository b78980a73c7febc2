/*
 * Shows the user's footprint in four tabs: 全部, 画展, 商品 and 作品. Each tab can be switched into a
 * manage mode from the title bar. init sends one page request, and its response builds four
 * MyZujiFra over the same dataList, differing only in the first argument: "", "1", "3" and "4".
 * Until that response arrives the fragments list is empty, so the manage and tab handlers return
 * early. The right text toggles between 管理 and 完成, and that text is the only record of the current
 * mode.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.databinding.ActivityMyCollectBinding;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.http.SpotsCallBack;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.fragment.MyZujiFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyZujiActivity extends BaseActivity<ActivityMyCollectBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Filled only in the response callback, with the index matching the tab position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityMyCollectBinding getBinding() {
        return ActivityMyCollectBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的足迹");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("管理");

        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swipe is disabled, so pages change only through the tab listener below.
        binding.viewPager.setUserInputEnabled(false);


        binding.tab.addTab(binding.tab.newTab().setText("全部"));
        binding.tab.addTab(binding.tab.newTab().setText("画展"));
        binding.tab.addTab(binding.tab.newTab().setText("商品"));
        binding.tab.addTab(binding.tab.newTab().setText("作品"));
        hideToolTipText(binding.tab);


        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // pageSize is sent as a string, while pageNo is the inherited value. Only this single page
        // of up to 30 entries is loaded, and all tabs share it.
        map.put("pageSize", "30");
        ObservableUtil.addObservable(RetrofitClient.getApiService().zujiPage(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        // Cleared before refilling, so a repeated response does not leave eight
                        // entries in this list.
                        fragments.clear();

                        // All four fragments receive the same dataList. Tab positions 0 to 3 map
                        // to these four in the order they are added.
                        fragments.add(new MyZujiFra("", bean.dataList));
                        fragments.add(new MyZujiFra("1", bean.dataList));
                        fragments.add(new MyZujiFra("3", bean.dataList));
                        fragments.add(new MyZujiFra("4", bean.dataList));

                        viewpagerAdapter.addData(fragments);


                    }
                });
    }

    @Override
    public void initListener() {
        baseBinding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragments.isEmpty()) {
                    return;
                }
                // The current pager item picks which fragment toggles; the cast holds because
                // every element added is a MyZujiFra.
                MyZujiFra fra = (MyZujiFra) fragments.get(binding.viewPager.getCurrentItem());
                // The label text doubles as the mode flag: "管理" means manage mode is off, so a tap
                // turns it on and relabels to "完成", and the next tap reverses both.
                if (TextUtils.equals("管理", baseBinding.rightText.getText().toString())) {
                    baseBinding.rightText.setText("完成");
                    fra.setManage(true);
                } else {
                    baseBinding.rightText.setText("管理");
                    fra.setManage(false);
                }
            }
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs resets the label so that label and mode agree for the newly shown
                // page.
                baseBinding.rightText.setText("管理");
                // This must run before the lookup below, which reads getCurrentItem to find the
                // fragment whose manage mode is cleared.
                binding.viewPager.setCurrentItem(tab.getPosition());
                if (fragments.isEmpty()) {
                    return;
                }
                MyZujiFra fra = (MyZujiFra) fragments.get(binding.viewPager.getCurrentItem());
                fra.setManage(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
