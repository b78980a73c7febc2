/*
 * Holds one of three groups of public strings: a keyword; a start time, end time and city; or two
 * prices with pinpaiId, sortType and xilieId. Each constructor fills only its own group and leaves
 * every other field null, so readers must check which group is set.
 */
package com.dorrivik.alldraw.bean.event;

public class FilterEvent {
    public String keyword;
    public String startTime, endTime;
    public String selectCity;

    public String price1, price2, pinpaiId, sortType, xilieId;

    public FilterEvent(String startTime, String endTime, String selectCity) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.selectCity = selectCity;
    }

    public FilterEvent(String keyword) {
        this.keyword = keyword;
    }

    public FilterEvent(String price1, String price2, String pinpaiId, String sortType, String xilieId) {
        this.price1 = price1;
        this.price2 = price2;
        this.pinpaiId = pinpaiId;
        this.sortType = sortType;
        this.xilieId = xilieId;
    }
}
