// Stand-in for TUIKit's customised ChatMessageBuilder (not served here): builds the order card
// message from its JSON.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomOrderMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomOrderMessageBean;

public class ChatMessageBuilder {

    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        TUIMessageBean message = new CustomOrderMessageBean(new Gson().fromJson(data, CustomOrderMessage.class));
        message.setExtra(description);
        return message;
    }
}
