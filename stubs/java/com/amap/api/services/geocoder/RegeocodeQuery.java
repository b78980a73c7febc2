// Stand-in for AMap search's RegeocodeQuery (served, but its searches need AMap's servers, which can't be
// reached here): the point to look up. The radius and coordinate type don't change the stand-in's
// answer, which is always the nearest place of its table.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
