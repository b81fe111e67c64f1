// Stand-in for com.whiteelephant.monthpicker (MonthAndYearPicker), because no registry serves it.
// Only the members the app calls: a dialog with a month and a year NumberPicker (month hidden after
// showYearOnly()) that reports the 0-based month and the year to OnDateSetListener on OK.
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthPickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private MonthPickerDialog(Context context, OnDateSetListener listener, int year, int month, boolean yearOnly) {
        super(context);
        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(month);
        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(1970);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(year);
        LinearLayout layout = new LinearLayout(context);
        if (!yearOnly) layout.addView(monthPicker);
        layout.addView(yearPicker);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> listener.onDateSet(monthPicker.getValue(), yearPicker.getValue()));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int year, month;
        private boolean yearOnly;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder showYearOnly() {
            yearOnly = true;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(context, listener, year, month, yearOnly);
        }
    }
}
