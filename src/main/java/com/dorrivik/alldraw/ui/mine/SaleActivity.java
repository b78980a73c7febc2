/*
 * Shows the user's consignment works in two pages, SaleFra(1) and SaleFra(2), inside a pager that
 * the two-tab bar drives. Tab positions match the order of the fragment list. The title-bar icon
 * and the submit button both open ReleaseJiShouActivity with request code 0x70. The button first
 * requires the "shiMing" flag that ShimingActivity saves. A RefreshEvent of type 18 reloads the
 * first page.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivitySaleBinding;
import com.dorrivik.alldraw.ui.fragment.SaleFra;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.dorrivik.alldraw.util.SharePrefUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 我卖出的
public class SaleActivity extends BaseActivity<ActivitySaleBinding> {

    /**
     * Index 0 holds SaleFra(1) and index 1 holds SaleFra(2). The tab listener and the type-18
     * handler both depend on this order.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewpagerAdapter viewpagerAdapter;

    @Override
    protected ActivitySaleBinding getBinding() {
        return ActivitySaleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("作品");
        fragments.add(new SaleFra(1));
        fragments.add(new SaleFra(2));
        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Swiping is off, so the page changes only through the tab listener and the selected tab
        // never drifts from the shown page.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);


        // Tabs are added in the same order as the fragments, so tab 0 maps to page 0 (SaleFra(1))
        // and tab 1 to page 1.
        binding.tab.addTab(binding.tab.newTab().setText("我发布的"));

        binding.tab.addTab(binding.tab.newTab().setText("我卖出的"));
        hideToolTipText(binding.tab);
    }


    @Override
    public void initListener() {
        baseBinding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon opens the release screen directly, with no "shiMing" check.
                Intent intent = new Intent(mContext, ReleaseJiShouActivity.class);
                startActivityForResult(intent, 0x70);
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the locally saved real-name flag, the user goes to ShimingActivity
                // instead. Once that succeeds, the flag is true and the next tap opens the release
                // screen.
                if (SharePrefUtil.getBoolean("shiMing", false)) {
                    Intent intent = new Intent(mContext, ReleaseJiShouActivity.class);
                    startActivityForResult(intent, 0x70);
                } else {
                    ActivityUtil.startActivity(mContext, new Intent(mContext, ShimingActivity.class));
                }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Only type 18 is handled here. It starts the pull-to-refresh of the page at index 0, the
        // SaleFra(1) list.
        if (event.type == 18) {
            ((SaleFra) fragments.get(0)).binding.layout.refreshLayout.autoRefresh();
        }
    }

}
