// Stand-in for the Tencent IM SDK (not served here): a group member with the time (seconds) its
// mute ends, 0 when not muted.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    long muteUntil;

    public long getMuteUntil() {
        return muteUntil;
    }
}
