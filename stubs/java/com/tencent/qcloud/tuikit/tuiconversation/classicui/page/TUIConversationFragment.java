// Stand-in for TUIKit's TUIConversationFragment (not served here): the logged-in IM user's one-to-one
// chats, one row per peer with the last message, newest chat last; a tap opens that chat.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity;

import java.util.Map;

public class TUIConversationFragment extends Fragment {
    private LinearLayout list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        list.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        String self = V2TIMManager.getInstance().getLoginUser();
        // Rows keep the order in which each chat was first opened, not the time of its latest
        // message; the real conversation list puts the most recent conversation on top.
        for (Map.Entry<String, String> chat : TUIBaseChatFragment.lastMessages(self == null ? "" : self).entrySet()) {
            TextView row = new TextView(requireContext());
            row.setPadding(pad, pad, pad, pad);
            row.setText(chat.getKey() + "\n" + chat.getValue());
            row.setOnClickListener(v -> {
                Intent intent = new Intent(requireContext(), TUIC2CChatActivity.class);
                intent.putExtra("chatId", chat.getKey());
                startActivity(intent);
            });
            list.addView(row);
        }
    }
}
