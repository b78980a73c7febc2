/*
 * Opens CourseDireActivity with a plain intent and checks the list's row count and the hidden
 * empty view straight after setup. It then taps the title bar's right text and checks that
 * UploadVideoAcivity is the next activity started. No user is logged in first.
 */
package com.dorrivik.alldraw.orphan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.mine.CourseDireActivity;
import com.dorrivik.alldraw.ui.mine.UploadVideoAcivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CourseDireActivity (nothing opens it; no extras, no request): its five fixed rows and "增加课程". */
@RunWith(RobolectricTestRunner.class)
public class CourseDireTest {
    @Before
    public void server() {
        // Each test here starts by calling AppRule.server() before any activity is built.
        AppRule.server();
    }

    @Test
    public void listThenAddCourse() {
        CourseDireActivity page = Robolectric.buildActivity(CourseDireActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDireActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler);
        // The count is read right after setup() with no await, so all five rows must be in the
        // adapter by the time setup returns.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.tvNoData).getVisibility());

        page.findViewById(R.id.rightText).performClick();
        // Takes the first recorded started intent and removes it from the queue, so a second call
        // would return the one after it.
        Intent next = shadowOf(page.getApplication()).getNextStartedActivity();
        assertEquals(UploadVideoAcivity.class.getName(), next.getComponent().getClassName());
    }
}
