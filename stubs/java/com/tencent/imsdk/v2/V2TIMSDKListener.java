// Stand-in for the Tencent IM SDK (not served here): SDK events; there is no server here to raise
// them.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
