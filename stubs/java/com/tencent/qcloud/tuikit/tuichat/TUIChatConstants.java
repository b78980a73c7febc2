// Stand-in for TUIKit's TUIChatConstants (not served here): the custom message version.
package com.tencent.qcloud.tuikit.tuichat;

public class TUIChatConstants {
    public static final int version = 4;
}
