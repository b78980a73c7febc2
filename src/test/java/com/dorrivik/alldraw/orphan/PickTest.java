package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.PickActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.jzvd.Jzvd;

/** PickActivity (nothing opens it): pages through the picked media; a video page plays its file. */
@RunWith(RobolectricTestRunner.class)
public class PickTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void pageThroughPickedMedia() {
        ArrayList<LocalMedia> media = new ArrayList<>();
        media.add(LocalMedia.generateLocalMedia("/sdcard/DCIM/a.jpg", "image/jpeg"));
        media.add(LocalMedia.generateLocalMedia("/sdcard/DCIM/b.mp4", "video/mp4"));
        // The extras it reads: the media list "bean" and the start index "position".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickActivity.class)
                .putParcelableArrayListExtra("bean", media).putExtra("position", 0);
        PickActivity pick = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        TextView title = pick.findViewById(R.id.title);
        assertEquals("1/2", title.getText().toString());
        // The screen's own posted start (select the start page, play it if a video) runs once the pages are laid out.
        ViewPager pager = pick.findViewById(R.id.recycler);
        AppRule.await(() -> pager.getChildCount() == 2);
        shadowMainLooper().idle();

        pager.setCurrentItem(1, false);
        AppRule.await(() -> "2/2".equals(title.getText().toString()));
        assertNotNull(Jzvd.CURRENT_JZVD);
        assertEquals("/sdcard/DCIM/b.mp4", Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString());
    }
}
