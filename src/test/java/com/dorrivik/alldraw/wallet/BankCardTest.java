/*
 * Adds a bank card through the wallet screens and deletes it again, checking the server's card
 * count after each step. The wallet opens the card list, and the card list opens the add form,
 * where an empty submit is refused. A bank is chosen from a picker dialog, whose parts
 * pickerColumns and the title bar are found by layout position. After the form closes, the card
 * list is sent a result and must show the new card, which its swipe-menu button then removes.
 */
package com.dorrivik.alldraw.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.ui.mine.AddBankActivity;
import com.dorrivik.alldraw.ui.mine.MyWalletActivity;
import com.dorrivik.alldraw.ui.mine.MybankActivity;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** Job 60: the wallet's bank cards: add one with a bank from the picker, then delete it by its swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void addThenDeleteCard() {
        AppRule.login("13800000004");
        // The card count before the test is the baseline: adding must raise it by one and deleting
        // must restore it.
        int before = WalletApi.page("memberBankPage", new HashMap<>()).dataList.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class).putExtra("balance", "0.00");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        wallet.findViewById(R.id.bankCard).performClick();
        MybankActivity cards = WalletApi.follow(wallet, MybankActivity.class);
        // Card numbers show in groups of four digits joined by two spaces, so assertions use that
        // form.
        AppRule.await(() -> AppRule.visibleTexts(cards.getWindow().getDecorView()).contains("6222  0202  0011  2233  445"));
        AppRule.await(() -> AppRule.visibleTexts(cards.getWindow().getDecorView()).contains("中国工商银行"));

        cards.findViewById(R.id.btnSubmit).performClick();
        AddBankActivity add = WalletApi.follow(cards, AddBankActivity.class);
        add.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        // The bank list arrives asynchronously, so the picker is reopened until its first column's
        // max value is above 0, that is, until it holds at least two entries.
        AppRule.await(() -> {
            add.findViewById(R.id.option1).performClick();
            return ((NumberPicker) pickerColumns().getChildAt(0)).getMaxValue() > 0;
        });
        ((NumberPicker) pickerColumns().getChildAt(0)).setValue(3);
        // The title bar is the first child of the columns' parent, and its third child is the
        // confirm button.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) pickerColumns().getParent()).getChildAt(0);
        titleBar.getChildAt(2).performClick();
        assertEquals("招商银行", ((android.widget.TextView) add.findViewById(R.id.option1)).getText().toString());
        ((EditText) add.findViewById(R.id.kahao)).setText("6214830100998877");
        ((EditText) add.findViewById(R.id.name)).setText("白墙");
        ((EditText) add.findViewById(R.id.idCard)).setText("110101199001011234");
        add.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        List<ListBean> held = WalletApi.page("memberBankPage", new HashMap<>()).dataList;
        assertEquals(before + 1, held.size());

        // The card list started the add form for a result; delivering result code 113 for that
        // Intent is followed by the new card appearing in the list.
        shadowOf(cards).receiveResult(shadowOf(cards).getNextStartedActivityForResult().intent, 113, null);
        AppRule.await(() -> AppRule.visibleTexts(cards.getWindow().getDecorView()).contains("6214  8301  0099  8877"));
        RecyclerView recycler = cards.findViewById(R.id.recycler);
        // The row is the new card's index in the server's list, which assumes the screen shows
        // cards in that order. If the card is absent, row stays -1, getChildAt answers null and
        // the test fails.
        int row = -1;
        for (int i = 0; i < held.size(); i++) {
            if ("6214830100998877".equals(held.get(i).kahao)) row = i;
        }
        ViewGroup item = (ViewGroup) recycler.getChildAt(row);
        // The swipe menu is the row's third child, and its second child is clicked directly,
        // without swiping the row open.
        SwipeMenuView menu = (SwipeMenuView) item.getChildAt(2);
        menu.getChildAt(1).performClick();
        AppRule.await(() -> !AppRule.visibleTexts(cards.getWindow().getDecorView()).contains("6214  8301  0099  8877"));
        assertEquals(before, WalletApi.page("memberBankPage", new HashMap<>()).dataList.size());
    }

    /**
     * Takes the latest dialog; the first child of its content view holds the title bar at index 0
     * and the LinearLayout of picker columns at index 1.
     */
    private static LinearLayout pickerColumns() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (LinearLayout) root.getChildAt(1);
    }
}
