/*
 * Checks the referral earnings screen against the test server, then withdraws part of the
 * withdrawable balance. Totals and list entries are awaited on the benefits screen. The withdrawal
 * screen is built from the Intent the benefits screen starts, and a card comes from the card list
 * opened for a result. After an empty amount is refused and 20 is withdrawn, the server balance
 * must drop by 20. The benefits screen, once sent a result, must show the new balance and the
 * expense.
 */
package com.dorrivik.alldraw.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.mine.MyBenefitsActivity;
import com.dorrivik.alldraw.ui.mine.MybankActivity;
import com.dorrivik.alldraw.ui.mine.TixianActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;

/** Job 62: referral earnings with their totals, then withdrawing settled earnings shows under 已提现. */
@RunWith(RobolectricTestRunner.class)
public class BenefitsTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void earningsTotalsAndWithdrawal() {
        AppRule.login("13800000004");
        // As HomeMineFra's 会员福利 builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBenefitsActivity.class);
        MyBenefitsActivity benefits = Robolectric.buildActivity(MyBenefitsActivity.class, intent).setup().get();
        View screen = benefits.getWindow().getDecorView();
        // The withdrawable amount is read from the server up front, so the later checks compare
        // against the live value.
        String ketixian = WalletApi.myInfo().ketixian;
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("青禾美术馆"));
        assertEquals("156.00", text(benefits, R.id.shouyi_all_tv));
        assertEquals("3", text(benefits, R.id.text2));
        assertEquals("￥36.00", text(benefits, R.id.text4));
        assertEquals(ketixian, text(benefits, R.id.tixianPrice));
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("待结算"));
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("36.00"));

        ((TabLayout) benefits.findViewById(R.id.tab)).getTabAt(1).select();
        // The second tab loads another list, awaited by a record number it must contain.
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("HG202611150002"));

        benefits.findViewById(R.id.tixian).performClick();
        ShadowActivity.IntentForResult open = shadowOf(benefits).getNextStartedActivityForResult();
        // The Intent started for a result is kept so the benefits screen can be answered once the
        // withdrawal is done.
        TixianActivity tixian = Robolectric.buildActivity(TixianActivity.class, open.intent).setup().get();
        assertEquals("可提现余额：" + ketixian, text(tixian, R.id.balance));
        tixian.findViewById(R.id.brandName).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(tixian).getNextStartedActivityForResult();
        MybankActivity cards = Robolectric.buildActivity(MybankActivity.class, pick.intent).setup().get();
        RecyclerView recycler = cards.findViewById(R.id.recycler);
        // Clicking the nested view in the first row chooses that card and sets the card list's
        // result Intent, which goes back to the withdrawal screen with result code 112.
        AppRule.await(() -> recycler.getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        shadowOf(tixian).receiveResult(pick.intent, 112, shadowOf(cards).getResultIntent());
        tixian.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        ((EditText) tixian.findViewById(R.id.money)).setText("20");
        tixian.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(tixian::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // Worked case: a balance of 56.00 minus 20 gives 36.00. setScale(2) without a rounding
        // mode throws if the balance has more than two decimals.
        String left = new BigDecimal(ketixian).subtract(new BigDecimal(20)).setScale(2).toPlainString();
        assertEquals(left, WalletApi.myInfo().ketixian);

        ((TabLayout) benefits.findViewById(R.id.tab)).getTabAt(2).select();
        // After result code 114 is delivered for the withdrawal Intent, the await expects the new
        // balance and a 20.00 expense entry.
        shadowOf(benefits).receiveResult(open.intent, 114, null);
        AppRule.await(() -> text(benefits, R.id.tixianPrice).equals(left)
                && AppRule.visibleTexts(screen).contains("支出 ￥20.00"));
        // The server's first withdrawal record must be this one, for 20.00 with state "0".
        ListBean newest = WalletApi.page("shouyiTixianRecordPage", new HashMap<>()).dataList.get(0);
        assertEquals("20.00", newest.money);
        assertEquals("0", newest.state);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
