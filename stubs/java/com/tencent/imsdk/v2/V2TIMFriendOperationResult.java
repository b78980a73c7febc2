// Stand-in for the Tencent IM SDK (not served here): the result for one user of a friendship
// operation.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    private final String userID;

    V2TIMFriendOperationResult(String userID) {
        this.userID = userID;
    }
}
