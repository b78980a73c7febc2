/*
 * Searches certificates from CertificateQueryActivity. Three are listed at first, and a keyword
 * with no match shows the empty view. The holder's name narrows the list to one row, whose award
 * and date are checked. Tapping that row starts CertificateDetailActivity, built from the started
 * intent, whose text combines holder, exhibition and award.
 */
package com.dorrivik.alldraw.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.mine.CertificateDetailActivity;
import com.dorrivik.alldraw.ui.mine.CertificateQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 56: 证书查询 lists certificates, searches by keyword, and shows one in 证书详情. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void searchAndView() {
        AppRule.login("13800000001");
        // HomeMineFra's 我的证书: new Intent(getContext(), CertificateQueryActivity.class)
        CertificateQueryActivity query = Robolectric.buildActivity(CertificateQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CertificateQueryActivity.class)).setup().get();
        RecyclerView list = query.findViewById(R.id.recycler);
        AppRule.await(() -> list.getAdapter().getItemCount() == 3);

        EditText search = query.findViewById(R.id.searchEdit);
        search.setText("查无此人");
        // The search is triggered by sending the IME search action after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match the tvNoData view becomes visible; the list count is not checked here.
        AppRule.await(() -> query.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);

        search.setText("林远山");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRule.await(() -> list.getAdapter().getItemCount() == 1);
        View row = Views.row(list, 0);
        assertEquals("金奖", ((TextView) row.findViewById(R.id.zhengshuJiangxiang)).getText().toString());
        // The date row carries its label prefix, so the whole string is compared.
        assertEquals("获奖日期：2024-12-01", ((TextView) row.findViewById(R.id.time)).getText().toString());

        row.performClick();
        // The detail screen is built from the intent the row tap started, so its extras decide
        // what is shown.
        CertificateDetailActivity detail = Robolectric.buildActivity(CertificateDetailActivity.class,
                shadowOf(query).getNextStartedActivity()).setup().get();
        assertEquals("兹授予林远山先生/女士 青年油画作品征集展，金奖",
                ((TextView) detail.findViewById(R.id.info)).getText().toString());
        assertEquals("林远山", ((TextView) detail.findViewById(R.id.zhengshuShoujiangren)).getText().toString());
    }
}
