// Stand-in for TUIKit's customised TUIBaseChatFragment (not served here): the chat page, i.e. the
// chat view, a row of custom actions (0 orders, 1 browsed goods) and a text input. Each chat's
// messages are kept for the life of the process, under the pair of the IM user and the peer, so both
// sides see the same chat.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TUIBaseChatFragment extends Fragment {
    static final String CHAT_INFO = "chatInfo";
    /** "user|peer" (the two ids in order) → that chat's messages, oldest first */
    private static final Map<String, List<TUIMessageBean>> HISTORY = new LinkedHashMap<>();

    public ChatView chatView;
    private OnClickListener actionClickListener;

    public interface OnClickListener {

        void onClick(int action);
    }

    public void setActionClickListener(OnClickListener listener) {
        actionClickListener = listener;
    }

    public ChatView getChatView() {
        return chatView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        ChatInfo info = (ChatInfo) requireArguments().getSerializable(CHAT_INFO);
        String key = key(V2TIMManager.getInstance().getLoginUser(), info.getId());
        List<TUIMessageBean> messages = HISTORY.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            HISTORY.put(key, messages);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        chatView = new ChatView(context, TextUtils.isEmpty(info.getChatName()) ? info.getId() : info.getChatName(), messages);
        root.addView(chatView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout actions = new LinearLayout(context);
        actions.addView(actionButton(context, "订单", 0));
        actions.addView(actionButton(context, "浏览", 1));
        root.addView(actions);

        LinearLayout inputBar = new LinearLayout(context);
        EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                chatView.sendMessage(new TextMessageBean(text), false);
                input.setText("");
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * The user's chats that hold messages: peer id → the text of the last message.
     */
    public static Map<String, String> lastMessages(String userId) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<TUIMessageBean>> e : HISTORY.entrySet()) {
            String[] pair = e.getKey().split("\\|", -1);
            if (e.getValue().isEmpty() || !(pair[0].equals(userId) || pair[1].equals(userId))) {
                continue;
            }
            out.put(pair[0].equals(userId) ? pair[1] : pair[0], e.getValue().get(e.getValue().size() - 1).getExtra());
        }
        return out;
    }

    private static String key(String user, String peer) {
        String a = user == null ? "" : user;
        String b = peer == null ? "" : peer;
        return a.compareTo(b) <= 0 ? a + "|" + b : b + "|" + a;
    }

    private Button actionButton(Context context, String text, int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (actionClickListener != null) {
                actionClickListener.onClick(action);
            }
        });
        return button;
    }
}
