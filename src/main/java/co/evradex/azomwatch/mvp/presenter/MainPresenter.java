/*
 * Handles app-wide tasks for the main screen. It checks the server's app version, caches weather
 * forecasts and pushes the first daily forecast to the watch over Bluetooth, and downloads an
 * update package. Weather is kept in SPUtils as JSON, so getWeatherData can resend it later. The
 * download runs on its own thread and reports progress, success or failure to the view.
 * sendWeather is the shared step that turns forecast strings into a WeatherForecast and sends it.
 */
package co.evradex.azomwatch.mvp.presenter;

import android.text.TextUtils;

import co.evradex.azomwatch.AZomApp;
import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.MainContract.IMainModel;
import co.evradex.azomwatch.mvp.Contract.MainContract.IMainPresenter;
import co.evradex.azomwatch.mvp.Contract.MainContract.IMainView;
import co.evradex.azomwatch.mvp.model.MainModel;
import co.evradex.azomwatch.tool.FileUtils;
import co.evradex.azomwatch.tool.LogUtil;
import co.evradex.azomwatch.tool.RxUtil;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.WeatherForecast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.ForecastBase;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class MainPresenter extends BasePresenter<IMainModel, IMainView>
        implements IMainPresenter {
    public MainPresenter(IMainView iView) {
        super(iView);
    }

    @Override
    protected IMainModel createModel() {
        return new MainModel(mContext);
    }

    @Override
    public void requestAppVersion() {
        // Caches the server's version; when it is newer than the installed one (compared number
        // by number, so 1.10 > 1.9), the "update_app" event brings up the upgrade dialog.
        addCompositeDisposable(mModel.getAppVersion()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(bean -> {
                    // A non-200 status or a missing detail ends the check silently, and any
                    // version cached earlier is left untouched.
                    if (bean.getStatus() != 200 || bean.getDetail() == null) {
                        return;
                    }
                    SPUtils.put(mContext, "server_app_version", new Gson().toJson(bean));
                    String[] server = bean.getDetail().getVer().split("\\.");
                    String[] installed = mContext.getPackageManager()
                            .getPackageInfo(mContext.getPackageName(), 0).versionName.split("\\.");
                    // Missing parts count as 0, so server 1.2 against installed 1.2.0 compares
                    // equal and no event is posted. For server 2.1 against installed 2.0.5, the
                    // second part gives 1 > 0 and update_app is posted. A non-numeric part makes
                    // parseInt throw, and the error reaches the logging handler.
                    for (int i = 0; i < Math.max(server.length, installed.length); i++) {
                        int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
                        int v = i < installed.length ? Integer.parseInt(installed[i].trim()) : 0;
                        if (s != v) {
                            if (s > v) {
                                EventBus.getDefault().post(new MessageEvent("update_app"));
                            }
                            break;
                        }
                    }
                }, throwable -> LogUtil.e(MainPresenter.class, "app version: " + throwable)));
    }

    @Override
    public void saveWeatherData(List<Forecast> forecastList) {
        // The forecast JSON and the save time are cached first, so getWeatherData can still send
        // the data later if the watch is not ready now.
        SPUtils.put(mContext, "weather_info", new Gson().toJson(forecastList));
        SPUtils.put(mContext, "weather_date", System.currentTimeMillis());
        if (HPlusBleManager.get().isReady()) {
            // Requires at least one forecast with at least one daily entry; only the first daily
            // entry of the first forecast is sent.
            ForecastBase forecastBase = forecastList.get(0).getDaily_forecast().get(0);
            sendWeather(forecastBase);
        }
    }

    @Override
    public void getWeatherData() {
        String jsonString = (String) SPUtils.get(mContext, "weather_info", "");
        // The null and size check covers a cache that is empty or holds an empty list; in that
        // case nothing is sent.
        List<Forecast> forecastList = new Gson().fromJson(jsonString, new TypeToken<List<Forecast>>(){}.getType());
        if (forecastList != null && forecastList.size() > 0) {
            ForecastBase forecastBase = forecastList.get(0).getDaily_forecast().get(0);
            sendWeather(forecastBase);
        }
    }

    @Override
    public void startDownloadApk(String downloadUrl, String md5) {
        // The package always goes to the same file under the app's external files directory, so
        // each download overwrites the previous one.
        String filePath = AZomApp.getInstance().getExternalFilesDir(null) + File.separator + "AzomWatch" + File.separator + "apk";
        FileUtils.createOrExistsDir(filePath);
        File apkFile = new File(filePath, "AzomWatch.apk");
        // The work runs on a new plain thread, so every view callback below is made from that
        // thread rather than from the main thread.
        new Thread(() -> {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (conn.getResponseCode() == 200) {
                    //获取安装包的长度
                    int length = conn.getContentLength();
                    //使用输入流从服务器读取文件
                    //使用输出流将安装包写入手机内存
                    try (InputStream inputStream = conn.getInputStream();
                         FileOutputStream outputStream = new FileOutputStream(apkFile.getPath())) {
                        byte[] bytes = new byte[1024];
                        int len;
                        // Bytes written so far and getContentLength's total, which is -1 when the
                        // server sends no length, go to onUpgradeProgress after each chunk of up
                        // to 1024 bytes. For example, after 500 full chunks the view gets 512000
                        // of 1024000.
                        int progress = 0;
                        while ((len = inputStream.read(bytes)) != -1) {
                            //使用输入流读取网络读取到的数据 -1表示没有数据
                            outputStream.write(bytes, 0, len);
                            progress += len;
                            if (mRootView != null) {
                                mRootView.onUpgradeProgress(progress, length);
                            }
                        }
                        if (mRootView != null) {
                            // onUpgradeSuccess receives the file together with the caller's md5
                            // unchanged; no checksum is computed here.
                            mRootView.onUpgradeSuccess(apkFile, md5);
                        }
                        outputStream.flush();
                    } finally {
                        conn.disconnect();
                    }
                } else if (mRootView != null) {
                    mRootView.onUpgradeFail();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (mRootView != null) {
                    mRootView.onUpgradeFail();
                }
            }
        }).start();
    }

    private void sendWeather(ForecastBase forecastBase) {
        String altitude = (String) SPUtils.get(mContext, "weather_altitude", "");
        String weatherCode = forecastBase.getCond_code_n();
        String maxTemp = forecastBase.getTmp_max();
        String minTemp = forecastBase.getTmp_min();
        String currentTemp = forecastBase.getTmp_min();
        String pressure = forecastBase.getPres();
        String uvIndex = forecastBase.getUv_index();
        String winPower = forecastBase.getWind_sc();
        String windSpeed = forecastBase.getWind_spd();
        String windDirection = forecastBase.getWind_deg();
        WeatherForecast weatherForecast = new WeatherForecast();
        // The cached altitude string is parsed as a double and truncated, so 123.7 becomes 123; an
        // empty or missing value gives 0.
        weatherForecast.setAltitude(TextUtils.isEmpty(altitude) ? 0 : (int) Double.parseDouble(altitude));
        // These fields are parsed with Integer.parseInt, so a decimal or empty string throws
        // NumberFormatException and nothing is sent.
        weatherForecast.setCurrentTemperature(Integer.parseInt(currentTemp));
        weatherForecast.setMaxTemperature(Integer.parseInt(maxTemp));
        weatherForecast.setMinTemperature(Integer.parseInt(minTemp));
        weatherForecast.setLifeIndex(0);
        weatherForecast.setPressure(Integer.parseInt(pressure));
        weatherForecast.setWeatherCode(Integer.parseInt(weatherCode));
        weatherForecast.setWindSpeed(Integer.parseInt(windSpeed));
        weatherForecast.setWindDirection(Integer.parseInt(windDirection));
        // The wind scale may be a range such as 3-4; only the part before the dash is used, giving
        // 3, and an empty first part gives 0.
        weatherForecast.setWinPower(TextUtils.isEmpty(winPower.split("-")[0]) ? 0 : Integer.parseInt(winPower.split("-")[0]));
        weatherForecast.setUltravioletLight(Integer.parseInt(uvIndex));
        HPlusBleManager.get().getSendCommand().sendWeatherForecast(weatherForecast);
    }
}
