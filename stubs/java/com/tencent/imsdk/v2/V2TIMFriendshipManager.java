// Stand-in for the Tencent IM SDK (not served here): keeps the blacklist.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class V2TIMFriendshipManager {
    private final Set<String> blackList = new LinkedHashSet<>();

    V2TIMFriendshipManager() {
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        for (String userID : userIDList) {
            blackList.add(userID);
            results.add(new V2TIMFriendOperationResult(userID));
        }
        // The results hold only user ids, without the SDK's per-user result codes.
        V2TIMManager.succeed(callback, results);
    }
}
