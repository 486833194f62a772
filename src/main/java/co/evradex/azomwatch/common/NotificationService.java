package co.evradex.azomwatch.common;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.bluetooth.HPlusBleManager;

/**
 * Sends each posted notification (app label, title, text) to the connected watch while the
 * notifications switch ("notification_switch_open") and that app's switch ("notify_&lt;package&gt;") are on.
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        if (!(Boolean) SPUtils.get(this, "notification_switch_open", false)
                || !(Boolean) SPUtils.get(this, "notify_" + packageName, false)
                || !HPlusBleManager.get().isConnected()) {
            return;
        }
        CharSequence label = packageName;
        try {
            label = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // an app that is gone keeps its package name
        }
        Bundle extras = sbn.getNotification().extras;
        HPlusBleManager.get().getSendCommand().sendNotification(label.toString(),
                String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")),
                String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")));
    }
}
