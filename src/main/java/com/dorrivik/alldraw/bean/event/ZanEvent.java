/*
 * Wraps one payload of any type T in a public field.
 */
package com.dorrivik.alldraw.bean.event;

public class ZanEvent<T> {
    public T data;

    public ZanEvent(T data) {
        this.data = data;
    }
}
