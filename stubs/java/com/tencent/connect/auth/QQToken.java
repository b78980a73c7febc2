// Stand-in for QQ Connect's QQToken (not served here): holds the app id, open id and access token.
package com.tencent.connect.auth;

public class QQToken {
    String appId;
    String openId;
    String accessToken;
    String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
