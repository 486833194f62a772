/*
 * Fetches today's readings for the home screen and broadcasts each one on the default EventBus
 * instead of calling the view. Step, sleep, oxygen, HRV, ECG and sport each query the model and
 * post the first record under a service_receive_* key. When the list is null or empty, or the
 * query fails, they post the matching receive_empty_* key instead. Heart, thermometer and blood do
 * no query at all and only post a bare event. Every query is registered with
 * addCompositeDisposable after the RxUtil scheduler transformer.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.bean.daoBean.RealOxygenData;
import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.bean.daoBean.StepData;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.Contract.HomeContract.IHomeModel;
import co.evradex.azomwatch.mvp.Contract.HomeContract.IHomePresenter;
import co.evradex.azomwatch.mvp.Contract.HomeContract.IHomeView;
import co.evradex.azomwatch.mvp.model.HomeModel;
import co.evradex.azomwatch.tool.RxUtil;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends BasePresenter<IHomeModel, IHomeView>
        implements IHomePresenter {
    public HomePresenter(IHomeView iView) {
        super(iView);
    }

    @Override
    protected IHomeModel createModel() {
        return new HomeModel(mContext);
    }

    @Override
    public void getTodayStep() {
        addCompositeDisposable(mModel.getTodayStepFromDb()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(stepDataList -> {
                    // Only element 0 is forwarded, so the model's ordering decides which step
                    // record is sent; the empty event carries no payload.
                    if (stepDataList != null
                            && stepDataList.size() > 0) {
                        StepData stepData = stepDataList.get(0);
                        EventBus.getDefault().post(new MessageEvent("service_receive_step_data", stepData));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("receive_empty_step_data"));
                    }
                }, throwable -> EventBus.getDefault().post(new MessageEvent("receive_empty_step_data"))));
    }

    @Override
    public void getTodaySleep() {
        addCompositeDisposable(mModel.getTodaySleepFromDb()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(sleepDataList -> {
                    // Sleep repeats the step pattern with its own pair of keys,
                    // service_receive_sleep_data and receive_empty_sleep_data.
                    if (sleepDataList != null && sleepDataList.size() > 0) {
                        SleepData sleepData = sleepDataList.get(0);
                        EventBus.getDefault().post(new MessageEvent("service_receive_sleep_data", sleepData));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("receive_empty_sleep_data"));
                    }
                }, throwable -> EventBus.getDefault().post(new MessageEvent("receive_empty_sleep_data"))));
    }

    @Override
    public void getTodayHeart() {
        // The event is posted with no payload and no model call, so the subscriber gets only the
        // signal.
        EventBus.getDefault().post(new MessageEvent("service_receive_today_real_heart_data"));
    }

    @Override
    public void getTodayThermometer() {
        // Same as getTodayHeart: an event with no payload and no database read.
        EventBus.getDefault().post(new MessageEvent("service_receive_today_real_thermometer_data"));
    }

    @Override
    public void getTodayBlood() {
        // Also a bare event; unlike oxygen below, blood readings are not read from the model here.
        EventBus.getDefault().post(new MessageEvent("service_receive_today_real_blood_data"));
    }

    @Override
    public void getTodayOxygen() {
        // Oxygen follows the step pattern: the first record goes under
        // service_receive_real_oxygen_data, and an empty, null or failed read posts
        // receive_empty_oxygen_data.
        addCompositeDisposable(mModel.getTodayRealOxygenFromDb()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(realOxygenDataList -> {
                    if (realOxygenDataList != null && realOxygenDataList.size() > 0) {
                        RealOxygenData realOxygenData = realOxygenDataList.get(0);
                        EventBus.getDefault().post(new MessageEvent("service_receive_real_oxygen_data", realOxygenData));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("receive_empty_oxygen_data"));
                    }
                }, throwable -> EventBus.getDefault().post(new MessageEvent("receive_empty_oxygen_data"))));
    }

    @Override
    public void getTodayHrv() {
        // HRV uses the same first-record-or-empty rule, with service_receive_hrv_data and
        // receive_empty_hrv_data.
        addCompositeDisposable(mModel.getTodayHrvFromDb()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(hrvDataList -> {
                    if (hrvDataList != null && hrvDataList.size() > 0) {
                        HrvData hrvData = hrvDataList.get(0);
                        EventBus.getDefault().post(new MessageEvent("service_receive_hrv_data", hrvData));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("receive_empty_hrv_data"));
                    }
                }, throwable -> EventBus.getDefault().post(new MessageEvent("receive_empty_hrv_data"))));
    }

    @Override
    public void getTodayEcg() {
        // ECG likewise posts element 0 or receive_empty_ecg_data; an error is not told apart from
        // having no data.
        addCompositeDisposable(mModel.getTodayEcgFromDb()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(ecgDataList -> {
                    if (ecgDataList != null && ecgDataList.size() > 0) {
                        EcgData ecgData = ecgDataList.get(0);
                        EventBus.getDefault().post(new MessageEvent("service_receive_ecg_data", ecgData));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("receive_empty_ecg_data"));
                    }
                }, throwable -> EventBus.getDefault().post(new MessageEvent("receive_empty_ecg_data"))));
    }

    @Override
    public void getTodaySport() {
        // Sport posts only the first of today's records, so any other sessions in the list are not
        // sent in this event.
        addCompositeDisposable(mModel.getTodaySportFromDb()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(sportDetailDataList -> {
                    if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                        SportDetailData sportDetailData = sportDetailDataList.get(0);
                        EventBus.getDefault().post(new MessageEvent("service_receive_sport_data", sportDetailData));
                    } else {
                        EventBus.getDefault().post(new MessageEvent("receive_empty_sport_data"));
                    }
                }, throwable -> EventBus.getDefault().post(new MessageEvent("receive_empty_sport_data"))));
    }
}
