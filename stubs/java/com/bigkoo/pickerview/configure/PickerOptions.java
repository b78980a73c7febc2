// Stand-in for Android-PickerView's PickerOptions (not served here): the settings a builder hands
// to its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Holds picker settings as public fields with defaults; TimePickerView reads type, labels and
 * timeSelectListener from it.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public ViewGroup decorView;
    public int bgColor = Color.WHITE;
    public int titleBgColor = Color.parseColor("#f5f5f5");
    public int textColorCenter = Color.parseColor("#2a2a2a");
    public int titleColor = Color.BLACK;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public boolean isCenterLabel = true;
}
