// Stand-in for the app server's endpoints of courses, study and teacher reviews (part of the server stand-in).
package stubserver;

class Study {
    private final Store store;

    Study(ApiServer server, Store store) {
        this.store = store;
    }
}
