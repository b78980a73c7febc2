// Stand-in for the Tencent IM SDK (not served here): a message (sender, group, text) and its local
// custom data.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    String sender;
    String nickName;
    String groupID;
    V2TIMTextElem textElem;
    private String localCustomData;

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGroupID() {
        return groupID;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public String getLocalCustomData() {
        return localCustomData;
    }

    public void setLocalCustomData(String localCustomData) {
        this.localCustomData = localCustomData;
    }
}
