// Stand-in for the app server's endpoints of artists, institutions and galleries, members (part of the server stand-in).
package stubserver;

class Artists {
    private final Store store;

    Artists(ApiServer server, Store store) {
        this.store = store;
    }
}
