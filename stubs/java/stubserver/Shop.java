// Stand-in for the app server's endpoints of shop, cart, orders and payment (part of the server stand-in).
package stubserver;

class Shop {
    private final Store store;

    Shop(ApiServer server, Store store) {
        this.store = store;
    }
}
