// Stand-in for the app server's endpoints of wallet, bank cards, withdrawals and referral earnings (part of the server stand-in).
package stubserver;

class Wallet {
    private final Store store;

    Wallet(ApiServer server, Store store) {
        this.store = store;
    }
}
