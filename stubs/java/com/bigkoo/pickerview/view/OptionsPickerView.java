// Stand-in for Android-PickerView's OptionsPickerView (not served here): one wheel of options;
// confirm reports the chosen index as options1.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Fine. Remove.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addColumn();
        setPicker(null);
    }

    public void setPicker(List<T> optionsItems) {
        int count = optionsItems == null ? 0 : optionsItems.size();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            // Items are shown with String.valueOf, unlike the library, which shows
            // getPickerViewText() for IPickerViewData items.
            values[i] = String.valueOf(optionsItems.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    @Override
    protected void onSubmit(View clickView) {
        options.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
    }
}
