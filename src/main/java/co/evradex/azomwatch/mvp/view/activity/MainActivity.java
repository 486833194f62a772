/*
 * Hosts the app's main screen: a bottom tab bar whose pages (home, exercise, optional dial, mine)
 * are fragments added once and then shown or hidden, with the dial page present only while the
 * bound watch reports a dial. Startup in initView sends unlogged users to login, registers a
 * date/time receiver and asks for permissions. initData builds the tabs and pages, then checks
 * GPS, location and the barometer and requests weather and an app version check through the
 * presenter. Location fixes update shared coordinates and a once-per-day weather flag that
 * onResume, the location listener and the weather callbacks all read and reset. Upgrade dialog
 * callbacks drive the APK download and install.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseBluetoothDataActivity;
import co.evradex.azomwatch.bean.AppVersionBean;
import co.evradex.azomwatch.bean.TabEntity;
import co.evradex.azomwatch.common.DataAndTimeReceiver;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.MainContract;
import co.evradex.azomwatch.mvp.presenter.MainPresenter;
import co.evradex.azomwatch.mvp.view.fragment.DialFragment;
import co.evradex.azomwatch.mvp.view.fragment.ExerciseFragment;
import co.evradex.azomwatch.mvp.view.fragment.HomeFragment;
import co.evradex.azomwatch.mvp.view.fragment.MineFragment;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.GpsUtil;
import co.evradex.azomwatch.tool.LogUtil;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.tool.Utils;
import co.evradex.azomwatch.widgets.AlertDialog;
import co.evradex.azomwatch.widgets.RemoteCamera;
import co.evradex.azomwatch.widgets.UpgradeAppDialog;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.DeviceInfoData;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/********************************************
 * 名称: 应用主页面
 ****************************************/
public class MainActivity extends BaseBluetoothDataActivity<MainContract.IMainPresenter> implements MainContract.IMainView, OnTabSelectListener, HeWeather.OnResultWeatherForecastBeanListener, UpgradeAppDialog.OnUpgradeDialogListener {

    /**
     *  Tab栏选中图片
     */
    private List<Integer> mSelectIcon = new ArrayList<>();
    /**
     *  tab栏未选中图片
     */
    private List<Integer> mUnSelectIcon = new ArrayList<>();
    /**
     * Fragment引用路径
     */
    private List<String> mFragmentPath = new ArrayList<>();
    /**
     * tab标题
     */
    private List<String> mTitle = new ArrayList<>();

    /**
     * Pages in tab order; index i matches mFragmentPath, mTitle and both icon lists at the same
     * index, so all five lists must be rebuilt together.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private HomeFragment mHomeFragment;
    private ExerciseFragment mExerciseFragment;
    private DialFragment mDialFragment;
    private MineFragment mMineFragment;
    /**
     * The page currently shown, which the next tab selection hides; despite the name it is not a
     * hidden page.
     */
    private Fragment mHideFragment;
    private CommonTabLayout mCommonTabLayout;
    /**
     * Whether the dial tab is part of the layout; it decides whether the third slot of every
     * parallel list is the dial entry, giving four tabs instead of three.
     */
    private boolean hasDial = false;

    /**
     * 版本更新
     */
    private UpgradeAppDialog mUpgradeAppDialog;

    /**
     * 启动本Activity
     * @param context
     */
    public static void startMainActivity(Context context){
        // Opens the main screen with no extras, so onNewIntent leaves the tabs as they are.
        context.startActivity(new Intent(context,MainActivity.class));
    }

    /**
     * 启动本Activity
     * @param context
     */
    public static void startMainActivity(Context context, boolean isBindDevice){
        // The isBindDevice extra is read in onNewIntent; true makes an existing main screen drop
        // the dial tab and rebuild its pages.
        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra("isBindDevice", isBindDevice);
        context.startActivity(intent);
    }

    //获取读取短信权限
    public int REQUEST_CODE_ASK_PERMISSIONS = 1121
            ,REQUEST_CODE_LOCATION_SETTINGS = 10124;
    /**
     * RECEIVE_SMS, READ_SMS, location, phone state, call log and contacts are collected and the
     * missing ones are requested together under REQUEST_CODE_ASK_PERMISSIONS: Android keeps one
     * request at a time and drops the others.
     */
    public void reqestPerm(){
        // Collects only the permissions not yet granted, so a user who has granted all of them
        // gets no request at all.
        List<String> missing = new ArrayList<>();
        //RECEIVE_SMS
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_SMS") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.RECEIVE_SMS");
            Log.e("perm_debug", "MainActivity---申请--RECEIVE_SMS---111");
        }
        //READ_SMS
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.READ_SMS");
            Log.e("perm_debug", "MainActivity---申请--READ_SMS---111");
        }

        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Shown before the request dialog so the user sees why location is asked for;
            // Bluetooth device search needs it on the Android versions this targets.
            Toast.makeText(getApplicationContext(),"Need to open location permission to search for Bluetooth device",Toast.LENGTH_LONG).show();
            missing.add("android.permission.ACCESS_COARSE_LOCATION");
        }

        if (ContextCompat.checkSelfPermission(this,
                "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.READ_PHONE_STATE");
        }

        if (ContextCompat.checkSelfPermission(this,
                "android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.READ_CALL_LOG");
        }

        if (ContextCompat.checkSelfPermission(this,
                "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            missing.add("android.permission.READ_CONTACTS");
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]),REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // A fresh bind starts without a dial tab; onDeviceInfo adds it again once the device
        // reports a dial. The null check on the tab layout skips this when the screen was never
        // built, e.g. after the login redirect.
        if(intent != null && intent.getBooleanExtra("isBindDevice",false) && mCommonTabLayout != null){
            hasDial = false;
            resetTabAndFragment();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Looked up before the login check so onSaveInstanceState can read the current tab even if
        // the screen finishes early.
        mCommonTabLayout = findViewById(R.id.tabLayout);
        if(!(Boolean) SPUtils.get(mContext,"is_login",false)){
            // Without a stored login flag the screen hands over to login and finishes; the
            // receiver below is then never registered, which is why onDestroy checks it for null.
            LoginActivity.startLoginActivity(mContext);
            finish();
            return;
        }
        //时间日期更改广播
        dataAndTimeReceiver = new DataAndTimeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The receiver stays registered for the activity's whole life and is unregistered in
        // onDestroy.
        registerReceiver(dataAndTimeReceiver,filter);

        // Both permission requests run back to back, then the notification-listener dialog; all
        // three start before initData builds the tabs.
        reqestPerm();
        initPermission();
        initNotificationPermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState!=null){
            // hasDial is saved together with the tab index because the index only means the same
            // page if the tab count is the same after recreation.
            outState.putBoolean("hasDial",hasDial);
            outState.putInt("tabPosition",mCommonTabLayout.getCurrentTab());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Log.e(getClass().getSimpleName(),"initData = "+(savedInstanceState==null));
        int position = 0;
        if(savedInstanceState!=null){
            // Saved position and dial flag restore the previous tab; a fresh start opens tab 0
            // with no dial unless the stored device info says otherwise.
            position = savedInstanceState.getInt("tabPosition");
            hasDial = savedInstanceState.getBoolean("hasDial");
        }

        // The dial tab is also turned on from the device info cached as JSON, but only while the
        // BLE manager reports ready; an empty string gives null from Gson, so the tab stays off.
        if(HPlusBleManager.get().isReady()){
            String deviceInfoJson=(String) SPUtils.get(mContext,"deviceInfo","");
            DeviceInfoData deviceInfo=new Gson().fromJson(deviceInfoJson,DeviceInfoData.class);
            if(deviceInfo!=null && deviceInfo.isHasDial()){
                hasDial = true;
            }
        }

        // The same four instances are reused by every later rebuild, so their tags and state carry
        // over across resetTabAndFragment.
        mHomeFragment = HomeFragment.newInstance();
        mExerciseFragment = ExerciseFragment.newInstance();
        mDialFragment = DialFragment.newInstance();
        mMineFragment = MineFragment.newInstance();
        mCommonTabLayout.setOnTabSelectListener(this);
        // initFragment must run after hasDial is final and before the tab entities are built,
        // because it sets how many tabs the loop below creates.
        initFragment();
        initIcon();
        for(int i = 0; i < mTitle.size(); i++){
            mTabEntities.add(new TabEntity(mTitle.get(i), mSelectIcon.get(i), mUnSelectIcon.get(i)));
        }
        mCommonTabLayout.setTabData(mTabEntities);
        mCommonTabLayout.setCurrentTab(position);

        // Every fragment is added up front under its class name as tag and then hidden, and only
        // the chosen one is shown. onTabSelect relies on those tags to find fragments instead of
        // adding duplicates.
        // A recreated screen gets its pages back from the manager; those are kept, not added again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for(int i = 0; i < mFragmentList.size(); i++){
            Fragment restored = getSupportFragmentManager().findFragmentByTag(mFragmentPath.get(i));
            if(restored != null){
                // The restored instance replaces the new one in the list so that show and hide act
                // on the fragment the manager holds; otherwise the new one would be shown over a
                // stale copy.
                mFragmentList.set(i, restored);
            }else{
                transaction.add(R.id.container, mFragmentList.get(i), mFragmentPath.get(i));
            }
            transaction.hide(mFragmentList.get(i));
        }
        // commitAllowingStateLoss lets this run even when state has already been saved, at the
        // price of the change possibly not being kept.
        transaction.show(mFragmentList.get(position)).commitAllowingStateLoss();
        mHideFragment = mFragmentList.get(position);
        // Runs after the pages exist, since the weather results it starts are saved through the
        // presenter.
        checkGpsLocation();
        if(mPresenter!=null){
            mPresenter.requestAppVersion();
        }
    }

    @Override
    protected MainContract.IMainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    /**
     * 获代码控制底部Fragment切换页
     */
    private void initFragment(){
        // With hasDial false the lists become Home, Exercise, Mine (3 entries); with it true Dial
        // sits at index 2 (4 entries).
        mFragmentList.add(mHomeFragment);
        mFragmentList.add(mExerciseFragment);
        if(hasDial){
            mFragmentList.add(mDialFragment);
        }
        mFragmentList.add(mMineFragment);
        // Tags are the fragments' class names, so each page type can be found in the fragment
        // manager by its tag alone.
        mFragmentPath.add(HomeFragment.class.getName());
        mFragmentPath.add(ExerciseFragment.class.getName());
        if(hasDial){
            mFragmentPath.add(DialFragment.class.getName());
        }
        mFragmentPath.add(MineFragment.class.getName());
        mTitle.addAll(Arrays.asList(getResources().getStringArray(R.array.tabLayout_title)));
        // The title array holds four titles with the dial title at index 2; removing it keeps
        // titles aligned with the three pages. For example, titles A, B, C, D without a dial
        // become A, B, D.
        if(!hasDial && mTitle.size() == 4){
            mTitle.remove(2);
        }
    }

    /**
     * 初始化Tab底部导航栏图标
     */
    private void initIcon(){
        // Icons follow the same order and conditional dial slot as initFragment, so entry i of
        // each list belongs to the same tab.
        mSelectIcon.add(R.mipmap.icon_today_selected);
        mSelectIcon.add(R.mipmap.icon_exercise_selected);
        if(hasDial){
            mSelectIcon.add(R.mipmap.icon_dial_selected);
        }
        mSelectIcon.add(R.mipmap.icon_mine_selected);

        mUnSelectIcon.add(R.mipmap.icon_today_nomal);
        mUnSelectIcon.add(R.mipmap.icon_exercise_nomal);
        if(hasDial){
            mUnSelectIcon.add(R.mipmap.icon_dial_nomal);
        }
        mUnSelectIcon.add(R.mipmap.icon_mine_nomal);
    }

    /**
     * 实例化底部导航栏实体类
     */
    private void initTabEntity(){

        // Appends to mTabEntities, so callers must clear it first, as resetTabAndFragment does, or
        // tabs would be duplicated.
        for(int i = 0; i < mTitle.size(); i++){
            mTabEntities.add(new TabEntity(mTitle.get(i), mSelectIcon.get(i), mUnSelectIcon.get(i)));
        }
        mCommonTabLayout.setTabData(mTabEntities);
        // A rebuild always lands on the first tab; resetTabAndFragment then shows the home page to
        // match.
        mCommonTabLayout.setCurrentTab(0);
    }

    @Override
    public void onTabSelect(int position) {
        // Guards against a position beyond the current page count, e.g. index 3 after a rebuild
        // has dropped the dial tab and left three pages.
        if(position >= mFragmentPath.size() || position >= mFragmentList.size()){
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looks the page up by tag first so a page already in the manager is shown again instead
        // of being added a second time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mFragmentPath.get(position));
        if(fragment == null){
            fragment = mFragmentList.get(position);
            transaction.add(R.id.container, fragment, mFragmentPath.get(position));
        }
        // Exactly one page is visible after this: the previous one is hidden and the selected one
        // shown in the same transaction.
        transaction.hide(mHideFragment).show(fragment).commitAllowingStateLoss();
        mHideFragment = fragment;
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 切记不可用finish()退出，把应用放置后台
                // Back sends the whole task to the background and returns true, so the activity
                // keeps running instead of finishing.
                moveTaskToBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Opening the launcher home screen also leaves the app in the background without finishing
        // this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the upgrade dialog here avoids showing a window for an activity that is being
        // destroyed.
        if(mUpgradeAppDialog != null){
            mUpgradeAppDialog.dismiss();
            mUpgradeAppDialog = null;
        }
        if(dataAndTimeReceiver!=null){
            // The receiver is null when initView returned early for login, and unregistering a
            // receiver that was never registered would throw.
            unregisterReceiver(dataAndTimeReceiver);
        }
        if(sensorManager!=null){
            // Stops barometer updates that checkBarometerSensor registered; without this the
            // listener would keep the activity referenced.
            sensorManager.unregisterListener(pressureListener);
        }
    }

    /**
     * rxPermissions
     */
    @SuppressLint("CheckResult")
    private void initPermission(){
        RxPermissions rxPermissions = new RxPermissions(this);
        // Requested through RxPermissions, which bundles these into one request whose single
        // result is logged only; granting or refusing changes nothing here.
        rxPermissions.request(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS)
                .subscribe(granted -> {
                    Log.e("perm_debug", "MainActivity---申请--RECEIVE_SMS---222");
                }, throwable -> {

                });
    }

    /**
     *  通知权限
     */
    private void initNotificationPermission(){
        //判断通知是否开启
        if(!Utils.isNotificationEnabled(getViewContext())){
            AlertDialog builder = new AlertDialog(MainActivity.this).builder();
            builder.setTitle(getString(R.string.notificationlistener_prompt_title));
            builder.setMsg(getString(R.string.notificationlistener_prompt_content));
            builder.setPositiveButton(getString(R.string.sure), v -> {
                builder.dismiss();
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            });
            builder.setNegativeButton(getString(R.string.cancel), v -> builder.dismiss());
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // A failed weather fetch leaves m_weather_success false, so onResume and the location
        // listener will ask again.
        LogUtil.e(this.getClass().getSimpleName(),"get Weather onError = "+throwable.getMessage());
    }

    @Override
    public void onSuccess(List<Forecast> forecastBeans) {
        // Forecasts are stored only through the presenter, and the success flag is set only when
        // that happened, so a null presenter leads to another fetch later.
        if (forecastBeans != null && forecastBeans.size()>0) {
            if(mPresenter!=null){
                mPresenter.saveWeatherData(forecastBeans);
                m_weather_success = true;
            }
        }else{
            Toast.makeText(mContext,mContext.getString(R.string.get_weather_error),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onUpdateApp() {
        super.onUpdateApp();
        // Reads the server's latest version as JSON cached under server_app_version; an empty
        // value means no upgrade is offered.
        String serverVersionJson = (String)SPUtils.get(mContext,"server_app_version","");
        if(TextUtils.isEmpty(serverVersionJson)){
            return;
        }
        AppVersionBean serverVersion = new Gson().fromJson(serverVersionJson,AppVersionBean.class);
        if(serverVersion!=null){
            showUpgradeApp(serverVersion);
        }
    }

    @Override
    public void showUpgradeApp(AppVersionBean appVersionBean) {
        // Each call creates a new dialog and the field keeps only the newest one, which the
        // progress, success and failure callbacks update.
        mUpgradeAppDialog = new UpgradeAppDialog(this,appVersionBean,this);
        mUpgradeAppDialog.show();
    }

    @Override
    public void onUpgradeProgress(int current, int total) {
        // Progress is applied on the UI thread, and the null check skips updates after the dialog
        // has been dismissed and cleared.
        runOnUiThread(()->{
            if(mUpgradeAppDialog!=null){
                mUpgradeAppDialog.setProgress(current,total);
            }
        });
    }

    @Override
    public void onUpgradeSuccess(File apkFile,String md5) {
        runOnUiThread(()->{
            if(mUpgradeAppDialog!=null){
                mUpgradeAppDialog.dismiss();
                mUpgradeAppDialog = null;
            }
            Toast.makeText(mContext, getString(R.string.app_upgrade_success),Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                Uri apkUri = FileProvider.getUriForFile(mContext, "co.evradex.fileProvider", apkFile);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        });
    }

    @Override
    public void onUpgradeFail() {
        runOnUiThread(()->{
            if(mUpgradeAppDialog!=null){
                mUpgradeAppDialog.dismiss();
                mUpgradeAppDialog = null;
            }
            Toast.makeText(mContext,getString(R.string.app_upgrade_failed),Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void startUpgrade(String apkUrl,String md5) {
        if(mPresenter!=null){
            mPresenter.startDownloadApk(apkUrl,md5);
        }
    }

    private LocationManager lm;
    private SensorManager sensorManager = null;
    private Location getMyLastKnownLocation() {
        // Walks every provider and keeps the fix with the smallest accuracy radius, i.e. the most
        // precise; for example fixes of 50 m and 20 m give the 20 m one. Returns null when no
        // provider has a fix.
        Location bestLocation = null;
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            try {
                // Each provider has its own try so that one failing provider, e.g. without
                // permission, does not stop the rest from being checked.
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bestLocation;
    }

    /**
     * Logs an altitude derived from each pressure reading; at exactly standard atmospheric
     * pressure the ratio is 1, the power is 1 and the logged value is 0. Nothing is stored or sent
     * from here.
     */
    SensorEventListener pressureListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent sensorEvent) {
            {
                float pressureVal = 0.0f;
                pressureVal = sensorEvent.values[0];
                DecimalFormat df = new DecimalFormat("0.00");
                RoundingMode mode = df.getRoundingMode();

                // 由气压计算海拔
                Log.d("----", String.valueOf(44330000 * (1.0 - Math.pow((double) pressureVal / SensorManager.PRESSURE_STANDARD_ATMOSPHERE,(double) 1 / 5255))));
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public boolean checkBarometerSensor(){
        // Registers the barometer listener only if the device has one; onDestroy unregisters it
        // through sensorManager.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor barometer = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (barometer != null){
            sensorManager.registerListener(pressureListener, barometer, SensorManager.SENSOR_DELAY_NORMAL);
        }

        lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Chooses among enabled providers only: GPS first, then network. With neither enabled it
        // returns false, so no weather is requested.
        List<String> providerLit = lm.getProviders(true);
        String vProvider = "error";
        if(providerLit.contains(LocationManager.GPS_PROVIDER)) {
            vProvider = LocationManager.GPS_PROVIDER;
        } else if(providerLit.contains(LocationManager.NETWORK_PROVIDER)) {
            vProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return false;
        }
        try {
            // Falls back from the chosen provider's last fix to the best last fix of any provider;
            // if there is still none, it asks for network updates every 2000 ms or 1 m, and
            // locationListener completes the work when a fix arrives.
            Location location = lm.getLastKnownLocation(vProvider);
            if (location == null){
                location = getMyLastKnownLocation();
                if (location == null) {
                    //Network location
                    lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1f, locationListener);
                }
            }
            if (location != null){
                Log.d("-----", String.valueOf(location.getAltitude()));
                // Altitude from the location is stored only when there is no barometer.
                if (barometer == null){
                    SPUtils.put(mContext,"weather_altitude",String.valueOf(location.getAltitude()));
                }
                // Coordinates go both to preferences and to m_lat/m_lng, which getWeatherInfo uses
                // to build its query.
                SPUtils.put(mContext,"latitude",location.getLatitude());
                SPUtils.put(mContext,"longitude",location.getLongitude());
                m_lat = location.getLatitude();
                m_lng = location.getLongitude();
            }

        }catch(Exception ex1)
        {
            ex1.printStackTrace();
            // Without location permission there is no position to ask the weather for.
            return false;
        }
        // Starting a new day of the month clears the success flag so the weather is fetched once
        // per day.
        int today = Calendar.getInstance().get(Calendar.DATE);
        if (today != m_day) {
            m_weather_success = false;
            m_day = today;
        }
        return true;
    }

    public void getWeatherInfo(String loca)
    {
        // m_day starts at 0 and Calendar.DATE runs 1 to 31, so the first check always counts as a
        // new day and clears the flag.
        int today = Calendar.getInstance().get(Calendar.DATE);
        if (today != m_day) {
            m_weather_success = false;
            m_day = today;
        }
        if (!m_weather_success) {
            if (loca == null) {
                // The query puts longitude first: for example m_lng 113.26 and m_lat 23.13 give
                // "113.26,23.13". A non-null loca is sent as given.
                String location = m_lng + "," + m_lat;
                HeWeather.getWeatherForecast(mContext, location, Lang.CHINESE_SIMPLIFIED, Unit.METRIC, this);
            }else{
                HeWeather.getWeatherForecast(mContext, loca, Lang.CHINESE_SIMPLIFIED, Unit.METRIC, this);
            }
        }
    }

    /**
     * Last known coordinates and the daily weather state, shared by the location code, the weather
     * callbacks and onResume; they stay 0 until a fix arrives.
     */
    public double m_lat= 0, m_lng= 0;
    public boolean m_weather_success = false;
    /**
     * Static, so the day marker is shared by every instance of this activity and outlives any one
     * of them.
     */
    public static int m_day;
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            Log.i("-----", String.valueOf(location.getAltitude()));
            // Unlike checkBarometerSensor, this stores the fix's altitude even on devices with a
            // barometer.
            SPUtils.put(mContext,"weather_altitude",String.valueOf(location.getAltitude()));
            SPUtils.put(mContext,"latitude",location.getLatitude());
            SPUtils.put(mContext,"longitude",location.getLongitude());
            m_lat = location.getLatitude();
            m_lng = location.getLongitude();

            // Each new fix triggers a weather request, but getWeatherInfo skips it once today's
            // weather has already succeeded.
            getWeatherInfo(null);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        String curLan = Utils.getLanguage();
        int today = Calendar.getInstance().get(Calendar.DATE);
        // Same day rollover check as in getWeatherInfo, so a screen left open past midnight
        // fetches weather again when it comes back to the front.
        if (today != m_day) {
            m_weather_success = false;
            m_day = today;
        }

        try {
            if (!m_weather_success) {
                // Until weather has succeeded today, asks for network fixes every 5000 ms or 1 m
                // while in front. The catch covers a missing permission or lm not yet set by
                // checkBarometerSensor.
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 1f, locationListener);
            }
        }catch(Exception ex1){ex1.printStackTrace();}

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is not in front; onResume requests them again
        // when weather is still missing.
        lm.removeUpdates(locationListener);
    }

    public class MyLocationListenerGD implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
        }
    }

    private DataAndTimeReceiver dataAndTimeReceiver;

    @Override
    public void onDeviceInfo(DeviceInfoData deviceInfo) {
        super.onDeviceInfo(deviceInfo);
        // A fragment list of three or fewer entries means the dial tab is absent, so it is added
        // only once; reports after that do not rebuild again.
        if(deviceInfo != null && deviceInfo.isHasDial() && mFragmentList.size() <= 3) {
            hasDial = true;
            resetTabAndFragment();
        }
    }

    @Override
    protected void onUnBind(){
        super.onUnBind();
        hasDial = false;
        // Rebuilds only when four pages exist, i.e. the dial tab is present; otherwise the layout
        // already matches.
        if(mFragmentList.size() >= 4) {
            resetTabAndFragment();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the location settings screen repeats the GPS check, so turning GPS on
        // there continues with the permission request.
        if (requestCode == REQUEST_ENABLE_GPS) {
            checkGpsLocation();
        }
    }

    /**
     * 重新获取Fragment 与tab
     */
    private void resetTabAndFragment(){

        // All six lists must be cleared together, because the init methods append and the tab bar
        // relies on them staying index-aligned. A dial page that was already added stays in the
        // manager, hidden, and is found by its tag if the dial tab returns.
        mTabEntities.clear();
        mFragmentList.clear();
        mTitle.clear();
        mFragmentPath.clear();
        mSelectIcon.clear();
        mUnSelectIcon.clear();
        initFragment();
        initIcon();
        initTabEntity();
        // Shows home explicitly, because initTabEntity only moves the tab indicator and does not
        // switch pages.
        onTabSelect(0);
    }

    private final static int REQUEST_ENABLE_GPS = 1101;

    /**
     *  检测GPS是否打开 及申请定位权限
     */
    private void checkGpsLocation(){
        // With GPS on it goes straight to the location permission request; otherwise a dialog
        // offers the location settings, whose result returns through onActivityResult with
        // REQUEST_ENABLE_GPS.
        if (GpsUtil.isOpen(this)) {
            requestLocationPermission();
        } else {
            new AlertDialog(MainActivity.this).builder()
                    .setTitle(getString(R.string.string_tip))
                    .setMsg(getString(R.string.please_open_Gps))
                    .setPositiveButton(getString(R.string.sure),v->{
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_ENABLE_GPS);
                    })
                    .setNegativeButton(getString(R.string.cancel), v->{

                    })
                    .show();
        }
        // The barometer check runs whether or not GPS was on or the dialog was answered; the
        // weather is asked for only when it found a provider it may read.
        if(checkBarometerSensor()){
            // Weather is requested right away from the last known fix, or later from
            // locationListener once updates deliver one.
            getWeatherInfo(null);
        }
    }

    /**
     * 动态申请定位权限
     */
    @SuppressLint("CheckResult")
    private void requestLocationPermission(){
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        // Weather is pushed to the device only when stored weather exists and was
                        // saved today; the default of 0 formats to a date long past, so a first
                        // run never matches.
                        String weatherDate= DateUtils.millis2Time((Long) SPUtils.get(mContext,"weather_date",0L),"yyyy-MM-dd");
                        String current=DateUtils.getCurrentDate(new Date());
                        String weatherInfo=(String) SPUtils.get(mContext,"weather_info","");
                        if(weatherDate.equals(current) && !TextUtils.isEmpty(weatherInfo)){
                            // The presenter call also needs the BLE manager to be ready, since it
                            // sends data to the watch.
                            if(HPlusBleManager.get().isReady() && mPresenter!=null)
                                mPresenter.getWeatherData();
                        }
                    } else {
                        // 拒绝了该权限
                        Toast.makeText(mContext,R.string.open_location_permission,Toast.LENGTH_SHORT).show();
                    }
                }, throwable ->{
                    Toast.makeText(mContext,R.string.open_location_permission,Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Only the open_camera message is handled here: once camera and storage permissions are
        // granted the remote camera screen opens, and a refusal does nothing.
        if(messageEvent.getMessage().equals("open_camera")){
            @SuppressLint("CheckResult")
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {

                            Intent intent = new Intent();
                            intent.setClass(mContext, RemoteCamera.class);
                            startActivity(intent);

                        }
                    }, throwable ->{

                    });
        }
    }

    private void initLocationGD(){

    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }
}
