// Stand-in for TUIKit's ChatView (not served here): the chat title above the message list.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;

import java.util.List;

public class ChatView extends LinearLayout {
    private final MessageRecyclerView messageLayout;

    public ChatView(Context context, String title, List<TUIMessageBean> messages) {
        super(context);
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageRecyclerView(context, messages);
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public MessageRecyclerView getMessageLayout() {
        return messageLayout;
    }

    /**
     * There is no IM server here: the message goes straight into this chat's list.
     */
    public void sendMessage(TUIMessageBean message, boolean retry) {
        // The retry argument is ignored in this stub, so a resend appends the message a second
        // time; in TUIKit, retry marks a resend of a message that previously failed.
        messageLayout.addMessage(message);
    }
}
