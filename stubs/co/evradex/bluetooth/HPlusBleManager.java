// Stand-in for the HPlus watch library's manager (co.evradex.bluetooth.HPlusBleManager): simulates one watch
// instead of talking Bluetooth LE. Its state (device info, battery, readings) is set by the run or test.
package co.evradex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import co.evradex.bluetooth.bean.DeviceInfoData;

/**
 * The link to the simulated watch. Every callback is posted to the main looper, in order.
 */
public class HPlusBleManager {

    private static HPlusBleManager sInstance;

    private final List<BleListener> mListeners = new CopyOnWriteArrayList<>();
    private final SendCommand mSendCommand = new SendCommand(this);
    private final DfuController mDfuController = new DfuController(this);

    private volatile BluetoothDevice mDevice;
    /** Between connect() and disConnectDevice(). */
    private volatile boolean mLinked;
    private volatile boolean mConnected;
    private volatile boolean mReady;
    /** Bumped on every connect and disconnect, so steps of an old connect are dropped. */
    private volatile int mSession;

    private volatile DeviceInfoData mDeviceInfo = new DeviceInfoData("110", false, "AZOM Watch");
    private volatile int mBattery = 80;

    public static synchronized HPlusBleManager get() {
        if (sInstance == null) {
            sInstance = new HPlusBleManager();
        }
        return sInstance;
    }

    /** Connected and the device info has been delivered. */
    public boolean isReady() {
        return mConnected && mReady;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The connected watch, or null. */
    public BluetoothDevice getBluetoothDevice() {
        return mConnected ? mDevice : null;
    }

    /** The last watch connected to, connected or not. */
    BluetoothDevice getLastDevice() {
        return mDevice;
    }

    public SendCommand getSendCommand() {
        return mSendCommand;
    }

    public DfuController getDfuController() {
        return mDfuController;
    }

    public void addBleListener(BleListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeBleListener(BleListener listener) {
        mListeners.remove(listener);
    }

    /** onConnecting, onConnectSuccess, onDeviceInfo, onBattery. Nothing when already linked to this mac. */
    public void connect(String mac) {
        if (mLinked && mDevice.getAddress().equalsIgnoreCase(mac)) {
            return;
        }
        disConnectDevice();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toUpperCase());
        int session = ++mSession;
        mDevice = device;
        mLinked = true;
        post(session, () -> dispatch(l -> l.onConnecting(device)));
        post(session, () -> {
            mConnected = true;
            System.out.println("WATCH connected " + device.getAddress());
            dispatch(l -> l.onConnectSuccess(device));
        });
        post(session, () -> {
            mReady = true;
            DeviceInfoData info = mDeviceInfo;
            dispatch(l -> l.onDeviceInfo(info));
        });
        post(session, () -> {
            int battery = mBattery;
            dispatch(l -> l.onBattery(battery));
        });
    }

    /** onDisconnect when connected or connecting. */
    public void disConnectDevice() {
        if (!mLinked) {
            return;
        }
        BluetoothDevice device = mDevice;
        boolean wasConnected = mConnected;
        mLinked = false;
        mConnected = false;
        mReady = false;
        int session = ++mSession;
        if (wasConnected) {
            System.out.println("WATCH disconnected " + device.getAddress());
        }
        post(session, () -> dispatch(l -> l.onDisconnect(device)));
    }

    public DeviceInfoData getDeviceInfo() {
        return mDeviceInfo;
    }

    /** Read by the app on the next connect. */
    public void setDeviceInfo(DeviceInfoData deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    /** The watch reports the new level at once when connected. */
    public void setBattery(int battery) {
        mBattery = battery;
        report(l -> l.onBattery(battery));
    }

    public void reportRealHeart(int heart) {
        report(l -> l.onRealHeart(heart));
    }

    public void reportRealBlood(int sbp, int dbp) {
        report(l -> l.onRealBlood(sbp, dbp));
    }

    public void reportRealThermometer(float thermometer) {
        report(l -> l.onRealThermometer(thermometer));
    }

    public void reportOpenCamera() {
        report(BleListener::onOpenCamera);
    }

    public void reportStepData(long timestamp, int step, float distance, float calorie) {
        report(l -> l.onStepData(timestamp, step, distance, calorie));
    }

    public void reportSleepData(long timestamp, int deepMinutes, int lightMinutes, int awakeMinutes) {
        report(l -> l.onSleepData(timestamp, deepMinutes, lightMinutes, awakeMinutes));
    }

    public void reportHeartData(long timestamp, int heart) {
        report(l -> l.onHeartData(timestamp, heart));
    }

    public void reportBloodData(long timestamp, int sbp, int dbp) {
        report(l -> l.onBloodData(timestamp, sbp, dbp));
    }

    public void reportOxygenData(long timestamp, int oxygen) {
        report(l -> l.onOxygenData(timestamp, oxygen));
    }

    public void reportThermometerData(long timestamp, float thermometer) {
        report(l -> l.onThermometerData(timestamp, thermometer));
    }

    public void reportHrvData(long timestamp, int sdnn) {
        report(l -> l.onHrvData(timestamp, sdnn));
    }

    public void reportEcgData(long timestamp, int sdnn) {
        report(l -> l.onEcgData(timestamp, sdnn));
    }

    public void reportSportData(long timestamp, int sportType, int duration, float distance, float calorie, int step,
                                String sportDetails, String trajectoryDetails) {
        report(l -> l.onSportData(timestamp, sportType, duration, distance, calorie, step, sportDetails, trajectoryDetails));
    }

    /** Delivers a watch report, only while connected. */
    private void report(Event event) {
        if (mConnected) {
            post(mSession, () -> dispatch(event));
        }
    }

    private void post(int session, Runnable step) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (session == mSession) {
                step.run();
            }
        });
    }

    private void dispatch(Event event) {
        for (BleListener listener : mListeners) {
            event.on(listener);
        }
    }

    private interface Event {
        void on(BleListener listener);
    }
}
