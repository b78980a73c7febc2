// Stand-in for JPush's TagAliasCallback (not served here): the answer to an alias request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
