// Stand-in for MPAndroidChart's Legend (not served here): whether the chart legend shows.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
