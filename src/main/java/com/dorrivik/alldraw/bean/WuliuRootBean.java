package com.dorrivik.alldraw.bean;

import java.util.ArrayList;

/**
 * The parcel track as returned in info2; data holds the steps in the order sent.
 */
public class WuliuRootBean {
    public ArrayList<WuLiuBean> data;
}
