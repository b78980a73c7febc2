// Stand-in for JCore's JCollectionAuth (not served here): records whether data collection is
// allowed.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    private static boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
