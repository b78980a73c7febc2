// Stand-in for videocache's HttpProxyCacheServer (not served here): no local caching proxy, so the
// proxy URL is the original URL and the player streams it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
