/*
 * Shows three TeacherFra pages in a ViewPager2 under matching tabs, with swiping off so that only
 * a tab selection changes the page.
 */
package com.dorrivik.alldraw.ui.mine;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityMyFollowBinding;
import com.dorrivik.alldraw.ui.fragment.TeacherFra;

import java.util.ArrayList;

public class MyFollowActivity extends BaseActivity<ActivityMyFollowBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    ArrayList<Fragment> fragments=new ArrayList<>();

    @Override
    protected ActivityMyFollowBinding getBinding() {
        return ActivityMyFollowBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的关注");
        // The three pages follow the order of the tabs added below, so a tab's position equals its
        // page index.
        fragments.add(new TeacherFra(2));
        fragments.add(new TeacherFra(3));
        fragments.add(new TeacherFra(4));
        viewpagerAdapter=new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // With user input disabled, the pager can only be moved by the tab listener in
        // initListener.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);

        binding.tab.addTab(binding.tab.newTab().setText("艺术家"));
        binding.tab.addTab(binding.tab.newTab().setText("机构"));
        binding.tab.addTab(binding.tab.newTab().setText("画廊"));
        hideToolTipText(binding.tab);
    }

    @Override
    public void initListener() {
        // Each tab's position maps directly to the page shown; unselect and reselect do nothing.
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
