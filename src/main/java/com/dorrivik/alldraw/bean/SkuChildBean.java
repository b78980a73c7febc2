package com.dorrivik.alldraw.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One SKU of a goods item. content is a JSON array of spec values such as
 * [{"value":"Red"},{"value":"L"}]. dataList groups the SKUs under a first-spec value and starts
 * empty, so it can be filled directly.
 */
public class SkuChildBean implements Serializable {
    public String id;
    public String value;
    public String price;
    public String img;
    public String content;
    public int stock;
    public ArrayList<SkuChildBean> dataList = new ArrayList<>();
}
