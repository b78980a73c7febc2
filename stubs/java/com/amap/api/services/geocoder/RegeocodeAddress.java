// Stand-in for AMap search's RegeocodeAddress (served, but its searches need AMap's servers, which can't
// be reached here): one place of the stand-in's table (stubs/places.tsv).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String province;
    private final String city;
    private final String district;
    private final String cityCode;
    private final String formatAddress;

    RegeocodeAddress(String province, String city, String district, String cityCode, String formatAddress) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.cityCode = cityCode;
        this.formatAddress = formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
