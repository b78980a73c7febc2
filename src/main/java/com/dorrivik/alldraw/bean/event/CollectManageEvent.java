/*
 * Wraps one public, mutable boolean manageState flag set at construction.
 */
package com.dorrivik.alldraw.bean.event;

public class CollectManageEvent {
    public boolean manageState;

    public CollectManageEvent(boolean manageState) {
        this.manageState = manageState;
    }

}
