package com.dorrivik.alldraw.bean;

/**
 * One linked item of a live room or video, sent inside "gouwuInfos": type "1" is a course and "2"
 * a goods item, typeId is that item's id.
 */
public class GoodsLiveBean {
    public String type;
    public String typeId;
}
