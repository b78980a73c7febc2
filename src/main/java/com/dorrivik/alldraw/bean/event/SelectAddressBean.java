/*
 * Holds one place picked on the map as seven strings, coordinates included as text, all set
 * through the constructor. It is Serializable so it can be passed as a Serializable extra.
 */
package com.dorrivik.alldraw.bean.event;

import java.io.Serializable;

/**
 * A place picked on the map, returned under "address".
 */
public class SelectAddressBean implements Serializable {
    public String province;
    public String city;
    public String area;
    public String address;
    public String lat;
    public String lng;
    public String cityCode;

    /**
     * Arguments follow field order, lat before lng.
     */
    public SelectAddressBean(String province, String city, String area, String address, String lat, String lng, String cityCode) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.cityCode = cityCode;
    }
}
