/*
 * Checks that the wallet screen shows the balance handed to it with a "￥" prefix, and that its
 * transaction history shows the newest expense first and the newest income after a tab switch. The
 * test reads the expected values straight from the server through WalletApi, then compares them
 * with the texts the screens show.
 */
package com.dorrivik.alldraw.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.mine.MyWalletActivity;
import com.dorrivik.alldraw.ui.mine.TransactionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Job 59: the wallet shows the balance; its transaction history lists expenses and income apart. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void walletOpensTransactionsByTab() {
        AppRule.login("13800000004");
        // As HomeMineFra's 我的钱包 builds it, with the balance of the last myInfo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class);
        // The balance comes from a fresh myInfo call, so the line checked below must match the
        // server's value exactly as a string.
        intent.putExtra("balance", WalletApi.myInfo().balance);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        assertEquals("￥" + WalletApi.myInfo().balance, ((TextView) wallet.findViewById(R.id.price_tv)).getText().toString());

        wallet.findViewById(R.id.transaction).performClick();
        // The click only records a started intent, so follow is what builds TransactionActivity
        // from it.
        Activity records = WalletApi.follow(wallet, TransactionActivity.class);
        View screen = records.getWindow().getDecorView();
        // Type 2 (expense) matches the tab that is selected when the screen opens.
        ListBean expense = newest(2);
        // The list fills asynchronously, so the test waits until the newest expense's date line is
        // shown.
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("时间：" + expense.createDate));
        // The title is expected as the fifth visible text, so any view added above the list shifts
        // this index.
        assertEquals(expense.title, AppRule.visibleTexts(screen).get(4));

        TabLayout tab = records.findViewById(R.id.tab);
        // Tab index 1 is income, which is record type 1.
        tab.getTabAt(1).select();
        ListBean income = newest(1);
        // Income rows prefix the amount with "收益 ￥".
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("收益 ￥" + income.money));
        AppRule.await(() -> AppRule.visibleTexts(screen).contains("时间：" + income.createDate));
    }

    /** The newest record of that type (1 income, 2 expense) the server holds for the user. */
    private static ListBean newest(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Index 0 is taken as the newest record, and an empty page throws here.
        return WalletApi.page("moneyRecordPage", map).dataList.get(0);
    }
}
