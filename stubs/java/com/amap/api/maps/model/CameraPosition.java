// Stand-in for AMap 3D map's CameraPosition (served, but its map renderer is native and not rebuilt
// here): the map centre and zoom.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
