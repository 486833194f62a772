// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.view.OptionsPickerView).
// Only the members the app calls are here.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * One to three option wheels. setPicker links them (column 2 shows options2.get(column 1), column 3
 * options3.get(column 1).get(column 2)). Items show their toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private NumberPicker mWheel1;
    private NumberPicker mWheel2;
    private NumberPicker mWheel3;
    private List<List<T>> mLinked2;
    private List<List<List<T>>> mLinked3;

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mLinked2 = options2;
        mLinked3 = options3;
        createWheels(options2 != null, options3 != null);
        fill(mWheel1, options1);
        mWheel1.setValue(mOptions.option1);
        if (mWheel2 != null) {
            refreshColumn2(mOptions.option2);
            mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
                refreshColumn2(mOptions.restoreItem ? 0 : mWheel2.getValue());
                if (mWheel3 != null) {
                    refreshColumn3(mOptions.restoreItem ? 0 : mWheel3.getValue());
                }
            });
        }
        if (mWheel3 != null) {
            refreshColumn3(mOptions.option3);
            mWheel2.setOnValueChangedListener((picker, oldVal, newVal) ->
                    refreshColumn3(mOptions.restoreItem ? 0 : mWheel3.getValue()));
        }
    }

    @Override
    public void returnData() {
        mOptions.optionsSelectListener.onOptionsSelect(valueOf(mWheel1), valueOf(mWheel2), valueOf(mWheel3), mRoot);
    }

    private void createWheels(boolean second, boolean third) {
        mWheels.removeAllViews();
        mWheel1 = addWheel();
        mWheel2 = second ? addWheel() : null;
        mWheel3 = third ? addWheel() : null;
    }

    private void refreshColumn2(int select) {
        fill(mWheel2, mLinked2.get(mWheel1.getValue()));
        mWheel2.setValue(select);
    }

    private void refreshColumn3(int select) {
        fill(mWheel3, mLinked3.get(mWheel1.getValue()).get(mWheel2.getValue()));
        mWheel3.setValue(select);
    }

    /** Shows the items on the wheel; its values are the item indices. */
    private static void fill(NumberPicker wheel, List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
    }

    private static int valueOf(NumberPicker wheel) {
        return wheel == null ? 0 : wheel.getValue();
    }
}
