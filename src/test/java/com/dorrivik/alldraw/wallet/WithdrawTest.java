/*
 * Withdraws part of the wallet balance to a bank card and checks the form's checks on the way. The
 * test opens the wallet, follows to the withdraw screen and picks a card on a separately built
 * card list. It hands the card list's result back by hand, then tries bad and too-large amounts
 * before submitting a valid one. It ends by checking the server's new balance and the new expense
 * record.
 */
package com.dorrivik.alldraw.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.mine.MyWalletActivity;
import com.dorrivik.alldraw.ui.mine.MybankActivity;
import com.dorrivik.alldraw.ui.mine.TixianActivity;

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
import java.util.Map;

/** Job 61: withdraw part of the wallet balance to a card picked from the user's cards. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void withdrawBalanceToCard() {
        AppRule.login("13800000004");
        String balance = WalletApi.myInfo().balance;
        // As HomeMineFra's 我的钱包 builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class).putExtra("balance", balance);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        wallet.findViewById(R.id.balance).performClick();
        TixianActivity tixian = WalletApi.follow(wallet, TixianActivity.class);
        // The fee notice fills in asynchronously, so the test waits for it before reading the
        // balance line.
        AppRule.await(() -> ((TextView) tixian.findViewById(R.id.shouxufei)).getText().toString().equals("提现需扣除5%手续费"));
        assertEquals("可提现余额：" + balance, ((TextView) tixian.findViewById(R.id.balance)).getText().toString());

        tixian.findViewById(R.id.btnSubmit).performClick();
        // Submitting before a card is chosen is refused, and no amount check is reached.
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        tixian.findViewById(R.id.brandName).performClick();
        // The bank field starts the card list for a result. The test builds that activity itself
        // from the captured intent.
        ShadowActivity.IntentForResult pick = shadowOf(tixian).getNextStartedActivityForResult();
        MybankActivity cards = Robolectric.buildActivity(MybankActivity.class, pick.intent).setup().get();
        RecyclerView recycler = cards.findViewById(R.id.recycler);
        AppRule.await(() -> recycler.getChildCount() > 0);
        // The row is the swipe layout: left menu, content (the adapter's row), right menu.
        ((ViewGroup) ((ViewGroup) recycler.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // Result code 112 carries the chosen card back to the withdraw screen.
        assertEquals(112, shadowOf(cards).getResultCode());
        // Robolectric does not deliver results between activities built apart, so the card list's
        // result intent is fed to the withdraw screen by hand.
        shadowOf(tixian).receiveResult(pick.intent, 112, shadowOf(cards).getResultIntent());
        assertEquals("中国工商银行", ((TextView) tixian.findViewById(R.id.brandName)).getText().toString());

        EditText money = tixian.findViewById(R.id.money);
        // The user types a lone dot, then letters, and taps 提现.
        money.setText(".");
        money.setText("abc");
        tixian.findViewById(R.id.btnSubmit).performClick();
        // Neither a lone dot nor letters count as an amount, so the empty-amount toast appears.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        money.setText("100000");
        // An amount above the balance is replaced by the full balance. For this user, 100000 is
        // more than the balance.
        assertEquals(balance, money.getText().toString());
        money.setText("100.5");
        tixian.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes only after the server accepts the withdrawal, so this wait also
        // waits for that round trip.
        AppRule.await(tixian::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // Result code 114 tells the wallet screen that a withdrawal was made.
        assertEquals(114, shadowOf(tixian).getResultCode());

        // BigDecimal.equals also compares scale. For example, "500.00" minus 100.50 gives 399.50,
        // which must match the server's "399.50" with two decimals.
        assertEquals(new BigDecimal(balance).subtract(new BigDecimal("100.50")), new BigDecimal(WalletApi.myInfo().balance));
        Map<String, Object> expenses = new HashMap<>();
        expenses.put("type", 2);
        ListBean newest = WalletApi.page("moneyRecordPage", expenses).dataList.get(0);
        assertEquals("余额提现", newest.title);
        // The server stores "100.5" as typed with two decimals, "100.50".
        assertEquals("100.50", newest.money);
        assertEquals("0", newest.state);
    }
}
