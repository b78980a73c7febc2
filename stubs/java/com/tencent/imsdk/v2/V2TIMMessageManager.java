// Stand-in for the Tencent IM SDK (not served here): keeps the new-message listeners; with no IM server,
// receiveC2CTextMessage plays another user's device writing to the logged-in user.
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
        for (V2TIMAdvancedMsgListener listener : listeners) {
            V2TIMManager.post(() -> listener.onRecvNewMessage(msg));
        }
    }
}
