package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;

import java.util.List;

import io.reactivex.Observable;

public interface HRVDetailChartContract {

    /**
     * userId is the UserInfo row id; date is "yyyy-MM-dd"; from is "" for the whole day, or a
     * start time in seconds (as text): only records at or after it. Newest first.
     */
    interface IHRVDetailChartModel {
        Observable<List<HrvData>> getHRVDataFromDao(long userId, String date, String from);

        Observable<List<EcgData>> getECGDataFromDao(long userId, String date, String from);
    }

    interface IHRVDetailChartView extends IView {
        void onResponseHRVData(HrvData hrvData);

        void onResponseHRVEmptyData();

        void onResponseECGData(EcgData ecgData);

        void onResponseECGEmptyData();
    }

    interface IHRVDetailChartPresenter extends IPresenter {
        void requestHRVData(long userId, String date, String from);

        void requestECGData(long userId, String date, String from);
    }
}
