// Stand-in for the app server's endpoints of exhibitions, events, sign-ups and online exhibitions (part of the server stand-in).
package stubserver;

class Exhibitions {
    private final Store store;

    Exhibitions(ApiServer server, Store store) {
        this.store = store;
    }
}
