// Stand-in for Android-PickerView's TimePickerView (not served here): wheels for the columns chosen
// with setType (year, month, day, hours, minutes, seconds). It starts at the time it was built (or
// at setDate); columns not shown keep that date's values. Confirm reports the date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                final String label = i < options.labels.length && options.labels[i] != null ? options.labels[i] : "";
                NumberPicker wheel = addColumn();
                wheel.setFormatter(value -> (value < 10 ? String.format(Locale.US, "%02d", value) : String.valueOf(value)) + label);
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> readWheels());
                wheels[i] = wheel;
            }
        }
        showDate();
    }

    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
        showDate();
    }

    @Override
    protected void onSubmit(View clickView) {
        readWheels();
        options.timeSelectListener.onTimeSelect(date.getTime(), clickView);
    }

    /**
     * Puts the date into the wheels; the day wheel's range follows the month.
     */
    private void showDate() {
        setWheel(0, START_YEAR, END_YEAR, date.get(Calendar.YEAR));
        setWheel(1, 1, 12, date.get(Calendar.MONTH) + 1);
        setWheel(2, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH));
        setWheel(3, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        setWheel(4, 0, 59, date.get(Calendar.MINUTE));
        setWheel(5, 0, 59, date.get(Calendar.SECOND));
    }

    private void setWheel(int index, int min, int max, int value) {
        NumberPicker wheel = wheels[index];
        if (wheel == null) {
            return;
        }
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
    }

    /**
     * Takes the shown columns into the date, keeping the day within the chosen month.
     */
    private void readWheels() {
        int day = wheels[2] != null ? wheels[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) {
            date.set(Calendar.YEAR, wheels[0].getValue());
        }
        if (wheels[1] != null) {
            date.set(Calendar.MONTH, wheels[1].getValue() - 1);
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                date.set(FIELDS[i], wheels[i].getValue());
            }
        }
        showDate();
    }
}
