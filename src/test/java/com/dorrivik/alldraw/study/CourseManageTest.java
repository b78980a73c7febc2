/*
 * Covers a teacher's course management. The first test adds a course through AddCourseActivity
 * (validation, a tag chosen in a dialog, two time pickers) and checks that the server's first page
 * lists it first. It then deletes the course from the edit screen, checks the count falls by one,
 * and checks the second tab's live course. The second test checks that the price row stays visible
 * through the picker choices and that a non-numeric price is refused. The third saves an existing
 * paid course unchanged and checks that it stays paid at 199.00.
 */
package com.dorrivik.alldraw.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.fragment.CourseManngerFra;
import com.dorrivik.alldraw.ui.mine.AddCourseActivity;
import com.dorrivik.alldraw.ui.mine.CourseManngerActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 65: a teacher adds a package course with a tag, sees it in 课程管理, then deletes it from its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseManageTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void addThenDeleteCourse() {
        // Each test logs in as the same teacher account, and the course list awaited next must
        // include 素描基础十二讲.
        AppRule.login("13800000005");
        // As HomeMineFra's 课程管理 builds it.
        CourseManngerActivity manage = Robolectric.buildActivity(CourseManngerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManngerActivity.class)).setup().get();
        View screen = manage.getWindow().getDecorView();
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("素描基础十二讲"));

        // The top bar's right text starts the add screen.
        manage.findViewById(R.id.rightText).performClick();
        AddCourseActivity add = StudyApi.follow(manage, AddCourseActivity.class);
        add.findViewById(R.id.btnSubmit).performClick();
        // Submitting an empty form fails on the name first.
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("速写进阶班");
        ((EditText) add.findViewById(R.id.jianjie)).setText("每周两次速写练习");
        // The tag list fills only after the dialog opens. Each try therefore opens the dialog,
        // lays out its list, and returns the list if it has rows; otherwise it dismisses the
        // dialog so the next try opens a fresh one, and returning null makes awaitValue retry.
        RecyclerView tags = StudyApi.awaitValue(() -> {
            add.findViewById(R.id.bianqian).performClick();
            RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
            // A RecyclerView has no child views until it is laid out, so measure and layout are
            // called by hand on the dialog's list.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            if (list.getChildCount() > 0) return list;
            ShadowDialog.getLatestDialog().dismiss();
            return null;
        });
        // Picking the first tag and confirming must write its name, 素描, into the bianqian field.
        tags.getChildAt(0).performClick();
        Dialog tagDialog = ShadowDialog.getLatestDialog();
        tagDialog.findViewById(R.id.confirmTv).performClick();
        assertEquals("素描", ((TextView) add.findViewById(R.id.bianqian)).getText().toString());
        add.findViewById(R.id.time).performClick();
        StudyApi.confirmPicker();
        // The end time's picker appears after the start time's is confirmed, so it is awaited
        // before the second confirm.
        AppRule.await(() -> StudyApi.pickerConfirm() != null);
        StudyApi.confirmPicker();
        add.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The same query runs before and after the delete, so the count comparison is like for
        // like, and the new course must be at index 0.
        List<ListBean> held = StudyApi.call(RetrofitClient.getApiService()::teacherTechengPage, "type", 2, "pageNo", 1).dataList;
        assertEquals("速写进阶班", held.get(0).name);
        assertEquals("素描", held.get(0).bqnames);

        AppRule.await(() -> AppRule.visibleTexts(screen).contains("速写进阶班"));
        // The first row's own edit button opens the add screen in edit mode, filled with the
        // course's name.
        courseList(manage).getChildAt(0).findViewById(R.id.editBtn).performClick();
        AddCourseActivity edit = StudyApi.follow(manage, AddCourseActivity.class);
        assertEquals("速写进阶班", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        // btn1 deletes the course here, while the last test saves with btn2.
        edit.findViewById(R.id.btn1).performClick();
        AppRule.await(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // held is the list from before the delete, so, for example, 3 courses must become 2.
        assertEquals(held.size() - 1, StudyApi.call(RetrofitClient.getApiService()::teacherTechengPage, "type", 2, "pageNo", 1).dataList.size());

        // 单课: the live course in state "1" reads 进入直播.
        ((TabLayout) manage.findViewById(R.id.tab)).getTabAt(1).select();
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("色彩静物直播课"));
        assertTrue(AppRule.visibleTexts(screen).contains("进入直播"));
    }

    @Test
    public void paidCourseKeepsPriceRow() {
        AppRule.login("13800000005");
        // The teacher picks 单课, 是否免费 否, then 直播, and types a price that is no number.
        AddCourseActivity add = Robolectric.buildActivity(AddCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCourseActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("速写进阶班");
        // Each pickSecond call moves the picker just opened to its second entry and confirms it.
        add.findViewById(R.id.option1).performClick();
        pickSecond();
        add.findViewById(R.id.optionl6).performClick();
        pickSecond();
        // The price row rl4 has to be visible after the 是否免费 choice.
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl4).getVisibility());
        add.findViewById(R.id.optionl2).performClick();
        // Confirming without moving the picker keeps its current value, which must read 直播. The
        // price row must still show after that change.
        StudyApi.confirmPicker();
        assertEquals("直播", ((TextView) add.findViewById(R.id.optionl2)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.rl4).getVisibility());
        ((EditText) add.findViewById(R.id.price)).setText("abc");
        add.findViewById(R.id.btnSubmit).performClick();
        // A price that is not a number is refused with the same message as a missing one.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedPaidCourseStaysPaid() {
        AppRule.login("13800000005");
        CourseManngerActivity manage = Robolectric.buildActivity(CourseManngerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseManngerActivity.class)).setup().get();
        AppRule.await(() -> AppRule.visibleTexts(manage.getWindow().getDecorView()).contains("素描基础十二讲"));
        // 素描基础十二讲 costs 199.00; saving its edit without picking 是否免费 again keeps it paid.
        courseList(manage).getChildAt(0).findViewById(R.id.editBtn).performClick();
        AddCourseActivity edit = StudyApi.follow(manage, AddCourseActivity.class);
        // An existing paid course opens with the price row already visible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl4).getVisibility());
        // Saving without touching any field must keep ifFree at "0" and keep the price.
        edit.findViewById(R.id.btn2).performClick();
        AppRule.await(edit::isFinishing);
        // The saved course is found by name rather than by position in the list.
        ListBean saved = StudyApi.call(RetrofitClient.getApiService()::teacherTechengPage, "type", 2, "pageNo", 1).dataList.stream()
                .filter(c -> "素描基础十二讲".equals(c.name)).findFirst().get();
        assertEquals("0", saved.ifFree);
        assertEquals("199.00", saved.price);
    }

    private static void pickSecond() {
        View confirm = StudyApi.pickerConfirm();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) confirm.getParent().getParent()).getChildAt(1)).getChildAt(0)).setValue(1);
        confirm.performClick();
    }

    private static RecyclerView courseList(CourseManngerActivity manage) {
        for (androidx.fragment.app.Fragment f : manage.getSupportFragmentManager().getFragments()) {
            // Only the resumed fragment is taken as the shown tab's list, so the row clicked
            // belongs to the tab on screen.
            if (f instanceof CourseManngerFra && f.isResumed()) return f.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no course list");
    }
}
