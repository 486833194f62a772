/*
 * Base for screens that react to the watch, listening to HPlusBleManager through one BleListener
 * from onCreate until onDestroy. Device info and battery reports are saved to preferences and then
 * passed on to hooks. Live heart, blood pressure and temperature readings are saved under the
 * connected device's address, with their arrival time, and each saved reading posts
 * "ble_data_saved" on EventBus. The same registration lets the activity receive "unbind" and
 * "update_app" messages, which map to their own hooks.
 */
package co.evradex.azomwatch.base;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.bluetooth.BleListener;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.DeviceInfoData;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;

/**
 * Screens that follow the watch: stores what it reports under the preference keys the screens
 * read, and hands each report and each EventBus message to the hooks below.
 */
public abstract class BaseBluetoothDataActivity<P extends IPresenter> extends BaseActivity<P> {

    /**
     * Connection callbacks only delegate to the hooks below, while the data callbacks save the
     * values first.
     */
    private final BleListener mBleListener = new BleListener() {
        @Override
        public void onConnecting(BluetoothDevice device) {
            BaseBluetoothDataActivity.this.onConnecting(device);
        }

        @Override
        public void onConnectSuccess(BluetoothDevice device) {
            BaseBluetoothDataActivity.this.onConnectSuccess(device);
        }

        @Override
        public void onDisconnect(BluetoothDevice device) {
            BaseBluetoothDataActivity.this.onDisconnect(device);
        }

        @Override
        public void onDeviceInfo(DeviceInfoData deviceInfo) {
            // Stores the whole info as JSON, plus the version and name under their own keys.
            SPUtils.put(mContext, "deviceInfo", new Gson().toJson(deviceInfo));
            SPUtils.put(mContext, "firmware_version", deviceInfo.getVersion());
            SPUtils.put(mContext, "device_name", deviceInfo.getName());
            BaseBluetoothDataActivity.this.onDeviceInfo(deviceInfo);
        }

        @Override
        public void onBattery(int battery) {
            SPUtils.put(mContext, "deviceBattery", battery);
            // The hook runs after the battery level is saved, so a subclass reading the preference
            // gets the new value.
            onChangeBattery(battery);
        }

        @Override
        public void onRealHeart(int heart) {
            putRealData("_real_heart", heart);
            putRealTime("_real_heart");
        }

        @Override
        public void onRealBlood(int sbp, int dbp) {
            putRealData("_real_SBP", sbp);
            putRealData("_real_DBP", dbp);
            // The blood time key is "_real_blood", while its values are saved under "_real_SBP"
            // and "_real_DBP".
            putRealTime("_real_blood");
        }

        @Override
        public void onRealThermometer(float thermometer) {
            putRealData("_real_thermometer", thermometer);
            putRealTime("_real_thermometer");
        }
    };

    /**
     * Saves a live reading under "<address><key>" in the "real_data" file.
     */
    private void putRealData(String key, Object value) {
        // With no connected device, the reading is dropped without being saved.
        BluetoothDevice device = HPlusBleManager.get().getBluetoothDevice();
        if (device != null) {
            SPUtils.put(mContext, "real_data", device.getAddress() + key, value);
        }
    }

    /**
     * Saves when a reading came, and today's date under "<device>_real_time", which the cards
     * compare with today; then the pages showing today's data read it again.
     */
    private void putRealTime(String key) {
        BluetoothDevice device = HPlusBleManager.get().getBluetoothDevice();
        if (device != null) {
            // Saves, for example, "<address>_real_heart_time" as epoch milliseconds.
            SPUtils.put(mContext, "real_data", device.getAddress() + key + "_time", System.currentTimeMillis());
            SPUtils.put(mContext, "real_data", device + "_real_time", DateUtils.string2Millis(DateUtils.getCurrentDate(new Date())));
            // Posted only when a device exists, so screens reload only after something was
            // actually saved.
            EventBus.getDefault().post(new MessageEvent("ble_data_saved"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens after super.onCreate, so events posted during initView or initData
        // are not delivered to this activity.
        EventBus.getDefault().register(this);
        HPlusBleManager.get().addBleListener(mBleListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the listener stops callbacks into a destroyed activity, whose mContext the save
        // calls would still use.
        HPlusBleManager.get().removeBleListener(mBleListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if ("unbind".equals(messageEvent.getMessage())) {
            onUnBind();
        } else if ("update_app".equals(messageEvent.getMessage())) {
            onUpdateApp();
        }
    }

    public void onDeviceInfo(DeviceInfoData deviceInfo) {
    }

    public void onChangeBattery(int battery) {
    }

    public void onConnectSuccess(BluetoothDevice device) {
    }

    public void onConnecting(BluetoothDevice device) {
    }

    public void onDisconnect(BluetoothDevice device) {
    }

    protected void onUnBind() {
    }

    protected void onUpdateApp() {
    }
}
