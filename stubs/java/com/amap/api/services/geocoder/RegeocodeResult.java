// Stand-in for AMap search's RegeocodeResult (served, but its searches need AMap's servers, which can't be
// reached here): the answer to a RegeocodeQuery.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
