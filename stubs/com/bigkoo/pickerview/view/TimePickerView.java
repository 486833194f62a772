// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.TimePickerView).
// Only the members the app calls are here.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for the fields setType enables (year, month, day, hours, minutes, seconds), preset from
 * setDate. Years run over the setRangDate range (1900 to 2100 without one) and the picked date is
 * kept inside that range. Fields without a wheel keep their value from setDate.
 */
public class TimePickerView extends BasePickerView {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOURS = 3;
    private static final int MINUTES = 4;
    private static final int SECONDS = 5;

    private final NumberPicker[] mPickers = new NumberPicker[6];
    private final Calendar mDate;

    public TimePickerView(PickerOptions options) {
        super(options, "timepicker");
        mDate = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        int[] min = {startYear, 1, 1, 0, 0, 0};
        int[] max = {endYear, 12, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] value = {mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1, mDate.get(Calendar.DAY_OF_MONTH),
                mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE), mDate.get(Calendar.SECOND)};
        for (int i = 0; i < mPickers.length; i++) {
            if (options.type[i]) {
                NumberPicker wheel = addWheel();
                wheel.setMinValue(min[i]);
                wheel.setMaxValue(max[i]);
                wheel.setWrapSelectorWheel(i != YEAR);
                wheel.setValue(value[i]);
                mPickers[i] = wheel;
            }
        }
        // The day wheel follows the length of the picked month.
        if (mPickers[DAY] != null) {
            NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) ->
                    mPickers[DAY].setMaxValue(pickedMonth().getActualMaximum(Calendar.DAY_OF_MONTH));
            if (mPickers[YEAR] != null) {
                mPickers[YEAR].setOnValueChangedListener(listener);
            }
            if (mPickers[MONTH] != null) {
                mPickers[MONTH].setOnValueChangedListener(listener);
            }
        }
    }

    @Override
    public void returnData() {
        mOptions.timeSelectListener.onTimeSelect(getPicked().getTime(), mRoot);
    }

    /** The set date moved to the first day of the picked year and month. */
    private Calendar pickedMonth() {
        Calendar calendar = (Calendar) mDate.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (mPickers[YEAR] != null) {
            calendar.set(Calendar.YEAR, mPickers[YEAR].getValue());
        }
        if (mPickers[MONTH] != null) {
            calendar.set(Calendar.MONTH, mPickers[MONTH].getValue() - 1);
        }
        return calendar;
    }

    private Calendar getPicked() {
        Calendar calendar = pickedMonth();
        int day = mPickers[DAY] != null ? mPickers[DAY].getValue() : mDate.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (mPickers[HOURS] != null) {
            calendar.set(Calendar.HOUR_OF_DAY, mPickers[HOURS].getValue());
        }
        if (mPickers[MINUTES] != null) {
            calendar.set(Calendar.MINUTE, mPickers[MINUTES].getValue());
        }
        if (mPickers[SECONDS] != null) {
            calendar.set(Calendar.SECOND, mPickers[SECONDS].getValue());
        }
        if (mOptions.startDate != null && calendar.before(mOptions.startDate)) {
            return mOptions.startDate;
        }
        if (mOptions.endDate != null && calendar.after(mOptions.endDate)) {
            return mOptions.endDate;
        }
        return calendar;
    }
}
