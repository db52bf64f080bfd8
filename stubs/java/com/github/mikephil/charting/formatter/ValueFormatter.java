// Stand-in for MPAndroidChart (com.github.mikephil.charting): turns an axis value into its label.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("0.#");

    public String getFormattedValue(float value) {
        // MPAndroidChart returns String.valueOf(value), so 3f gives "3.0" there but "3" here.
        return mFormat.format(value);
    }
}
