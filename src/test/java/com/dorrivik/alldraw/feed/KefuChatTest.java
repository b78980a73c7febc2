/*
 * Walks a customer through the service screen. KeFuActivity loads the hotline, and its chat button
 * opens MyChatActivity for chat "2". The "订单" button opens a dialog that hosts KefuOrderFra,
 * listing two orders, and a keyword search narrows them to one. Sending that order leaves the
 * dialog closed and a card as the last chat message, and tapping the card opens
 * DetailGoodsActivity for goods "702". find, a depth-first view search, is shared with
 * ConversationTest.
 */
package com.dorrivik.alldraw.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.chat.MyChatActivity;
import com.dorrivik.alldraw.ui.fragment.KefuOrderFra;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Job 76: customer service: the hotline and picture, the chat, an order card found by keyword and its tap. */
@RunWith(RobolectricTestRunner.class)
public class KefuChatTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void chatWithServiceAndSendAnOrderCard() {
        AppRule.login("13800000003");
        // HomeMineFra's 客服 row: new Intent(getContext(), KeFuActivity.class)
        KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class).setup().get();
        TextView phone = kefu.findViewById(R.id.phone);
        // The phone text is only set once KeFuActivity's data reply is bound.
        AppRule.await(() -> "010-00000000".equals(phone.getText().toString()));

        kefu.findViewById(R.id.toChat).performClick();
        Intent next = shadowOf(kefu).getNextStartedActivity();
        assertEquals(MyChatActivity.class.getName(), next.getComponent().getClassName());
        // For a customer, the chat button opens MyChatActivity with chat id "2".
        assertEquals("2", next.getStringExtra("chatId"));

        MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, next).setup().get();
        // The chat's "订单" button opens the dialog that hosts the order list.
        find(chat.getWindow().getDecorView(), v -> v instanceof Button && "订单".equals(((Button) v).getText().toString())).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "f0" is the tag ViewPager2's FragmentStateAdapter gives its first page, and the binding
        // exists only once the fragment's view is created.
        AppRule.await(() -> chat.getSupportFragmentManager().findFragmentByTag("f0") != null
                && ((KefuOrderFra) chat.getSupportFragmentManager().findFragmentByTag("f0")).binding != null);
        RecyclerView orders = ((KefuOrderFra) chat.getSupportFragmentManager().findFragmentByTag("f0")).binding.recycler;
        AppRule.await(() -> AppRule.visibleTexts(orders).contains("狼毫水彩笔套装") && AppRule.visibleTexts(orders).contains("丙烯颜料"));

        EditText search = dialog.findViewById(R.id.searchEdit);
        search.setText("丙烯");
        // Calls onEditorAction with IME_ACTION_SEARCH, as the keyboard's search key would, to
        // start the keyword query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // After the search only the matching order stays, and as the first item its number must
        // read "订单号：902".
        AppRule.await(() -> AppRule.visibleTexts(orders).contains("丙烯颜料") && !AppRule.visibleTexts(orders).contains("狼毫水彩笔套装"));
        assertEquals("订单号：902", ((TextView) orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.orderId)).getText().toString());

        // The row's button sends the order into the chat, and the dialog must close afterwards.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnSubmit).performClick();
        AppRule.await(() -> !dialog.isShowing());
        MessageRecyclerView messages = (MessageRecyclerView) find(chat.getWindow().getDecorView(), v -> v instanceof MessageRecyclerView);
        // The card is expected to be the newest message, so its index is the item count minus one,
        // taken once.
        int last = messages.getAdapter().getItemCount() - 1;
        AppRule.await(() -> messages.findViewHolderForAdapterPosition(last) != null);
        // The card's text is the first child of the message row.
        TextView card = (TextView) ((ViewGroup) messages.findViewHolderForAdapterPosition(last).itemView).getChildAt(0);
        assertEquals("丙烯颜料", card.getText().toString());
        card.performClick();
        Intent goods = shadowOf(chat).getNextStartedActivity();
        assertEquals(DetailGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("702", goods.getStringExtra("id"));
    }

    /**
     * Searches depth-first in pre-order and returns the first view that matches, the root
     * included; it returns null when nothing matches, and callers then fail with a
     * NullPointerException.
     */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
