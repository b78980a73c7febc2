package com.dorrivik.alldraw.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One spec of a goods item: its name and the values it can take. Serializable because it sits
 * inside ResultBean, which is passed through Intents.
 */
public class SkuNameBean implements Serializable {
    public String name;
    public ArrayList<String> items;
}
