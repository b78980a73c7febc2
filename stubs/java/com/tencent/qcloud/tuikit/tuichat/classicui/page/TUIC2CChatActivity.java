// Stand-in for TUIKit's TUIC2CChatActivity (not served here): the one-to-one chat screen. It reads
// the chat from the intent ("chatId", "chatName") and shows the chat fragment.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

public class TUIC2CChatActivity extends FragmentActivity {
    protected TUIBaseChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatInfo info = new ChatInfo();
        info.setId(getIntent().getStringExtra("chatId"));
        info.setChatName(getIntent().getStringExtra("chatName"));
        initChat(info);
    }

    public void initChat(ChatInfo chatInfo) {
        chatFragment = new TUIBaseChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(TUIBaseChatFragment.CHAT_INFO, chatInfo);
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, chatFragment)
                .commitNow();
    }
}
