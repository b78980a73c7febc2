/*
 * Manages courses on two tab pages backed by CourseManngerFra, with a title button that opens
 * AddCourseActivity. Fragments and tabs are added in matching order, and the tab listener moves
 * the ViewPager because swiping is disabled. The first page is built with 2 and the second with 1.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityMyCourseManngerBinding;
import com.dorrivik.alldraw.ui.fragment.CourseManngerFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;

/*
 *课程管理
 */
public class CourseManngerActivity extends BaseActivity<ActivityMyCourseManngerBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityMyCourseManngerBinding getBinding() {
        return ActivityMyCourseManngerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("课程管理");

        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("+新增");

        // Order matters because the tab position is used as the page index: tab 0 shows
        // CourseManngerFra(2) and tab 1 shows CourseManngerFra(1).
        fragments.add(new CourseManngerFra(2));
        fragments.add(new CourseManngerFra(1));

        viewpagerAdapter = new ViewpagerAdapter(mContext);

        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swipes are off, so the tab listener is the only way to change page.
        binding.viewPager.setUserInputEnabled(false);

        viewpagerAdapter.addData(fragments);

        binding.tab.addTab(binding.tab.newTab().setText("套餐课程"));
        binding.tab.addTab(binding.tab.newTab().setText("单课"));
        // Applies the base class's tooltip handling to the tabs after they are added.
        hideToolTipText(binding.tab);
    }

    @Override
    public void initListener() {

        baseBinding.rightText.setOnClickListener(v -> {
            // Starts AddCourseActivity with no extras.
            ActivityUtil.startActivity(mContext, new Intent(mContext, AddCourseActivity.class));
        });

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index maps directly to the fragment index set up in init.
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
