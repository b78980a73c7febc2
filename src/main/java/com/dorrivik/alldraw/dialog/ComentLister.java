/*
 * Callback base for the dialogs: one required string method and two no-op defaults.
 */
package com.dorrivik.alldraw.dialog;

/**
 * 描述: ComentLister
 */

public abstract class ComentLister {
    public abstract void channgeStr(String str);

    public void channgeStr(String str, String str1) {
    }

    public void cancel() {

    }
}
