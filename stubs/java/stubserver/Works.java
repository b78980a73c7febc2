// Stand-in for the app server's endpoints of works and consignment (part of the server stand-in).
package stubserver;

class Works {
    private final Store store;

    Works(ApiServer server, Store store) {
        this.store = store;
    }
}
