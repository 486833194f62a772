/*
 * A single instance, built by the first get(), listens to the BLE manager and EventBus for the
 * whole app. Every successful connection saves the device address as bind_mac. Every disconnect
 * queues startAutoConnect three seconds later, which reads bind_mac again at run time. An unbind
 * empties bind_mac, so later retries find nothing to connect to. Each data callback inserts one
 * row tagged with the connected device's address, the SP userName and a day string built from the
 * seconds timestamp. It then posts ble_data_saved so pages reload.
 */
package co.evradex.azomwatch.common;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.evradex.azomwatch.AZomApp;
import co.evradex.azomwatch.bean.daoBean.BloodData;
import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HeartData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.bean.daoBean.RealOxygenData;
import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.bean.daoBean.StepData;
import co.evradex.azomwatch.bean.daoBean.ThermometerData;
import co.evradex.azomwatch.greendao.DaoSession;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.bluetooth.BleListener;
import co.evradex.bluetooth.HPlusBleManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;

/**
 * Keeps the bound watch (mac under SP "bind_mac") connected, except during a firmware upgrade, and
 * stores every record the watch syncs, then posts "ble_data_saved". Watch camera requests are
 * posted as "open_camera".
 */
public class AutoConnect implements BleListener {

    /**
     * Milliseconds, as Handler.postDelayed expects.
     */
    private static final long RECONNECT_DELAY = 3000;

    private static AutoConnect sInstance;

    /**
     * Bound to the main looper, so the delayed reconnect runs on the same thread as the MAIN-mode
     * EventBus handler below.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * While true, startAutoConnect returns without connecting, so disconnects during an upgrade
     * queue retries that do nothing.
     */
    private boolean mDfuUpgrade;

    /**
     * Registration happens only here, so nothing is received from the watch or EventBus until
     * get() has been called once.
     */
    private AutoConnect() {
        HPlusBleManager.get().addBleListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that two threads cannot build two instances, each registering as a listener
     * and storing every record twice.
     */
    public static synchronized AutoConnect get() {
        if (sInstance == null) {
            sInstance = new AutoConnect();
        }
        return sInstance;
    }

    public void setDfuUpgrade(boolean dfuUpgrade) {
        mDfuUpgrade = dfuUpgrade;
    }

    /** Connects to the bound watch unless it is connected, there is none, or an upgrade runs. */
    public void startAutoConnect() {
        String mac = getBindMac();
        if (!mDfuUpgrade && !TextUtils.isEmpty(mac) && !HPlusBleManager.get().isConnected()) {
            HPlusBleManager.get().connect(mac);
        }
    }

    private String getBindMac() {
        return (String) SPUtils.get(AZomApp.getInstance(), "bind_mac", "");
    }

    /** Unbinding (or logging out) forgets the watch, so it is not reconnected; logging out also disconnects it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if ("unbind".equals(messageEvent.getMessage())) {
            SPUtils.put(AZomApp.getInstance(), "bind_mac", "");
        } else if ("logout".equals(messageEvent.getMessage())) {
            HPlusBleManager.get().disConnectDevice();
        }
    }

    @Override
    public void onConnectSuccess(BluetoothDevice device) {
        // The address is overwritten on every connect, so the watch connected last is the one
        // reconnected after a drop.
        SPUtils.put(AZomApp.getInstance(), "bind_mac", device.getAddress());
    }

    @Override
    public void onDisconnect(BluetoothDevice device) {
        // The upgrade flag and bind_mac are checked when the retry runs, not now, so an unbind
        // within the three seconds still stops it.
        mHandler.postDelayed(this::startAutoConnect, RECONNECT_DELAY);
    }

    @Override
    public void onOpenCamera() {
        EventBus.getDefault().post(new MessageEvent("open_camera"));
    }

    @Override
    public void onStepData(long timestamp, int step, float distance, float calorie) {
        // The null id leaves the key to the database. The timestamp is kept in seconds, and only
        // the date string is derived from it.
        getDaoSession().getStepDataDao().insert(new StepData(null, getMac(), getUserName(), timestamp, getDate(timestamp), step, distance, calorie));
        onSaved();
    }

    @Override
    public void onSleepData(long timestamp, int deepMinutes, int lightMinutes, int awakeMinutes) {
        getDaoSession().getSleepDataDao().insert(new SleepData(null, getMac(), getUserName(), timestamp, getDate(timestamp), deepMinutes, lightMinutes, awakeMinutes));
        onSaved();
    }

    @Override
    public void onHeartData(long timestamp, int heart) {
        getDaoSession().getHeartDataDao().insert(new HeartData(null, getMac(), getUserName(), timestamp, getDate(timestamp), heart));
        onSaved();
    }

    @Override
    public void onBloodData(long timestamp, int sbp, int dbp) {
        getDaoSession().getBloodDataDao().insert(new BloodData(null, getMac(), getUserName(), timestamp, getDate(timestamp), sbp, dbp));
        onSaved();
    }

    @Override
    public void onOxygenData(long timestamp, int oxygen) {
        getDaoSession().getRealOxygenDataDao().insert(new RealOxygenData(null, getMac(), getUserName(), timestamp, getDate(timestamp), oxygen));
        onSaved();
    }

    @Override
    public void onThermometerData(long timestamp, float thermometer) {
        getDaoSession().getThermometerDataDao().insert(new ThermometerData(null, getMac(), getUserName(), timestamp, getDate(timestamp), thermometer));
        onSaved();
    }

    @Override
    public void onHrvData(long timestamp, int sdnn) {
        getDaoSession().getHrvDataDao().insert(new HrvData(null, getMac(), getUserName(), timestamp, getDate(timestamp), sdnn));
        onSaved();
    }

    @Override
    public void onEcgData(long timestamp, int sdnn) {
        getDaoSession().getEcgDataDao().insert(new EcgData(null, getMac(), getUserName(), timestamp, getDate(timestamp), sdnn));
        onSaved();
    }

    @Override
    public void onSportData(long timestamp, int sportType, int duration, float distance, float calorie, int step,
                            String sportDetails, String trajectoryDetails) {
        getDaoSession().getSportDetailDataDao().insert(new SportDetailData(null, getMac(), getUserName(), timestamp, getDate(timestamp),
                sportType, duration, distance, calorie, step, sportDetails, trajectoryDetails));
        onSaved();
    }

    private DaoSession getDaoSession() {
        return DbUtils.get().getDaoSession();
    }

    private String getMac() {
        // Read from the manager's current device on each insert, not from bind_mac.
        return HPlusBleManager.get().getBluetoothDevice().getAddress();
    }

    private String getUserName() {
        return (String) SPUtils.get(AZomApp.getInstance(), "userName", "");
    }

    private String getDate(long timestamp) {
        // Watch timestamps are seconds, so they are scaled to milliseconds first: 1700000000
        // becomes 1700000000000 before formatting.
        return DateUtils.getCurrentDate(new Date(timestamp * 1000));
    }

    private void onSaved() {
        // Posted once per inserted record, so a sync of 20 records sends 20 events.
        EventBus.getDefault().post(new MessageEvent("ble_data_saved"));
    }
}
