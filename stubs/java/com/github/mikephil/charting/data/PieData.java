// Stand-in for MPAndroidChart's PieData (not served here): the data set a PieChart draws, with its
// value text size.
package com.github.mikephil.charting.data;

public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 10f;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getEntryCount() {
        return dataSet.getEntries().size();
    }

    public float getValue(int index) {
        return dataSet.getEntries().get(index).getValue();
    }

    public int getColor(int index) {
        return dataSet.getColor(index);
    }

    public boolean isValueInside() {
        return dataSet.getYValuePosition() == PieDataSet.ValuePosition.INSIDE_SLICE;
    }
}
