/*
 * Shows a full-screen pager over a list of media items passed in the intent, opened at a given
 * index, and plays the current page's video on a loop. init reads the list and the start index,
 * sets the adapter and, once layout has run, starts the matching page's player. Each later page
 * selection updates the counter title and repeats the same search. Playback goes through the app's
 * proxy URL for the path stored as the player's tag, and onPause releases every player.
 */
package com.dorrivik.alldraw.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.alldraw.MyApp;
import com.dorrivik.alldraw.adapter.PickAdapter;
import com.dorrivik.alldraw.base.BaseActivity;
import com.dorrivik.alldraw.databinding.ActivityPickBinding;

import java.util.LinkedHashMap;
import java.util.List;

public class PickActivity extends BaseActivity<ActivityPickBinding> {

    private PickAdapter adapter;
    private List<LocalMedia> videoList;
    private int position;

    @Override
    protected ActivityPickBinding getBinding() {
        return ActivityPickBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // R here is the picture library's resource class, so the black colour and the back icon
        // come from it.
        baseBinding.getRoot().setBackgroundResource(R.color.black);
        baseBinding.leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ps_ic_back, 0, 0, 0);
        // The "bean" extra must be present: a missing list leaves videoList null, and size() below
        // throws.
        videoList = getIntent().getParcelableArrayListExtra("bean");
        position = getIntent().getIntExtra("position", 0);
        // position + 1 is computed before the string join, so index 0 of a 5-item list shows 1/5.
        baseBinding.title.setText(position + 1 + "/" + videoList.size());
        adapter = new PickAdapter(this, videoList) ;
        binding.recycler.setAdapter(adapter);
        // Posted so the pager has laid out its child pages before they are scanned.
        binding.recycler.post(new Runnable() {
            @Override
            public void run() {
                binding.recycler.setCurrentItem(position);
                //开始播放视频
                Jzvd.releaseAllVideos();
                int childCount = binding.recycler.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    PickAdapter.ViewHolder holder = (PickAdapter.ViewHolder) binding.recycler.getChildAt(i).getTag();

                    Jzvd videoPlayer = holder.videoplayer;
                    if (holder.mPosition == position && videoPlayer.getVisibility() == View.VISIBLE) {
                        String videoPath = MyApp.self.getProxy().getProxyUrl((String) videoPlayer.getTag());
                        LinkedHashMap<String, Object> urlList = new LinkedHashMap<>();
                        urlList.put("高清", videoPath);
                        final JZDataSource jzDataSource = new JZDataSource(urlList, "");
                        jzDataSource.looping = true;
                        videoPlayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);

                        videoPlayer.startVideo();
                        return;
                    }
                }
            }
        });

        binding.recycler.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // This parameter shadows the field, which keeps the launch index unchanged.
                baseBinding.title.setText(position + 1 + "/" + videoList.size());
                //开始播放视频
                Jzvd.releaseAllVideos();
                int childCount = binding.recycler.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    PickAdapter.ViewHolder holder = (PickAdapter.ViewHolder) binding.recycler.getChildAt(i).getTag();

                    Jzvd videoPlayer = holder.videoplayer;
                    if (holder.mPosition == position && videoPlayer.getVisibility() == View.VISIBLE) {
                        String videoPath = MyApp.self.getProxy().getProxyUrl((String) videoPlayer.getTag());
                        LinkedHashMap<String, Object> urlList = new LinkedHashMap<>();
                        urlList.put("高清", videoPath);
                        final JZDataSource jzDataSource = new JZDataSource(urlList, "");
                        jzDataSource.looping = true;
                        videoPlayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);

                        videoPlayer.startVideo();
                        return;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops every player when the screen leaves the foreground, and no
        // player is restarted on resume.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void initListener() {

    }
}
