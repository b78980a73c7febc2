// Stand-in for the app server's endpoints of the user's profile, addresses, follows, collections, footprints, settings, certificates and applications (part of the server stand-in).
package stubserver;

class Mine {
    private final Store store;

    Mine(ApiServer server, Store store) {
        this.store = store;
    }
}
