// Stand-in for TUIKit's TextMessageBean (not served here): a typed text message.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class TextMessageBean extends TUIMessageBean {

    public TextMessageBean(String text) {
        setExtra(text);
    }
}
