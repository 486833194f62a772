/*
 * Loads HRV and ECG rows for chart screens by the same steps. It first loads the UserInfo row by
 * id, then queries the record table by that user's name and the given date, optionally from a
 * start time. Both lookups run inside Observable.fromCallable, so the database is touched on
 * whatever thread subscribes.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.greendao.EcgDataDao;
import co.evradex.azomwatch.greendao.HrvDataDao;
import co.evradex.azomwatch.mvp.Contract.HRVDetailChartContract.IHRVDetailChartModel;
import co.evradex.azomwatch.tool.DbUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import io.reactivex.Observable;

/**
 * HRV / ECG records of one user and date, newest first. userId is the UserInfo row id (records are
 * kept by its userName); from is "" for the whole day, or seconds as text: records at or after it.
 */
public class HRVDetailChartModel implements IHRVDetailChartModel {
    private Context mContext;

    public HRVDetailChartModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<List<HrvData>> getHRVDataFromDao(long userId, String date, String from) {
        return Observable.fromCallable(() -> {
            UserInfo userInfo = DbUtils.get().getDaoSession().getUserInfoDao().load(userId);
            // An unknown id yields an empty list rather than an error, so the subscriber simply
            // sees no records.
            if (userInfo == null) {
                return new ArrayList<HrvData>();
            }
            QueryBuilder<HrvData> qb = DbUtils.get().getDaoSession().getHrvDataDao().queryBuilder()
                    .where(HrvDataDao.Properties.UserName.eq(userInfo.getUserName()),
                            HrvDataDao.Properties.Date.eq(date));
            // TextUtils.isEmpty treats both null and the empty string as no lower bound. Any other
            // text must parse as a long, or a NumberFormatException reaches the subscriber as an
            // error.
            if (!TextUtils.isEmpty(from)) {
                // The bound is inclusive: from "3600" keeps rows whose Timestamp is 3600 or more.
                qb.where(HrvDataDao.Properties.Timestamp.ge(Long.parseLong(from)));
            }
            return qb.orderDesc(HrvDataDao.Properties.Timestamp).list();
        });
    }

    @Override
    public Observable<List<EcgData>> getECGDataFromDao(long userId, String date, String from) {
        return Observable.fromCallable(() -> {
            UserInfo userInfo = DbUtils.get().getDaoSession().getUserInfoDao().load(userId);
            if (userInfo == null) {
                return new ArrayList<EcgData>();
            }
            QueryBuilder<EcgData> qb = DbUtils.get().getDaoSession().getEcgDataDao().queryBuilder()
                    .where(EcgDataDao.Properties.UserName.eq(userInfo.getUserName()),
                            EcgDataDao.Properties.Date.eq(date));
            // Same lower-bound rule as the HRV query, including the parse failure on non-numeric
            // text.
            if (!TextUtils.isEmpty(from)) {
                qb.where(EcgDataDao.Properties.Timestamp.ge(Long.parseLong(from)));
            }
            return qb.orderDesc(EcgDataDao.Properties.Timestamp).list();
        });
    }
}
