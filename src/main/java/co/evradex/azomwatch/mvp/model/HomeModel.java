/*
 * Feeds the home screen with today's rows from six greenDAO tables: steps, sleep, blood oxygen,
 * HRV, ECG and workouts. Every method builds the same query shape through the helpers session,
 * userName and today. Those helpers are called inside each callable, so the user and the date are
 * read when the Observable is subscribed, not when it is created. A subscription after midnight or
 * after a logout therefore queries the new day or user.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.bean.daoBean.RealOxygenData;
import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.bean.daoBean.StepData;
import co.evradex.azomwatch.greendao.DaoSession;
import co.evradex.azomwatch.greendao.EcgDataDao;
import co.evradex.azomwatch.greendao.HrvDataDao;
import co.evradex.azomwatch.greendao.RealOxygenDataDao;
import co.evradex.azomwatch.greendao.SleepDataDao;
import co.evradex.azomwatch.greendao.SportDetailDataDao;
import co.evradex.azomwatch.greendao.StepDataDao;
import co.evradex.azomwatch.mvp.Contract.HomeContract.IHomeModel;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;

import java.util.Date;
import java.util.List;

import io.reactivex.Observable;

/**
 * Today's records (date equals today's "yyyy-MM-dd") of the SPUtils "userName", newest first.
 */
public class HomeModel implements IHomeModel {
    /**
     * Used only by userName to read the stored user name from SPUtils.
     */
    private Context mContext;

    public HomeModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<List<StepData>> getTodayStepFromDb() {
        // A day can hold several rows, and the first in the list is the latest by Timestamp.
        return Observable.fromCallable(() -> session().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.UserName.eq(userName()),
                        StepDataDao.Properties.Date.eq(today()))
                .orderDesc(StepDataDao.Properties.Timestamp)
                .list());
    }

    @Override
    public Observable<List<SleepData>> getTodaySleepFromDb() {
        // Sleep is matched by the row's stored Date text like the other tables, so rows filed
        // under another date are not returned.
        return Observable.fromCallable(() -> session().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.UserName.eq(userName()),
                        SleepDataDao.Properties.Date.eq(today()))
                .orderDesc(SleepDataDao.Properties.Timestamp)
                .list());
    }

    @Override
    public Observable<List<RealOxygenData>> getTodayRealOxygenFromDb() {
        return Observable.fromCallable(() -> session().getRealOxygenDataDao().queryBuilder()
                .where(RealOxygenDataDao.Properties.UserName.eq(userName()),
                        RealOxygenDataDao.Properties.Date.eq(today()))
                .orderDesc(RealOxygenDataDao.Properties.Timestamp)
                .list());
    }

    @Override
    public Observable<List<HrvData>> getTodayHrvFromDb() {
        return Observable.fromCallable(() -> session().getHrvDataDao().queryBuilder()
                .where(HrvDataDao.Properties.UserName.eq(userName()),
                        HrvDataDao.Properties.Date.eq(today()))
                .orderDesc(HrvDataDao.Properties.Timestamp)
                .list());
    }

    @Override
    public Observable<List<EcgData>> getTodayEcgFromDb() {
        return Observable.fromCallable(() -> session().getEcgDataDao().queryBuilder()
                .where(EcgDataDao.Properties.UserName.eq(userName()),
                        EcgDataDao.Properties.Date.eq(today()))
                .orderDesc(EcgDataDao.Properties.Timestamp)
                .list());
    }

    @Override
    public Observable<List<SportDetailData>> getTodaySportFromDb() {
        return Observable.fromCallable(() -> session().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.UserName.eq(userName()),
                        SportDetailDataDao.Properties.Date.eq(today()))
                .orderDesc(SportDetailDataDao.Properties.Timestamp)
                .list());
    }

    /**
     * Fetched anew on each call rather than kept in a field, so each query uses whatever session
     * DbUtils holds at that moment.
     */
    private DaoSession session() {
        return DbUtils.get().getDaoSession();
    }

    private String userName() {
        // The cast expects a String, as the default is. A value of another type would throw
        // ClassCastException inside the callable and reach the subscriber as an error.
        return (String) SPUtils.get(mContext, "userName", "");
    }

    private String today() {
        // The eq filters only hit when DateUtils.getCurrentDate produces exactly the text the rows
        // were saved with.
        return DateUtils.getCurrentDate(new Date());
    }
}
