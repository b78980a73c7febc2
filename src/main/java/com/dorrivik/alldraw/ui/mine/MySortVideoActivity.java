/*
 * Shows two video lists in tabs, labelled 我的视频 and 收藏的视频. Each list is a SortVideoFra built with
 * null and either 3 or 4. The title bar's right text opens the upload screen. Swiping is turned
 * off, so the tab listener is the only thing that changes pages. When the upload screen returns
 * result code 111, only the first fragment is refreshed.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivitySaleBinding;
import com.dorrivik.alldraw.ui.fragment.SortVideoFra;

import java.util.ArrayList;

public class MySortVideoActivity extends BaseActivity<ActivitySaleBinding> {
    private ViewpagerAdapter viewpagerAdapter;
    /**
     * Holds the fragments in tab order; index 0 must stay the own-videos list because
     * onActivityResult casts and refreshes fragments.get(0).
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivitySaleBinding getBinding() {
        return ActivitySaleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        baseBinding.title.setText("视频");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("上传视频");

        //我的视频
        fragments.add(new SortVideoFra(null,3));
        //收藏的视频
        fragments.add(new SortVideoFra(null,4));

        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // With swiping disabled, the page changes only through the tab listener in initListener.
        binding.viewPager.setUserInputEnabled(false);
        // The fragment order here must match the tab order added below, because the tab position
        // is used directly as the page index.
        viewpagerAdapter.addData(fragments);

        binding.tab.addTab(binding.tab.newTab().setText("我的视频"));
        binding.tab.addTab(binding.tab.newTab().setText("收藏的视频"));
        hideToolTipText(binding.tab);
        // The layout's submit button is not used on this screen.
        binding.btnSubmit.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,UploadVideoAcivity.class);
                // Request code 111 is sent, and the handler below compares the result code with
                // the same number, so the upload screen has to return 111 for the list to refresh.
                startActivityForResult(intent,111);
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

    @Override
    protected void getList() {
        super.getList();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks resultCode, not requestCode, so any screen started from here that finishes
        // with 111 refreshes the first tab.
        if(resultCode == 111){
            SortVideoFra fra = (SortVideoFra) fragments.get(0);
            fra.refresh();
        }
    }


}
