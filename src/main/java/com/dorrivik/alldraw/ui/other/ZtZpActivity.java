/*
 * Shows a titled page of one or two ZtzpFra lists for the id passed in the launching intent. init
 * reads the intent, builds the fragments and their tabs in matching order, and gives the fragments
 * to a ViewpagerAdapter. initListener then makes tab selection the only way to move between pages.
 */
package com.dorrivik.alldraw.ui.other;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivitySaleBinding;
import com.dorrivik.alldraw.ui.fragment.ZtzpFra;

import java.util.ArrayList;

public class ZtZpActivity extends BaseActivity<ActivitySaleBinding> {
    ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewpagerAdapter viewpagerAdapter;
    private int type;
    private String id;

    @Override
    protected ActivitySaleBinding getBinding() {
        return ActivitySaleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText(getIntent().getStringExtra("title"));
        // A missing "type" extra falls back to 2, so only an explicit 1 produces the two-tab
        // layout.
        type=getIntent().getIntExtra("type",2);
        id=getIntent().getStringExtra("id");

        if (type==1){
            // The fragments list and the tabs must be filled in the same order, because a tab's
            // position is used directly as the pager index.
            fragments.add(new ZtzpFra(1,id));
            fragments.add(new ZtzpFra(2,id));
            binding.tab.addTab(binding.tab.newTab().setText("获奖作品"));
            binding.tab.addTab(binding.tab.newTab().setText("报名作品"));
        }else {
            fragments.add(new ZtzpFra(2,id));
            binding.tab.addTab(binding.tab.newTab().setText("报名作品" ));
        }


        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is turned off, so the pager and the tab strip can only fall out of step if
        // something other than the tab listener changes the page.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);

        hideToolTipText(binding.tab);

        binding.btnSubmit.setVisibility(View.GONE);

    }

    @Override
    public void initListener() {

        binding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position maps one-to-one onto the fragments list; with type 2 there is a
                // single tab, so this is always 0.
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
