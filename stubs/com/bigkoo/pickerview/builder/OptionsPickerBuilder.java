// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.builder.OptionsPickerBuilder).
// Only the members the app calls are here.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Collects the settings of an OptionsPickerView. Setters for looks the NumberPicker wheels cannot
 * show (divider, outer text colour, labels, outside colour) are accepted and ignored.
 */
public class OptionsPickerBuilder {

    private final PickerOptions mOptions = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mOptions.context = context;
        mOptions.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        mOptions.layoutRes = res;
        mOptions.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        mOptions.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        mOptions.submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        mOptions.cancelText = text;
        return this;
    }

    /** Size in sp. */
    public OptionsPickerBuilder setContentTextSize(int size) {
        mOptions.contentTextSize = size;
        return this;
    }

    /**
     * Android-PickerView stores this colour for the lines between the wheel rows; this stub drops
     * the argument.
     */
    public OptionsPickerBuilder setDividerColor(int color) {
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        mOptions.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        mOptions.option1 = option1;
        mOptions.option2 = option2;
        mOptions.option3 = option3;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        mOptions.bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        mOptions.titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        mOptions.titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        mOptions.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        mOptions.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        mOptions.textColorCenter = color;
        return this;
    }

    /**
     * The library uses this colour for the rows off the centre line; here it is dropped.
     */
    public OptionsPickerBuilder setTextColorOut(int color) {
        return this;
    }

    /** When true, changing a linked column resets the columns after it to their first item. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        mOptions.restoreItem = restore;
        return this;
    }

    /**
     * The library uses this to show the unit label only on the selected row; this stub ignores it.
     */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /**
     * The library colours the area outside the picker with this value; here it is ignored.
     */
    public OptionsPickerBuilder setOutSideColor(int color) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mOptions);
    }
}
