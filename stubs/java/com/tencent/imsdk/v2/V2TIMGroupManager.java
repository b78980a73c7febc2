// Stand-in for the Tencent IM SDK (not served here): group members and mutes, from the groups this
// user joined in this process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMGroupManager {

    V2TIMGroupManager() {
    }

    /**
     * The filter and nextSeq are ignored, and every member comes back in one page, unlike the SDK,
     * which pages and filters.
     */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (String userID : members(groupID)) {
            list.add(memberInfo(groupID, userID));
        }
        V2TIMManager.succeed(callback, new V2TIMGroupMemberInfoResult(list));
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        Set<String> members = members(groupID);
        for (String userID : memberList) {
            if (members.contains(userID)) {
                list.add(memberInfo(groupID, userID));
            }
        }
        V2TIMManager.succeed(callback, list);
    }

    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        // This counts every member, whether online or not.
        V2TIMManager.succeed(callback, members(groupID).size());
    }

    /**
     * Mutes userID for the given seconds (0 lifts the mute) and tells the group listeners.
     */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        // No admin rights are checked here, unlike the SDK.
        V2TIMManager manager = V2TIMManager.getInstance();
        Map<String, Long> mutes = manager.groupMutes.get(groupID);
        if (mutes == null) {
            mutes = new HashMap<>();
            manager.groupMutes.put(groupID, mutes);
        }
        if (seconds == 0) {
            mutes.remove(userID);
        } else {
            mutes.put(userID, System.currentTimeMillis() / 1000 + seconds);
        }
        V2TIMManager.succeed(callback);
        List<V2TIMGroupMemberChangeInfo> changes = Collections.singletonList(new V2TIMGroupMemberChangeInfo(userID, seconds));
        V2TIMManager.post(() -> {
            for (V2TIMGroupListener listener : manager.groupListeners) {
                listener.onMemberInfoChanged(groupID, changes);
            }
        });
    }

    private Set<String> members(String groupID) {
        Set<String> members = V2TIMManager.getInstance().groupMembers.get(groupID);
        return members == null ? Collections.<String>emptySet() : members;
    }

    private V2TIMGroupMemberFullInfo memberInfo(String groupID, String userID) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.userID = userID;
        // Members other than the logged-in user get no nickname or face URL.
        if (userID.equals(manager.self.userID)) {
            info.nickName = manager.self.nickName;
            info.faceUrl = manager.self.faceUrl;
        }
        long until = manager.muteUntil(groupID, userID);
        info.muteUntil = until > System.currentTimeMillis() / 1000 ? until : 0;
        return info;
    }
}
