/*
 * Reads HRV and ECG records from the model for a user, a date and a source string, and hands the
 * view either the first record or an empty signal. The two requests are independent and follow the
 * same pattern. Each is registered with addCompositeDisposable after the RxUtil scheduler
 * transformer.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.mvp.Contract.HRVDetailChartContract.IHRVDetailChartModel;
import co.evradex.azomwatch.mvp.Contract.HRVDetailChartContract.IHRVDetailChartPresenter;
import co.evradex.azomwatch.mvp.Contract.HRVDetailChartContract.IHRVDetailChartView;
import co.evradex.azomwatch.mvp.model.HRVDetailChartModel;
import co.evradex.azomwatch.tool.RxUtil;

public class HRVDetailChartPresenter extends BasePresenter<IHRVDetailChartModel, IHRVDetailChartView>
 implements IHRVDetailChartPresenter{
    public HRVDetailChartPresenter(IHRVDetailChartView iView) {
        super(iView);
    }

    @Override
    protected IHRVDetailChartModel createModel() {
        return new HRVDetailChartModel(mContext);
    }

    @Override
    public void requestHRVData(long userId, String date, String from) {
        // userId, date and from are passed to the model unchanged; this presenter does not check
        // them.
        addCompositeDisposable(mModel.getHRVDataFromDao(userId, date, from)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(hrvDataList -> {
                    // Only the first record in the list is shown, and any further entries are
                    // ignored. A null list, an empty list and a query error all lead to
                    // onResponseHRVEmptyData.
                    if (hrvDataList != null && hrvDataList.size() > 0) {
                        if (mRootView != null) {
                            mRootView.onResponseHRVData(hrvDataList.get(0));
                        }
                    } else {
                        if (mRootView != null) {
                            mRootView.onResponseHRVEmptyData();
                        }
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseHRVEmptyData();
                    }
                }));
    }

    @Override
    public void requestECGData(long userId, String date, String from) {
        addCompositeDisposable(mModel.getECGDataFromDao(userId, date, from)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(ecgDataList -> {
                    // Mirrors the HRV branch: element 0 goes to onResponseECGData, and an empty,
                    // null or failed result goes to onResponseECGEmptyData.
                    if (ecgDataList != null && ecgDataList.size() > 0) {
                        if (mRootView != null) {
                            mRootView.onResponseECGData(ecgDataList.get(0));
                        }
                    } else {
                        if (mRootView != null) {
                            mRootView.onResponseECGEmptyData();
                        }
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseECGEmptyData();
                    }
                }));
    }
}
