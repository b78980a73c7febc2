/*
 * Holds one int type value, set by the constructor but reassignable.
 */
package com.dorrivik.alldraw.bean.event;

public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
