/*
 * Declares the main screen's roles. The model fetches an AppVersionBean as an Observable. The
 * presenter asks for that version, starts an APK download from a URL with an MD5, and saves or
 * loads weather forecasts. The view is told of a newer app, of download progress as current out of
 * total, and of either a finished file with its MD5 or a failure.
 */
package co.evradex.azomwatch.mvp.Contract;

import java.io.File;
import java.util.List;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.AppVersionBean;

import interfaces.heweather.com.interfacesmodule.bean.weather.forecast.Forecast;
import io.reactivex.Observable;

public interface MainContract {

    interface IMainModel {
        Observable<AppVersionBean> getAppVersion();
    }

    interface IMainView extends IView {
        void onUpgradeProgress(int current, int total);

        void onUpgradeSuccess(File apkFile, String md5);

        void onUpgradeFail();

        void showUpgradeApp(AppVersionBean appVersionBean);
    }

    interface IMainPresenter extends IPresenter {
        void requestAppVersion();

        void saveWeatherData(List<Forecast> forecastList);

        void getWeatherData();

        void startDownloadApk(String downloadUrl, String md5);
    }
}
