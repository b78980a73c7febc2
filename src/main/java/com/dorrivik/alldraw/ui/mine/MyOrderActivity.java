/*
 * Shows three OrderListFra pages under tabs in its own header, which replaces the base title bar
 * and carries an exit button and a search button. The tab given by the "index" extra is selected
 * after setup, and each tab selection moves the pager to the same position.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityMyOrderBinding;
import com.dorrivik.alldraw.ui.fragment.OrderListFra;
import com.dorrivik.alldraw.ui.home.SearchResultActivity;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;

/**
 * 我的 - 订单
 */
public class MyOrderActivity extends BaseActivity<ActivityMyOrderBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    ArrayList<Fragment> fragments=new ArrayList<>();

    @Override
    protected ActivityMyOrderBinding getBinding() {
        return ActivityMyOrderBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的订单");
        // Hides the base status bar spacer and title bar; this layout's own statusBar view takes
        // the status bar height instead.
        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.titleLayout.setVisibility(View.GONE);
        binding.statusBar.getLayoutParams().height = statusBarHeight;
        // Page order matches the tab order below, so a tab's position is its page index.
        fragments.add(new OrderListFra(1));
        fragments.add(new OrderListFra(2));
        fragments.add(new OrderListFra(4));
        viewpagerAdapter=new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is off, so only a tab selection changes the page.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);
        binding.tab.addTab(binding.tab.newTab().setText("商品"));
        binding.tab.addTab(binding.tab.newTab().setText("作品"));
        binding.tab.addTab(binding.tab.newTab().setText("活动"));
        hideToolTipText(binding.tab);
        // Posting defers the selection until already queued main-thread work has run. "index" must
        // be 0, 1 or 2, since getTabAt returns null for any other position; with no extra, the
        // first tab is chosen.
        binding.tab.post(new Runnable() {
            @Override
            public void run() {
                binding.tab.getTabAt(getIntent().getIntExtra("index",0)).select();
            }
        });
    }

    @Override
    public void initListener() {
        binding.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header's left text closes the screen, standing in for the hidden base title
                // bar.
                finish();
            }
        });
        binding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SearchResultActivity with type 5 through ActivityUtil.
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("type", 5);
                ActivityUtil.startActivity(mContext, intent);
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

}
