/*
 * Declares the workout-detail roles. The presenter asks for one workout by mac, user name and
 * timestamp, and the model answers with the matching rows from the DAO. The view gets either a
 * single SportDetailData or onResponseSportEmpty.
 */
package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;

import java.util.List;

import io.reactivex.Observable;

public interface SportDetailContract {

    interface ISportDetailModel {
        /**
         * @return the workouts with exactly these keys (at most one is expected)
         */
        Observable<List<SportDetailData>> getSportDataFromDao(String mac, String userName, long timestamp);
    }

    interface ISportDetailView extends IView {
        void onResponseSportDetailData(SportDetailData sportDetailData);

        void onResponseSportEmpty();
    }

    interface ISportDetailPresenter extends IPresenter {
        void requestSportData(String mac, String userName, long timestamp);
    }
}
