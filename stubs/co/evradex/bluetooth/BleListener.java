// Stand-in for the HPlus watch library's (co.evradex.bluetooth) listener: what the simulated watch reports.
package co.evradex.bluetooth;

import android.bluetooth.BluetoothDevice;

import co.evradex.bluetooth.bean.DeviceInfoData;

/**
 * Watch callbacks, delivered on the main thread. Timestamps are seconds.
 */
public interface BleListener {

    default void onConnecting(BluetoothDevice device) {
    }

    default void onConnectSuccess(BluetoothDevice device) {
    }

    default void onDisconnect(BluetoothDevice device) {
    }

    default void onDeviceInfo(DeviceInfoData deviceInfo) {
    }

    default void onBattery(int level) {
    }

    default void onRealHeart(int heart) {
    }

    default void onRealBlood(int sbp, int dbp) {
    }

    default void onRealThermometer(float thermometer) {
    }

    default void onOpenCamera() {
    }

    default void onStepData(long timestamp, int step, float distance, float calorie) {
    }

    default void onSleepData(long timestamp, int deepMinutes, int lightMinutes, int awakeMinutes) {
    }

    default void onHeartData(long timestamp, int heart) {
    }

    default void onBloodData(long timestamp, int sbp, int dbp) {
    }

    default void onOxygenData(long timestamp, int oxygen) {
    }

    default void onThermometerData(long timestamp, float thermometer) {
    }

    default void onHrvData(long timestamp, int sdnn) {
    }

    default void onEcgData(long timestamp, int sdnn) {
    }

    default void onSportData(long timestamp, int sportType, int duration, float distance, float calorie, int step,
                             String sportDetails, String trajectoryDetails) {
    }
}
