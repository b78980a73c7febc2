package com.dorrivik.alldraw.bean;

/**
 * One step of a parcel track: state is the carrier's status code ("0" to "14"), time is
 * "yyyy-MM-dd HH:mm:ss" and context the step text.
 */
public class WuLiuBean {
    public String state;
    public String time;
    public String context;
}
