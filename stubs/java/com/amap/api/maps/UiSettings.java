// Stand-in for AMap 3D map's UiSettings (served, but its map renderer is native and not rebuilt
// here): keeps the control settings.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
