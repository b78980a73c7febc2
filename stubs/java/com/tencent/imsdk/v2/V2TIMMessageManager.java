// Stand-in for the Tencent IM SDK (not served here): keeps the new-message listeners; with no IM server,
// receiveC2CTextMessage and receiveGroupTextMessage play another user's device writing to the logged-in user
// or to a group the user joined.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * A one-to-one text from sender reaches the logged-in user's new-message listeners (on the main thread);
     * nothing arrives while no user is logged in.
     */
    public void receiveC2CTextMessage(String sender, String text) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            return;
        }
        V2TIMMessage msg = new V2TIMMessage();
        msg.sender = sender;
        msg.textElem = new V2TIMTextElem(text);
        deliver(msg);
    }

    /**
     * A text from sender (shown as nickName) in groupID reaches the new-message listeners while the logged-in
     * user is a member of that group.
     */
    public void receiveGroupTextMessage(String groupID, String sender, String nickName, String text) {
        V2TIMManager manager = V2TIMManager.getInstance();
        java.util.Set<String> members = manager.groupMembers.get(groupID);
        if (manager.getLoginUser() == null || members == null || !members.contains(manager.getLoginUser())) {
            return;
        }
        V2TIMMessage msg = new V2TIMMessage();
        msg.sender = sender;
        msg.nickName = nickName;
        msg.groupID = groupID;
        msg.textElem = new V2TIMTextElem(text);
        deliver(msg);
    }

    private void deliver(V2TIMMessage msg) {
        for (V2TIMAdvancedMsgListener listener : listeners) {
            V2TIMManager.post(() -> listener.onRecvNewMessage(msg));
        }
    }
}
