/*
 * Fetches the server's app-version description from /app/version with an HTTP GET, parsed as an
 * AppVersionBean. The request is made only when the returned Observable is subscribed, once per
 * subscription.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import co.evradex.azomwatch.bean.AppVersionBean;
import co.evradex.azomwatch.mvp.Contract.MainContract;
import co.evradex.azomwatch.tool.HttpUtils;

import io.reactivex.Observable;

public class MainModel implements MainContract.IMainModel {
    private final Context mContext;

    public MainModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<AppVersionBean> getAppVersion() {
        return Observable.fromCallable(() -> HttpUtils.get(mContext, "/app/version", AppVersionBean.class));
    }
}
