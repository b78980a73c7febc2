// Stand-in for the app server's endpoints of home feed lists, search, message centre, chat contacts and likes in lists (part of the server stand-in).
package stubserver;

class Feed {
    private final Store store;

    Feed(ApiServer server, Store store) {
        this.store = store;
    }
}
