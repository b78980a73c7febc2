/*
 * Shows the user's favourites in four tabs (All, Exhibitions, Goods and Works), each backed by a
 * MyCollectFra page in a ViewPager2. Selecting a tab moves the pager to the same index. The
 * right-hand title button switches between manage and done, and posts a CollectManageEvent over
 * EventBus: true when entering manage mode, false when leaving it.
 */
package com.dorrivik.alldraw.ui.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.dorrivik.alldraw.adapter.ViewpagerAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.CollectManageEvent;
import com.dorrivik.alldraw.databinding.ActivityMyCollectBinding;
import com.dorrivik.alldraw.ui.fragment.MyCollectFra;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

//我的收藏
public class MyCollectActivity extends BaseActivity<ActivityMyCollectBinding> {

    private ViewpagerAdapter viewpagerAdapter;
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityMyCollectBinding getBinding() {
        return ActivityMyCollectBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.title.setText("我的收藏");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("管理");
        // Page order must match the tab order added below, because the selected tab position is
        // used directly as the page index.
        fragments.add(new MyCollectFra(1, -1));
        fragments.add(new MyCollectFra(1, 1));
        fragments.add(new MyCollectFra(1, 3));
        fragments.add(new MyCollectFra(1, 4));
        viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        // Keeps all four pages alive instead of recreating them when switching tabs.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        // Swiping is disabled, so tabs are the only way to change pages and the pager cannot drift
        // away from the selected tab.
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);
        binding.tab.addTab(binding.tab.newTab().setText("全部"));
        binding.tab.addTab(binding.tab.newTab().setText("画展"));
        binding.tab.addTab(binding.tab.newTab().setText("商品"));
        binding.tab.addTab(binding.tab.newTab().setText("作品"));
        hideToolTipText(binding.tab);
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label holds the mode: "管理" means not managing, so tapping
                // enters manage mode. Changing these label strings anywhere else would break the
                // toggle.
                if (TextUtils.equals("管理", baseBinding.rightText.getText().toString())) {
                    baseBinding.rightText.setText("完成");
                    EventBus.getDefault().post(new CollectManageEvent(true));
                } else {
                    baseBinding.rightText.setText("管理");
                    EventBus.getDefault().post(new CollectManageEvent(false));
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
}
