// Stand-in for AMap 3D map's CameraUpdate (served, but its map renderer is native and not rebuilt
// here): where to move the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
