// Stand-in for the Tencent IM SDK (not served here): an in-process IM with no server. It keeps the
// logged-in user and profile, the groups this user joined, mutes and the blacklist, and answers on
// the main thread. A user's own group messages come back only through the send callback, as with
// the real SDK; other users' devices are played by memberEnters and V2TIMMessageManager's receive calls.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_MUTED = 10017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager FRIENDSHIP_MANAGER = new V2TIMFriendshipManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    /** Members of each joined group. */
    final Map<String, Set<String>> groupMembers = new HashMap<>();
    /** Per group, the time (seconds) each muted user's mute ends. */
    final Map<String, Map<String, Long>> groupMutes = new HashMap<>();
    final V2TIMUserFullInfo self = new V2TIMUserFullInfo();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP_MANAGER;
    }

    /**
     * The userSig is not checked and no SDK init is needed, unlike the Tencent IM SDK, which
     * verifies the signature with its server.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        self.userID = userID;
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        self.userID = null;
        self.nickName = null;
        self.faceUrl = null;
        groupMembers.clear();
        succeed(callback);
    }

    public String getLoginUser() {
        return self.userID;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (self.userID == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info.nickName != null) {
            self.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            self.faceUrl = info.faceUrl;
        }
        self.allowType = info.allowType;
        succeed(callback);
    }

    /**
     * Only the logged-in user's profile is known here; other ids are left out of the answer.
     */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        if (self.userID != null && userIDList.contains(self.userID)) {
            V2TIMUserFullInfo info = new V2TIMUserFullInfo();
            info.userID = self.userID;
            info.nickName = self.nickName;
            info.faceUrl = self.faceUrl;
            infos.add(info);
        }
        succeed(callback, infos);
    }

    /**
     * Any group id is accepted, the group is created on first join, and the message is ignored.
     * The SDK instead rejects ids of groups that do not exist.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (self.userID == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Set<String> members = groupMembers.get(groupID);
        if (members == null) {
            members = new LinkedHashSet<>();
            groupMembers.put(groupID, members);
        }
        members.add(self.userID);
        succeed(callback);
    }

    /**
     * Plays another user's device joining a group the logged-in user is in: the group counts them and the
     * group listeners hear of it.
     */
    public void memberEnters(String groupID, String userID, String nickName) {
        Set<String> members = groupMembers.get(groupID);
        if (members == null || !members.contains(self.userID) || !members.add(userID)) {
            return;
        }
        V2TIMGroupMemberInfo info = new V2TIMGroupMemberInfo();
        info.userID = userID;
        info.nickName = nickName;
        List<V2TIMGroupMemberInfo> entered = java.util.Collections.singletonList(info);
        post(() -> {
            for (V2TIMGroupListener listener : groupListeners) {
                listener.onMemberEnter(groupID, entered);
            }
        });
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        Set<String> members = groupMembers.get(groupID);
        if (members == null || !members.remove(self.userID)) {
            fail(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
            return;
        }
        succeed(callback);
    }

    /**
     * Priority is ignored, and the returned id is not stored in the message, unlike the SDK, where
     * the returned id is the sent message's id.
     */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        String msgID = UUID.randomUUID().toString();
        if (self.userID == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return msgID;
        }
        Set<String> members = groupMembers.get(groupID);
        if (members == null || !members.contains(self.userID)) {
            fail(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
            return msgID;
        }
        if (muteUntil(groupID, self.userID) > System.currentTimeMillis() / 1000) {
            fail(callback, ERR_MUTED, "muted in this group");
            return msgID;
        }
        V2TIMMessage msg = new V2TIMMessage();
        msg.sender = self.userID;
        msg.nickName = self.nickName;
        msg.groupID = groupID;
        msg.textElem = new V2TIMTextElem(text);
        succeed(callback, msg);
        return msgID;
    }

    long muteUntil(String groupID, String userID) {
        Map<String, Long> mutes = groupMutes.get(groupID);
        Long until = mutes == null ? null : mutes.get(userID);
        return until == null ? 0 : until;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void succeed(V2TIMCallback callback) {
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    static <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) {
            post(() -> callback.onSuccess(value));
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }
}
