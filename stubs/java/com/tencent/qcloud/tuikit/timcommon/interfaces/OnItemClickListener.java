// Stand-in for TUIKit's OnItemClickListener (not served here): a tap on a chat message.
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class OnItemClickListener {

    public void onMessageClick(View view, int position, TUIMessageBean messageInfo) {
    }
}
