/*
 * Wraps one int type code in a public, reassignable field.
 */
package com.dorrivik.alldraw.bean.event;

public class PayEvent {
    public int type;

    public PayEvent(int type) {
        this.type = type;
    }
}
