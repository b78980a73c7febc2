/*
 * Wraps one String type value in a public, reassignable field.
 */
package com.dorrivik.alldraw.bean.event;

public class OrderEvent {
    public String type;

    public OrderEvent(String type) {
        this.type = type;
    }
}
