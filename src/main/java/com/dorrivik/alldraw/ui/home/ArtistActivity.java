/*
 * Shows two ArtistFra pages, built with 0 and 1, under the tabs " 全部 " and " 我的关注 ", and hides the
 * base title bar. Header controls: rl can post a RefreshEvent, rightIcon opens WebActivity and
 * back finishes the activity.
 */
package com.dorrivik.alldraw.ui.home;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.bean.event.RefreshEvent;
import com.dorrivik.alldraw.databinding.ActivityHomeArtistBinding;
import com.dorrivik.alldraw.ui.WebActivity;
import com.dorrivik.alldraw.ui.fragment.ArtistFra;
import com.dorrivik.alldraw.util.ActivityUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ArtistActivity extends BaseActivity<ActivityHomeArtistBinding> {

    /**
     * The list order must match the tabs array in init, because setViewPager pairs them by index.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected ActivityHomeArtistBinding getBinding() {
        return ActivityHomeArtistBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // The layout supplies its own back and rightIcon controls, which are wired in
        // initListener.
        baseBinding.titleLayout.setVisibility(View.GONE);
        String[] tabs = {" 全部 ", " 我的关注 "};
        fragments.add(new ArtistFra(0));
        fragments.add(new ArtistFra(1));
        // tabs[i] labels fragments.get(i), so both must keep the same length and order.
        binding.tab.setViewPager(binding.viewPager, tabs, getSupportFragmentManager(), fragments);
    }


    @Override
    public void initListener() {
        binding.rl.setOnClickListener(view -> {
            // RefreshEvent(100) is posted only when ActivityUtil.isFastDoubleClick() returns true
            // on this tap, and it reaches whatever subscribes to that event type.
            if (ActivityUtil.isFastDoubleClick())
                EventBus.getDefault().post(new RefreshEvent(100));
        });
        binding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "作品上传规则");
                // "title" and "id" go to WebActivity as string extras, and the id is fixed at "3".
                intent.putExtra("id", "3");
                ActivityUtil.startActivity(mContext, intent);
            }
        });
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }



}
