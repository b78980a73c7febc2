/*
 * Live-room "more" screen with its own back and search controls in place of the shared title bar.
 * Two LiveMoreFra pages, built with arguments 1 and 2, are paired in order with the two tab titles
 * in one ViewPager. The screen opens on the second page.
 */
package com.dorrivik.alldraw.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityLiveMoreBinding;
import com.dorrivik.alldraw.ui.SearchActivity;
import com.dorrivik.alldraw.ui.fragment.LiveMoreFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;

/**直播间更多
 *
 */
public class LiveMoreActivity extends BaseActivity<ActivityLiveMoreBinding> {

    ArrayList<Fragment> fragments=new ArrayList<>();

    @Override
    protected ActivityLiveMoreBinding getBinding() {
        return ActivityLiveMoreBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The shared title bar is hidden because this layout supplies its own back button and
        // right-hand search text.
        baseBinding.titleLayout.setVisibility(View.GONE);
        // Cleared before adding so that running init again does not leave four fragments for two
        // titles.
        fragments.clear();
        fragments.add(new LiveMoreFra(1));
        fragments.add(new LiveMoreFra(2));
        binding.tab.setViewPager(binding.viewPager, new String[]{"关注", "推荐"}, getSupportFragmentManager(), fragments);
        // Index 1 is the second tab, so the screen starts on the LiveMoreFra(2) page.
        binding.viewPager.setCurrentItem(1);
    }

    @Override
    public void initListener() {
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, SearchActivity.class);
                // The search screen is opened with type 1.
                intent.putExtra("type", 1);
                ActivityUtil.startActivity(mContext, intent);
            }
        });
    }
}
