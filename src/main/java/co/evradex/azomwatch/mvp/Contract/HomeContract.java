/*
 * Contract for the home page. The model gives today's step, sleep, oxygen, HRV, ECG and sport
 * records as Observables. The presenter has one getter per home card, and its results go out on
 * EventBus, so the view interface declares nothing.
 */
package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.bean.daoBean.RealOxygenData;
import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.bean.daoBean.StepData;

import java.util.List;

import io.reactivex.Observable;

public interface HomeContract {

    /**
     * Today's records of the logged-in user, newest first.
     */
    interface IHomeModel {
        /**
         * Step records hold the day's running totals and come newest first, so element 0 already
         * carries today's total; an empty list means nothing was synced today.
         */
        Observable<List<StepData>> getTodayStepFromDb();

        Observable<List<SleepData>> getTodaySleepFromDb();

        Observable<List<RealOxygenData>> getTodayRealOxygenFromDb();

        Observable<List<HrvData>> getTodayHrvFromDb();

        Observable<List<EcgData>> getTodayEcgFromDb();

        Observable<List<SportDetailData>> getTodaySportFromDb();
    }

    /**
     * Results go out as EventBus MessageEvents.
     */
    interface IHomeView extends IView {
    }

    interface IHomePresenter extends IPresenter {
        void getTodayStep();

        void getTodaySleep();

        void getTodayHeart();

        void getTodayThermometer();

        void getTodayBlood();

        void getTodayOxygen();

        void getTodayHrv();

        void getTodayEcg();

        void getTodaySport();
    }
}
