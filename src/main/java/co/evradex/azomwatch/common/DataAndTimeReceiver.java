package co.evradex.azomwatch.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered for date, time and time-zone changes. A change can move "today", so the pages that
 * show today's data are told to read it again.
 */
public class DataAndTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new MessageEvent("ble_data_saved"));
    }
}
