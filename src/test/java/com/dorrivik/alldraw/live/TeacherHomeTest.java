/*
 * Opens a teacher's home page the way an avatar tap on a video does, with type 2 and the teacher
 * id, and checks it against the server's data. It checks the name and bio, and a like total equal
 * to the zan of video 1003. A follow must turn the button to 已关注 and raise the fan count by one.
 * The page must also list two courses, and one short video in the SortVideoFra list whose tap
 * starts VideoDetailActivity.
 */
package com.dorrivik.alldraw.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.fragment.SortVideoFra;
import com.dorrivik.alldraw.ui.study.TeacherHomeActivity;
import com.dorrivik.alldraw.ui.video.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 73: a teacher's home page: profile, follow, courses and short videos. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void followTeacherAndSeeCoursesAndVideos() {
        AppRule.login("13800000001");
        // VideoDetailAdapter's avatar tap on a teacher's video: type 2, id = the teacher's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherHomeActivity.class)
                .putExtra("type", 2).putExtra("id", "851");
        TeacherHomeActivity home = Robolectric.buildActivity(TeacherHomeActivity.class, intent).setup().get();
        TextView follow = home.findViewById(R.id.follow);
        TextView fans = home.findViewById(R.id.fensi);
        // Name and follow state are awaited together because both come from the profile load, and
        // the button must read +关注 before it is clicked.
        AppRule.await(() -> "周老师".equals(text(home, R.id.name)) && "+关注".equals(follow.getText().toString()));
        assertEquals("美术学院毕业，从事素描与色彩教学十年。", text(home, R.id.info));
        // The expected like total is read from the server's videos record with id 1003 rather than
        // written as a literal, so it follows that record's zan value.
        String likes = String.valueOf(AppRule.server().records("videos").stream()
                .filter(v -> "1003".equals(v.get("id"))).findFirst().get().get("zan"));
        assertEquals(likes, text(home, R.id.huozan));

        // The fan count is read just before the click; the wait below expects exactly one more,
        // e.g. 7 becomes 8.
        int before = Integer.parseInt(fans.getText().toString());
        follow.performClick();
        AppRule.await(() -> "已关注".equals(follow.getText().toString())
                && String.valueOf(before + 1).equals(fans.getText().toString()));

        RecyclerView courses = home.findViewById(R.id.recycler);
        AppRule.await(() -> courses.getAdapter().getItemCount() == 2);
        // The video list belongs to a SortVideoFra that may not be attached yet, so the null check
        // comes first in the same condition.
        AppRule.await(() -> LiveViews.list(home, SortVideoFra.class) != null
                && LiveViews.list(home, SortVideoFra.class).getAdapter().getItemCount() == 1);
        LiveViews.row(LiveViews.list(home, SortVideoFra.class), 0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the current text of the view with the given id in the home activity; the cast is
     * unchecked, so the id must name a TextView.
     */
    private static String text(TeacherHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
