package com.dorrivik.alldraw.base;

/**
 * One calendar cell; date is "yyyy-MM-dd", or null for a blank padding cell.
 */
public class DateBean {
    public String date;

    public DateBean(String date) {
        this.date = date;
    }
}
