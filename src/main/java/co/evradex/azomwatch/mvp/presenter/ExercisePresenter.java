/*
 * Loads sport records through the model and delivers them in two ways: the full list goes straight
 * to the attached view, while day, week and month queries are broadcast on the default EventBus
 * under distinct keys so any subscriber can pick them up. Each query runs through the RxUtil
 * scheduler transformer and is registered with addCompositeDisposable. Sport type changes go
 * straight to the view and deletions straight to the model.
 */
package co.evradex.azomwatch.mvp.presenter;

import android.content.Context;

import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.ExerciseContract.IExerciseModel;
import co.evradex.azomwatch.mvp.Contract.ExerciseContract.IExercisePresenter;
import co.evradex.azomwatch.mvp.Contract.ExerciseContract.IExerciseView;
import co.evradex.azomwatch.mvp.model.ExerciseModel;
import co.evradex.azomwatch.tool.RxUtil;

import org.greenrobot.eventbus.EventBus;

public class ExercisePresenter extends BasePresenter<IExerciseModel, IExerciseView>
        implements IExercisePresenter {
    public ExercisePresenter(IExerciseView iView) {
        super(iView);
    }

    @Override
    protected IExerciseModel createModel() {
        return new ExerciseModel(mContext);
    }

    @Override
    public void requestAllSportData() {
        addCompositeDisposable(mModel.getAllDataFromSport(mContext)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(sportDetailData -> {
                    // A null list, an empty list and a failed query all end in
                    // onResponseEmptySportData, so the view has a single path for having no
                    // records.
                    if (sportDetailData != null && sportDetailData.size() > 0) {
                        if (mRootView != null) {
                            mRootView.onResponseAllSportData(sportDetailData);
                        }
                    } else {
                        if (mRootView != null) {
                            mRootView.onResponseEmptySportData();
                        }
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseEmptySportData();
                    }
                }));
    }

    @Override
    public void getDaySportData(Context context, int type, String day) {
        // Unlike requestAllSportData, no empty check is made here: an empty list is posted as the
        // payload unchanged, and an error posts null under the same key, so subscribers must
        // handle both.
        addCompositeDisposable(mModel.getDayDataFromSport(context, type, day)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(sportDetailData -> EventBus.getDefault().post(new MessageEvent("service_receive_today_sport_data", sportDetailData)), throwable -> EventBus.getDefault().post(new MessageEvent("service_receive_today_sport_data", null))));
    }

    @Override
    public void getWeekSportData(Context context, int type, String from, String to) {
        // Week and month share the same model query over the from/to range; only the event key
        // differs, and that key tells subscribers which period the result belongs to.
        addCompositeDisposable(
                mModel.getDataFromSport(context, type, from, to)
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(sportDetailData -> EventBus.getDefault().post(new MessageEvent("service_receive_week_sport_data", sportDetailData)), throwable -> EventBus.getDefault().post(new MessageEvent("service_receive_week_sport_data", null))));
    }

    @Override
    public void getMonthSportData(Context context, int type, String from, String to) {
        addCompositeDisposable(
                mModel.getDataFromSport(context, type, from, to)
                        .compose(RxUtil.rxSchedulerHelper())
                        .subscribe(sportDetailData -> EventBus.getDefault().post(new MessageEvent("service_receive_month_sport_data", sportDetailData)), throwable -> EventBus.getDefault().post(new MessageEvent("service_receive_month_sport_data", null))));
    }

    @Override
    public void changeSportType(int type) {
        if (mRootView != null) {
            mRootView.changeSportType(type);
        }
    }

    @Override
    public void deleteSportData(SportDetailData sportDetailData) {
        // Called directly on the caller's thread, outside any Rx chain or disposable.
        mModel.deleteSportDataToDao(sportDetailData);
    }
}
