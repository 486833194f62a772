/*
 * Looks up workout rows that match mac, user name and timestamp together in the greenDAO
 * SportDetailData table. The query runs only when the returned Observable is subscribed.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.greendao.SportDetailDataDao;
import co.evradex.azomwatch.mvp.Contract.SportDetailContract.ISportDetailModel;
import co.evradex.azomwatch.tool.DbUtils;

import java.util.List;

import io.reactivex.Observable;

public class SportDetailModel implements ISportDetailModel {
    private Context mContext;

    public SportDetailModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<List<SportDetailData>> getSportDataFromDao(String mac, String userName, long timestamp) {
        // The three eq conditions are joined with AND and no order is set. The result is a list
        // whether zero, one or several rows match.
        return Observable.fromCallable(() -> DbUtils.get().getDaoSession().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.Mac.eq(mac),
                        SportDetailDataDao.Properties.UserName.eq(userName),
                        SportDetailDataDao.Properties.Timestamp.eq(timestamp))
                .list());
    }
}
