/*
 * Transaction-history screen with two tabs, "支出" and "收益", backed by TransactionFra(2) and
 * TransactionFra(1) in a ViewPager2. Swiping is disabled, so the tab listener is the only way to
 * change pages.
 */
package com.dorrivik.alldraw.ui.mine;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityMyCourseManngerBinding;
import com.dorrivik.alldraw.ui.fragment.TransactionFra;

import java.util.ArrayList;

//交易记录
public class TransactionActivity extends BaseActivity<ActivityMyCourseManngerBinding> {

    private ViewpagerAdapter viewpagerAdapter;

    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityMyCourseManngerBinding getBinding() {
        return ActivityMyCourseManngerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("交易记录");
        // The fragment order must match the tab order below, because the tab position is used
        // directly as the page index.
        fragments.add(new TransactionFra(2));
        fragments.add(new TransactionFra(1));

        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // With swiping off, the pager never changes on its own, so the tabs need no update from
        // the pager.
        binding.viewPager.setUserInputEnabled(false);

        viewpagerAdapter.addData(fragments);
        binding.tab.addTab(binding.tab.newTab().setText("支出"));
        binding.tab.addTab(binding.tab.newTab().setText("收益"));
        hideToolTipText(binding.tab);
    }

    @Override
    public void initListener() {
        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows TransactionFra(2) and tab 1 shows TransactionFra(1).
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
