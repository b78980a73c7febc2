// Stand-in for TUIKit's TUIMessageBean (not served here): a chat message, with the text shown for
// it.
package com.tencent.qcloud.tuikit.timcommon.bean;

public abstract class TUIMessageBean {
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
