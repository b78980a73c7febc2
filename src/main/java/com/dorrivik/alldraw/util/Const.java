package com.dorrivik.alldraw.util;

/**
 * Third-party app ids. Placeholders, like the WeChat id written in the screens.
 */
public class Const {
    /**
     * Tencent IM application id.
     */
    public static final int SDKAppID = 0;
    /**
     * QQ Connect application id.
     */
    public static final String QQAppID = "QQ_APP_ID_PLACEHOLDER";
}
