// Stand-in for the app server's endpoints of live streams and short videos (part of the server stand-in).
package stubserver;

class Live {
    private final Store store;

    Live(ApiServer server, Store store) {
        this.store = store;
    }
}
