/*
 * Covers two logins in one test. The customer 13800000003 starts MainActivity, waits for the IM
 * login as user "3", and sends a text to chat "2" from MyChatActivity. The service account then
 * logs in; a first MainActivity start stores userId "2", kefuId is cleared, and a second start
 * must store it again. After that, an incoming C2C text raises one notification whose content
 * intent opens ConversationActivity. Last, KeFuActivity's chat button opens the conversation list,
 * whose row for user 3 leads to TUIC2CChatActivity showing the sent message.
 */
package com.dorrivik.alldraw.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.alldraw.AppRule;
import com.dorrivik.alldraw.R;
import com.dorrivik.alldraw.ui.MainActivity;
import com.dorrivik.alldraw.ui.chat.ConversationActivity;
import com.dorrivik.alldraw.ui.chat.MyChatActivity;
import com.dorrivik.alldraw.ui.mine.KeFuActivity;
import com.dorrivik.alldraw.util.SharePrefUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 77: the service account's conversation list, and the notification MainActivity raises for it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    @Before
    public void server() {
        AppRule.server();
    }

    @Test
    public void serviceAccountIsNotifiedAndSeesItsChats() {
        // A customer (user 3) writes to the service account (kefuId 2) from KeFuActivity's chat.
        AppRule.login("13800000003");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Sending only works once MainActivity has logged this user into IM, so the test waits for
        // login user "3".
        AppRule.await(() -> "3".equals(V2TIMManager.getInstance().getLoginUser()));
        Intent toKefu = new Intent(RuntimeEnvironment.getApplication(), MyChatActivity.class)
                .putExtra("chatType", 1).putExtra("chatId", "2");
        MyChatActivity chat = Robolectric.buildActivity(MyChatActivity.class, toKefu).setup().get();
        View screen = chat.getWindow().getDecorView();
        ((EditText) KefuChatTest.find(screen, v -> v instanceof EditText)).setText("请问几时发货");
        KefuChatTest.find(screen, v -> v instanceof Button && "发送".equals(((Button) v).getText().toString())).performClick();

        // The service account's first start stores its user id; the next start listens for new messages.
        AppRule.login("13800000002");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both the stored userId and the IM login must be "2" before the second start.
        AppRule.await(() -> "2".equals(SharePrefUtil.getString("userId", "")) && "2".equals(V2TIMManager.getInstance().getLoginUser()));
        // Clearing kefuId lets the next await prove that the second MainActivity start writes it
        // again.
        SharePrefUtil.saveString("kefuId", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRule.await(() -> "2".equals(SharePrefUtil.getString("kefuId", "")));
        // Delivers a C2C text from user "4" through the message manager, the way a new incoming
        // message arrives.
        V2TIMManager.getMessageManager().receiveC2CTextMessage("4", "在吗");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification must come from this single message.
        AppRule.await(() -> notifications.getAllNotifications().size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("您有一条新消息", shadowOf(notification).getContentTitle().toString());
        assertEquals(ConversationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // 我的 → 客服 → 在线客服 opens the conversation list for the service account.
        KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class).setup().get();
        // A filled phone field shows that KeFuActivity has loaded its data before the chat button
        // is used.
        AppRule.await(() -> ((TextView) kefu.findViewById(R.id.phone)).getText().length() > 0);
        kefu.findViewById(R.id.toChat).performClick();
        Intent next = shadowOf(kefu).getNextStartedActivity();
        // For the service account, the chat button opens ConversationActivity; for a customer in
        // KefuChatTest it opens MyChatActivity.
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        ConversationActivity conversations = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        // A conversation row shows the sender id and the last message joined by a newline, for
        // example "3\n请问几时发货".
        View row = KefuChatTest.find(conversations.getWindow().getDecorView(),
                v -> v instanceof TextView && "3\n请问几时发货".equals(((TextView) v).getText().toString()));
        row.performClick();
        Intent open = shadowOf(conversations).getNextStartedActivity();
        assertEquals(TUIC2CChatActivity.class.getName(), open.getComponent().getClassName());
        TUIC2CChatActivity reply = Robolectric.buildActivity(TUIC2CChatActivity.class, open).setup().get();
        // The chat opened from the row shows the customer's earlier message.
        AppRule.await(() -> AppRule.visibleTexts(reply.getWindow().getDecorView()).contains("请问几时发货"));
    }
}
