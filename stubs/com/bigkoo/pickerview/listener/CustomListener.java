// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.listener.CustomListener).
// Only the members the app calls are here.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called with the inflated custom layout so the app can wire its own buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
