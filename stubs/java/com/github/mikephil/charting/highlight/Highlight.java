// Stand-in for MPAndroidChart's Highlight (not served here): a highlighted value (none are kept).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
