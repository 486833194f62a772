/*
 * Loads the stored sport detail for one device, user and timestamp from the local database through
 * the model and hands the screen either the first record found or an empty state. The query runs
 * on the schedulers set by RxUtil, and each callback checks that the view is still attached.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.mvp.Contract.SportDetailContract.ISportDetailModel;
import co.evradex.azomwatch.mvp.Contract.SportDetailContract.ISportDetailPresenter;
import co.evradex.azomwatch.mvp.Contract.SportDetailContract.ISportDetailView;
import co.evradex.azomwatch.mvp.model.SportDetailModel;
import co.evradex.azomwatch.tool.RxUtil;

public class SportDetailPresenter extends BasePresenter<ISportDetailModel, ISportDetailView>
        implements ISportDetailPresenter {
    public SportDetailPresenter(ISportDetailView iView) {
        super(iView);
    }

    @Override
    protected ISportDetailModel createModel() {
        return new SportDetailModel(mContext);
    }

    @Override
    public void requestSportData(String mac, String userName, long timestamp) {
        addCompositeDisposable(mModel.getSportDataFromDao(mac, userName, timestamp)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(sportDetailDataList -> {
                    if (mRootView == null) {
                        return;
                    }
                    // Only the first record of the list is shown; any others are ignored.
                    if (sportDetailDataList.size() > 0) {
                        mRootView.onResponseSportDetailData(sportDetailDataList.get(0));
                    } else {
                        mRootView.onResponseSportEmpty();
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.onResponseSportEmpty();
                    }
                }));
    }
}
