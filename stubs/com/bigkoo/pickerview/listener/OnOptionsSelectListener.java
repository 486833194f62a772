// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.OnOptionsSelectListener).
// Only the members the app calls are here.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the picked index of each column (0 for a column that is not shown).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
