/*
 * Extends the one-to-one chat screen with order-card handling. An action tap in the chat fragment
 * opens a KefuOrderDialog for that action. The resulting CustomOrderMessage comes back over the
 * default EventBus, is serialized with Gson and sent into the chat, and then the dialog held in
 * the shared field is dismissed. Taps on order-card messages in the chat are routed by their type,
 * businessID and huazhanType to the matching detail screen, which is passed the card's goods id.
 */
package com.dorrivik.alldraw.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.dorrivik.alldraw.dialog.KefuOrderDialog;
import com.dorrivik.alldraw.ui.home.DetailCourseActivity;
import com.dorrivik.alldraw.ui.home.DetailEventActivity;
import com.dorrivik.alldraw.ui.home.DetailGoodsActivity;
import com.dorrivik.alldraw.ui.home.DetailWangluozhanActivity;
import com.dorrivik.alldraw.ui.home.DetailZuoPinActivity;
import com.dorrivik.alldraw.util.ActivityUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.TUIChatConstants;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomOrderMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomOrderMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChatActivity extends TUIC2CChatActivity {
    /**
     * Holds the most recent dialog opened from an action tap so that onMessageEvent can close it
     * after sending; it stays null until the first tap.
     */
    private KefuOrderDialog dialog;

    @Override
    public void initChat(ChatInfo info) {
        super.initChat(info);
        // Each action tap builds a new dialog with the tapped action code and overwrites the
        // field, so only the latest dialog is dismissed when a message is sent.
        chatFragment.setActionClickListener(new TUIBaseChatFragment.OnClickListener() {
            @Override
            public void onClick(int action) {
                Log.e("TAD", "pos" + action);
                dialog = new KefuOrderDialog(MyChatActivity.this, action, null);
                dialog.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs the message click listener each time the screen resumes. Only
        // CustomOrderMessageBean items are handled; other message kinds get only the default click
        // handling.
        chatFragment.getChatView().getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageClick(View view, int position, TUIMessageBean messageInfo) {
                super.onMessageClick(view, position, messageInfo);
                if (messageInfo instanceof CustomOrderMessageBean) {
                    CustomOrderMessageBean customOrderMessage = (CustomOrderMessageBean) messageInfo;
                    // Switching on a String throws NullPointerException if getType() returns null,
                    // and types other than 1 to 4 open nothing. Example: a type "2" card with
                    // businessID LXZH_ORDER_DETAIL opens DetailEventActivity with type 2; any
                    // other type "2" card opens DetailCourseActivity with the id and image URL.
                    switch (customOrderMessage.getType()) {
                        case "1":
                            // The businessID check comes first, so an order-detail card opens
                            // DetailEventActivity with type 3 whatever its huazhanType is. Each
                            // branch returns, so the later checks never run.
                            if (TextUtils.equals("LXZH_ORDER_DETAIL", customOrderMessage.getBusinessID())) {
                                Intent intent = new Intent(MyChatActivity.this, DetailEventActivity.class);
                                intent.putExtra("type", 3);
                                intent.putExtra("id", customOrderMessage.getGoodsId());
                                ActivityUtil.startActivity(MyChatActivity.this, intent);
                                return;
                            }
                            if (TextUtils.equals("1", customOrderMessage.getHuazhanType())) {
                                Intent intent = new Intent(MyChatActivity.this, DetailEventActivity.class);
                                intent.putExtra("id", customOrderMessage.getGoodsId());
                                intent.putExtra("type", 3);
                                ActivityUtil.startActivity(MyChatActivity.this, intent);
                                return;
                            }
                            if (TextUtils.equals("2", customOrderMessage.getHuazhanType())) { //网络画展
                                Intent intent = new Intent(MyChatActivity.this, DetailWangluozhanActivity.class);
                                intent.putExtra("id", customOrderMessage.getGoodsId());
                                intent.putExtra("type", 1);
                                ActivityUtil.startActivity(MyChatActivity.this, intent);
                                return;
                            }
                            // Reached when the card is not an order detail and its huazhanType is
                            // neither 1 nor 2; nothing is opened.
                            break;
                        case "2": //课程
                            if (TextUtils.equals("LXZH_ORDER_DETAIL", customOrderMessage.getBusinessID())) {
                                Intent intent = new Intent(MyChatActivity.this, DetailEventActivity.class);
                                intent.putExtra("type", 2);
                                intent.putExtra("id", customOrderMessage.getGoodsId());
                                ActivityUtil.startActivity(MyChatActivity.this, intent);
                            } else {
                                //课程详情
                                Intent intent = new Intent(MyChatActivity.this, DetailCourseActivity.class);
                                intent.putExtra("id", customOrderMessage.getGoodsId());
                                intent.putExtra("img", customOrderMessage.getImageUrl());
                                ActivityUtil.startActivity(MyChatActivity.this, intent);
                            }
                            break;
                        case "3": //商品
                            Intent intent3 = new Intent(MyChatActivity.this, DetailGoodsActivity.class);
                            intent3.putExtra("id", customOrderMessage.getGoodsId());
                            ActivityUtil.startActivity(MyChatActivity.this, intent3);
                            break;
                        case "4": //作品
                            Intent intent4 = new Intent(MyChatActivity.this, DetailZuoPinActivity.class);
                            intent4.putExtra("id", customOrderMessage.getGoodsId());
                            ActivityUtil.startActivity(MyChatActivity.this, intent4);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy. Any CustomOrderMessage posted on the
        // default bus in that span is sent into this chat, even while the screen is in the
        // background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches the chat view and the dialog. The version
     * field is stamped before serialization so that it is part of the JSON payload. The name is
     * passed both as text and as its bytes in the platform default charset, so a null name throws
     * NullPointerException before anything is sent. The false argument is passed to sendMessage
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CustomOrderMessage customOrderMessage) {
        Gson gson = new Gson();
        customOrderMessage.version = TUIChatConstants.version;
        TUIMessageBean message = ChatMessageBuilder.buildCustomMessage(gson.toJson(customOrderMessage), customOrderMessage.name, customOrderMessage.name.getBytes());
        chatFragment.chatView.sendMessage(message, false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
