package com.dorrivik.alldraw.bean;

/**
 * Callbacks from the web fragments to their host. Every method does nothing by default, so a host
 * overrides only the ones it needs.
 */
public class ChangeHeight {
    /**
     * The page content needs this height in px.
     */
    public void onItem(int height) {
    }

    /**
     * The page reported an image url.
     */
    public void getImg(String url) {
    }

    public void refreshUI() {
    }
}
