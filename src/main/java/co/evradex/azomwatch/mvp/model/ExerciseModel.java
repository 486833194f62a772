/*
 * Reads and deletes the current user's workout rows in the greenDAO SportDetailData table. Each
 * read builds its filters in query and runs list only when the returned Observable is subscribed.
 * deleteSportDataToDao instead runs at once on the caller's thread.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.greendao.SportDetailDataDao;
import co.evradex.azomwatch.mvp.Contract.ExerciseContract.IExerciseModel;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import io.reactivex.Observable;

/**
 * Workouts of the SPUtils "userName", newest first. A negative type means all sport types.
 */
public class ExerciseModel implements IExerciseModel {
    private Context mContext;

    public ExerciseModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<List<SportDetailData>> getAllDataFromSport(Context context) {
        // Passing -1 makes query skip the type filter, so every workout of the user is listed.
        return Observable.fromCallable(() -> query(context, -1).list());
    }

    @Override
    public Observable<List<SportDetailData>> getDayDataFromSport(Context context, int type, String day) {
        // day must equal the stored Date text exactly, and the chained where calls are joined with
        // AND.
        return Observable.fromCallable(() -> query(context, type)
                .where(SportDetailDataDao.Properties.Date.eq(day))
                .list());
    }

    @Override
    public Observable<List<SportDetailData>> getDataFromSport(Context context, int type, String from, String to) {
        // "yyyy-MM-dd" sorts as text in date order, so between is an inclusive date range.
        return Observable.fromCallable(() -> query(context, type)
                .where(SportDetailDataDao.Properties.Date.between(from, to))
                .list());
    }

    @Override
    public void deleteSportDataToDao(SportDetailData sportDetailData) {
        // greenDAO deletes by the entity's key, and it does so immediately rather than deferring
        // into an Observable as the reads do.
        DbUtils.get().getDaoSession().getSportDetailDataDao().delete(sportDetailData);
    }

    private QueryBuilder<SportDetailData> query(Context context, int type) {
        // The context argument, not mContext, supplies the stored user name, which falls back to
        // the empty string when none is saved.
        QueryBuilder<SportDetailData> qb = DbUtils.get().getDaoSession().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.UserName.eq(SPUtils.get(context, "userName", "")))
                .orderDesc(SportDetailDataDao.Properties.Timestamp);
        // Type 0 is a real type and is filtered. For example, type 2 adds SportType = 2, while
        // type -1 adds nothing.
        if (type >= 0) {
            qb.where(SportDetailDataDao.Properties.SportType.eq(type));
        }
        return qb;
    }
}
