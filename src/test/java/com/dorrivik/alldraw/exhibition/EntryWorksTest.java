/*
 * Walks through ended online exhibition 204. Its detail button reads 查看获奖作品 and leads to
 * ZtZpActivity, whose ZtzpFra pages hold the awarded works (state 1) and the entered works (state
 * 2). The awarded work is opened in EventZuopinActivity, where the certificate texts are checked
 * and edit and withdraw must be hidden; the certificate is then saved from a long press. list and
 * page match fragments by their private type field rather than by their order in the fragment
 * manager.
 */
package com.dorrivik.alldraw.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.fragment.ZtzpFra;
import com.dorrivik.alldraw.ui.home.DetailWangluozhanActivity;
import com.dorrivik.alldraw.ui.mine.EventZuopinActivity;
import com.dorrivik.alldraw.ui.other.ZtZpActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: an ended online exhibition's awarded and entered works, and an awarded work's certificate. */
@RunWith(RobolectricTestRunner.class)
public class EntryWorksTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void awardedAndEnteredWorksThenCertificate() {
        AppRule.login("13800000031");
        // As HzhOnLineAdapter opens a card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailWangluozhanActivity.class)
                .putExtra("id", "204").putExtra("memberId", "3").putExtra("yishujiaId", "");
        DetailWangluozhanActivity detail = Robolectric.buildActivity(DetailWangluozhanActivity.class, intent).setup().get();
        TextView button = detail.findViewById(R.id.btnSubmit);
        AppRule.await(() -> button.getText().toString().equals("查看获奖作品"));
        button.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The class name is compared so the button must lead to the works list, not to the sign-up
        // form.
        assertEquals(ZtZpActivity.class.getName(), next.getComponent().getClassName());

        ZtZpActivity works = Robolectric.buildActivity(ZtZpActivity.class, next).setup().get();
        // list returns null until the state-1 page has a view, so it is checked before its child
        // count is read.
        AppRule.await(() -> list(works, 1) != null && list(works, 1).getChildCount() == 1);
        RecyclerView awarded = list(works, 1);
        assertEquals("作品名称：晨光静物", ((TextView) awarded.getChildAt(0).findViewById(R.id.text2)).getText().toString());
        assertEquals("金奖", ((TextView) awarded.getChildAt(0).findViewById(R.id.state_tv)).getText().toString());

        ((TabLayout) works.findViewById(R.id.tab)).getTabAt(1).select();
        // The adapter count is checked here, which does not need the rows to be laid out.
        AppRule.await(() -> list(works, 2) != null && list(works, 2).getAdapter().getItemCount() == 2);

        // awarded still refers to the state-1 list taken earlier; its first row opens the awarded
        // work.
        awarded.getChildAt(0).performClick();
        Intent open = shadowOf(works).getNextStartedActivity();
        EventZuopinActivity entry = Robolectric.buildActivity(EventZuopinActivity.class, open).setup().get();
        TextView info = entry.findViewById(R.id.info);
        // info stays empty until the work's details load.
        AppRule.await(() -> info.getText().length() > 0);
        assertEquals("兹授予林远山先生/女士 静物小品线上展，金奖", info.getText().toString());
        assertEquals("晨光静物", ((TextView) entry.findViewById(R.id.fl).findViewById(R.id.title)).getText().toString());
        // Awarded: no edit or withdraw; the certificate shows with its texts, and a long press saves it.
        assertFalse(entry.findViewById(R.id.btn1).isShown());
        assertFalse(entry.findViewById(R.id.btn2).isShown());
        View certificate = entry.findViewById(R.id.ll);
        assertTrue(certificate.isShown());
        assertEquals("静物小品线上展", ((TextView) certificate.findViewById(R.id.title1)).getText().toString());
        assertEquals("金奖", ((TextView) certificate.findViewById(R.id.zhengshuJiangxiang)).getText().toString());
        assertEquals("青禾美术馆", ((TextView) certificate.findViewById(R.id.zhengshuShoujiangren)).getText().toString());
        // The view found as info inside the certificate is the same view checked above, so the
        // award text belongs to the certificate itself.
        assertEquals(info, certificate.findViewById(R.id.info));
        certificate.performLongClick();
        // The long press opens a save prompt, and the toast appears only after confirming it.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    /** The list of the ZtzpFra page whose state is state. */
    private static RecyclerView list(FragmentActivity activity, int state) {
        // Only fragments that have a view count, so a page not yet built gives null and the
        // callers keep waiting. The first page with a matching state wins.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZtzpFra && f.getView() != null && page(f) == state)
                .map(f -> ((ZtzpFra) f).binding.recycler).findFirst().orElse(null);
    }

    private static int page(Object fragment) {
        try {
            // Reads ZtzpFra's private int type by reflection; a missing field becomes an
            // AssertionError.
            java.lang.reflect.Field type = ZtzpFra.class.getDeclaredField("type");
            type.setAccessible(true);
            return type.getInt(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
