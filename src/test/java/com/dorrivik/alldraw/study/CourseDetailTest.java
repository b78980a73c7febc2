/*
 * Runs a student and then the teacher through course 901's detail screen. As the student, the test
 * checks the page data and collects the course, which must raise the counter by one and set the
 * server flag. It then opens the chapter tab, finds a chapter refused before purchase, and taps
 * buy to reach PayTypeActivity while the server still says the course is not bought. As the
 * teacher, MainActivity must first store the teacher id. After that the same button reads 创建课程 and
 * opens the add-chapter screen, whose validation and two pickers the test goes through before
 * reading the new chapter back from the server.
 */
package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.MyCourseFra;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.mine.AddCourseTaoCanActivity;
import com.dorrivik.alldraw.ui.shop.PayTypeActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 63: a course's page: collect it, open its chapters, buy it (to the payment screen); its teacher adds a chapter. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void collectBuyAndTeacherAddsChapter() {
        AppRule.login("13800000001");
        DetailCourseActivity course = open("901");
        View screen = course.getWindow().getDecorView();
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("素描基础十二讲"));
        assertEquals("￥199.00", text(course, R.id.price_tv));
        assertEquals("立即购买", submit(course).getText().toString());
        // The teacher's name is awaited on its own, because it need not arrive together with the
        // title.
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("周老师"));

        // The collect view's text is the count, parsed so the test works for any starting number:
        // one click must turn, for example, 7 into 8.
        int collects = Integer.parseInt(text(course, R.id.collect));
        course.findViewById(R.id.collect).performClick();
        AppRule.await(() -> course.findViewById(R.id.collect).isSelected());
        assertEquals(String.valueOf(collects + 1), text(course, R.id.collect));
        // The server flag confirms that the click reached the server, not just the view.
        assertEquals("1", details("901").ifShoucang);

        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(1).select();
        // The chapter row's text joins the title, two spaces, a newline and a number, and the wait
        // matches that text exactly.
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("第一讲 线条与排线  \n45"));
        RecyclerView chapters = chapterList(course);
        // A chapter of a course not yet bought only shows a toast when clicked.
        chapters.getChildAt(0).performClick();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());

        submit(course).performClick();
        // Buying finishes the detail screen, so waiting for that makes the pay intent ready to
        // read.
        AppRule.await(course::isFinishing);
        Intent pay = shadowOf(course).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(6, pay.getIntExtra("type", 0));
        assertEquals("199.00", pay.getStringExtra("price"));
        // ifBuy stays "0" because the test only reaches the pay screen and never pays.
        assertEquals("0", details("901").ifBuy);

        // Its teacher: MainActivity stores the user's type and teacher id from myInfo.
        AppRule.login("13800000005");
        // The wait on the stored teacher id puts this setup before the course is opened as its
        // owner.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRule.await(() -> "851".equals(SharePrefUtil.getString("memberTeacherId", "")));
        DetailCourseActivity own = open("901");
        // The same button reads 创建课程 for the owner, and the wait lets the owner's data load first.
        AppRule.await(() -> "创建课程".equals(submit(own).getText().toString()));
        submit(own).performClick();
        AddCourseTaoCanActivity add = StudyApi.follow(own, AddCourseTaoCanActivity.class);
        add.findViewById(R.id.btnSubmit).performClick();
        // An empty chapter name is refused with a toast before the screen finishes.
        assertEquals("请输入课次名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("第三讲 明暗五调子");
        add.findViewById(R.id.time).performClick();
        // Each confirmPicker call accepts the picker's current value: first the start time, then
        // the end time.
        StudyApi.confirmPicker();
        // The end time's picker opens by itself after the start time's.
        AppRule.await(() -> StudyApi.pickerConfirm() != null);
        StudyApi.confirmPicker();
        add.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<ListBean> chaptersHeld = details("901").dataList;
        // The new chapter must be the last entry in the chapter list the server returns.
        ListBean added = chaptersHeld.get(chaptersHeld.size() - 1);
        assertEquals("第三讲 明暗五调子", added.title);
        assertEquals("1", added.type);
    }

    /** As CourseingAdapter (a teacher's course list) builds it. */
    private static DetailCourseActivity open(String id) {
        // Uses the same extras as the list adapter: id selects the course, and img is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailCourseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("img", "");
        return Robolectric.buildActivity(DetailCourseActivity.class, intent).setup().get();
    }

    private static RecyclerView chapterList(DetailCourseActivity course) {
        for (androidx.fragment.app.Fragment f : course.getSupportFragmentManager().getFragments()) {
            // The chapter list lives in the MyCourseFra fragment. If none is added, the helper
            // fails the test instead of returning null.
            if (f instanceof MyCourseFra) return f.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no chapter list");
    }

    /** The screen's own button (the chapter rows have buttons of the same id). */
    private static TextView submit(DetailCourseActivity course) {
        // Reaches the button as the second child of price_tv's parent, because a lookup by id
        // could find a chapter row's button first.
        return (TextView) ((android.view.ViewGroup) course.findViewById(R.id.price_tv).getParent()).getChildAt(1);
    }

    private static ResultBean<ListBean> details(String id) {
        // Reads the course's details from the server as the account currently logged in.
        return StudyApi.call(RetrofitClient.getApiService()::kechengDetails, "id", id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
