/*
 * Wraps one phone String, stored exactly as given, null included.
 */
package com.dorrivik.alldraw.bean.event;

public class UserEvent {
    public String phone;

    public UserEvent(String phone) {
        this.phone = phone;
    }
}
