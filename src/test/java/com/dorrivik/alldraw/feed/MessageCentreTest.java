/*
 * Walks the message centre from the home badge into MessageActivity and checks its category list
 * and order badge. It then taps the order row, opens an event notice, deletes that notice with a
 * swipe and marks everything read. After each action the effect is confirmed on the server through
 * page and counts, which call the same API the app uses, so UI waits and server checks alternate.
 * The steps depend on order: the order badge is read before its row is tapped, and the notice is
 * opened before it is deleted.
 */
package com.dorrivik.alldraw.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.bean.ListBean;
import com.dorrivik.alldraw.http.ObservableUtil;
import com.dorrivik.alldraw.http.ResultBean;
import com.dorrivik.alldraw.http.RetrofitClient;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.fragment.HomeFra;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.MessageActivity;
import com.dorrivik.alldraw.ui.mine.MyOrderActivity;

import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Job 10: the unread badge on home, the message centre's tabs, a message tap, a swipe delete and "mark all read". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessageCentreTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void badgeOpensMessagesThatTapsAndClearAllMarkRead() {
        AppRule.login("13800000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the binding as well as the fragment, because the badge and its click target
        // are reached through it.
        AppRule.await(() -> HomeFeedTest.home(main) != null && HomeFeedTest.home(main).binding != null);
        HomeFra home = HomeFeedTest.home(main);
        // The right icon's visibility is the unread badge under test; the click is made only once
        // it shows.
        AppRule.await(() -> home.binding.rightIcon.getVisibility() == View.VISIBLE);
        home.binding.rightLayout.performClick();
        // Robolectric records the start instead of launching it; the recorded intent is replayed
        // below to build MessageActivity.
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        RecyclerView list = messages.findViewById(R.id.recycler);
        TextView orderBadge = messages.findViewById(R.id.msg1_num);
        // Both the welcome row and the badge text must be loaded before the first row's title and
        // the badge value are asserted exactly.
        AppRule.await(() -> AppRule.visibleTexts(list).contains("欢迎使用") && orderBadge.getText().length() > 0);
        assertEquals("订单提醒", AppRule.visibleTexts(list).get(0));
        assertEquals("1", orderBadge.getText().toString());

        // SwipeRecyclerView wraps each row in its menu layout; the row is the title's parent.
        ((View) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title).getParent()).performClick();
        assertEquals(MyOrderActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // Polled because marking read happens after the tap; num4 is the server count this test
        // ties to the order category.
        AppRule.await(() -> "0".equals(counts().num4));

        // cl2 switches to the notices category, whose server list is message type 2, the page
        // checked after the delete.
        messages.findViewById(R.id.cl2).performClick();
        AppRule.await(() -> AppRule.visibleTexts(list).contains("新展开幕：山水新境"));
        assertEquals("山水新境·当代油画邀请展", ((TextView) messages.findViewById(R.id.name)).getText().toString());
        // rl is the event card in the notice; the intent it starts must carry exhibition id 101 as
        // the "id" extra.
        messages.findViewById(R.id.rl).performClick();
        Intent event = shadowOf(messages).getNextStartedActivity();
        assertEquals(DetailEventActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("101", event.getStringExtra("id"));

        // Swipe the notice open and delete it.
        ((SwipeRecyclerView) list).smoothOpenRightMenu(0);
        SwipeMenuLayout row = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(0).itemView;
        // The smooth open runs on a scroller, so each poll drives computeScroll by hand until the
        // menu reports fully open.
        AppRule.await(() -> {
            row.computeScroll();
            return row.isRightCompleteOpen();
        });
        ((View) KefuChatTest.find(row, v -> v instanceof TextView && "删除".equals(((TextView) v).getText().toString())).getParent()).performClick();
        // An empty adapter, together with an empty server page for type 2 two lines below, shows
        // the delete reached the server and not just the list.
        AppRule.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page("2").dataList.size());

        // The base layout's title bar has a right_icon too: take the message centre's own.
        ((View) messages.findViewById(R.id.cl1).getParent()).findViewById(R.id.right_icon).performClick();
        // The mark-all-read icon opens a confirm dialog, which is the latest one shown; its
        // confirmTv sends the request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirmTv).performClick();
        // Both num1 and num2 must be zero on the server before the notices badge msg2_num is
        // expected to be hidden.
        AppRule.await(() -> "0".equals(counts().num1) && "0".equals(counts().num2));
        AppRule.await(() -> messages.findViewById(R.id.msg2_num).getVisibility() == View.GONE);
    }

    /**
     * Loads the first page of one message type, with pageNo sent as an int, and blocks for the
     * reply.
     */
    private static ResultBean<ListBean> page(String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageNo", 1);
        return RetrofitClient.getApiService().messagePage(ObservableUtil.getRequestBody(map)).blockingFirst();
    }

    /**
     * Reads the unread counts for each category with an empty request body; each poll in the test
     * makes a fresh call.
     */
    private static ResultBean<String> counts() {
        return RetrofitClient.getApiService().messagePageNum(ObservableUtil.getRequestBody(new HashMap<>())).blockingFirst();
    }
}
