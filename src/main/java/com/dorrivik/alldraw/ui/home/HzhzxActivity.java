/*
 * Hosts two tabs, "参展" and "看展", each an HzhzxFra built with index 0 or 1, in a pager inside a
 * layout with its own back button. The base title bar and the right icon are hidden. Tapping rl
 * may post a RefreshEvent(100) for other listeners.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityHomeArtistBinding;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.fragment.HzhzxFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HzhzxActivity extends BaseActivity<ActivityHomeArtistBinding> {

    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityHomeArtistBinding getBinding() {
        return ActivityHomeArtistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        baseBinding.titleLayout.setVisibility(View.GONE);

        String[] tabs = new String[]{"参展", "看展"};

        // Fragment order must match the tabs array: index 0 pairs with "参展" and index 1 with "看展".
        fragments.add(new HzhzxFra(0));
        fragments.add(new HzhzxFra(1));

        binding.tab.setViewPager(binding.viewPager, tabs, getSupportFragmentManager(), fragments);
        binding.rightIcon.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        binding.rl.setOnClickListener(view -> {
            // The event is posted only when isFastDoubleClick returns true; otherwise the tap does
            // nothing.
            if (ActivityUtil.isFastDoubleClick()) {
                EventBus.getDefault().post(new RefreshEvent(100));
            }
        });

        binding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WebActivity with a title and the fixed id "3" as extras.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "作品上传规则");
                intent.putExtra("id", "3");
                ActivityUtil.startActivity(mContext, intent);
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


}
