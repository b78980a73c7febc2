package com.dorrivik.alldraw.bean;

/**
 * One entry of a SKU's content array.
 */
public class SpecificationBean {
    public String value;
}
