// Stand-in for the app server's start-up and home-feed endpoints (part of the server stand-in):
// popup image, platform settings, version check and the home page's banners, labels and grid.
package stubserver;

import stubserver.ApiServer.Request;

import java.util.LinkedHashMap;
import java.util.Map;

class Home {
    private final Store store;

    Home(ApiServer server, Store store) {
        this.store = store;
        server.on("my/myInfo_tanchuImg", this::tanchuImg);
        server.on("my/getPlatformSet", this::platformSet);
        server.on("my/versionUpdate", this::versionUpdate);
        server.on("index/indexInfo", this::indexInfo);
    }

    /**
     * The start-up popup: image, target kind tz (1 goods, 2 exhibition, 3 work) and target id tzid.
     */
    private Map<String, Object> tanchuImg(Request r) {
        return Store.pick(store.settings, "tanchuImg", "tz", "tzid");
    }

    /**
     * kefuId is the customer-service user's id; shouxufei the withdrawal fee.
     */
    private Map<String, Object> platformSet(Request r) {
        return Store.pick(store.settings, "kefuId", "phone", "img", "shouxufei");
    }

    /**
     * The newest app version code, its notes and its download URL.
     */
    private Map<String, Object> versionUpdate(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("version", Store.text(store.settings.get("version")));
        out.put("content", Store.text(store.settings.get("versionContent")));
        out.put("url", Store.text(store.settings.get("versionUrl")));
        return out;
    }

    /**
     * Banners, the feed's labels (type 1 exhibitions, 2 artists, 3 galleries, 4 institutions: HomeIndexDownFra
     * asks yishujigouPage for type 2 and 1) and the grid.
     */
    private Map<String, Object> indexInfo(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("bannerList", Store.pick(store.table("banners"), "id", "type", "img", "huazhanId", "hualangId", "yishujiaId", "jigouId"));
        out.put("biaoqianList", Store.pick(store.table("biaoqian"), "id", "name", "type"));
        out.put("jingangquList", Store.pick(store.table("jingangqu"), "id", "icon", "name"));
        return out;
    }
}
