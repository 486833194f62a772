// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnTimeSelectListener).
// Only the members the app calls are here.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the picked date and time.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
