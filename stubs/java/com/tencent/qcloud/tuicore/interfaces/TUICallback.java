// Stand-in for TUIKit's TUICallback (not served here): the answer to a TUIKit request.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {

    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
