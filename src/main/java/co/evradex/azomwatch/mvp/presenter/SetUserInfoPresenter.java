/*
 * Sends the user's edited profile to the server and tells the screen whether it may store it. The
 * call runs through the model's observable on the schedulers set by RxUtil, and a loading
 * indicator stays up until that call ends either way. Every view callback checks mRootView first,
 * because the screen can be detached before the reply arrives.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.SetUserInfoContract.ISetUserInfoModel;
import co.evradex.azomwatch.mvp.Contract.SetUserInfoContract.ISetUserInfoPresenter;
import co.evradex.azomwatch.mvp.Contract.SetUserInfoContract.ISetUserInfoView;
import co.evradex.azomwatch.mvp.model.SetUserInfoModel;
import co.evradex.azomwatch.tool.RxUtil;

public class SetUserInfoPresenter extends BasePresenter<ISetUserInfoModel, ISetUserInfoView>
        implements ISetUserInfoPresenter {
    public SetUserInfoPresenter(ISetUserInfoView iView) {
        super(iView);
    }

    @Override
    protected ISetUserInfoModel createModel() {
        return new SetUserInfoModel(mContext);
    }

    /**
     * Sends the profile (the user name doubles as nickname, as the screen stores it) and, once
     * the server took it, lets the screen store it.
     */
    @Override
    public void updateUserInfo(String userName, int height, int weight, boolean male, int birthYear) {
        if (mRootView != null) {
            mRootView.showLoading();
        }
        // The request is authorised with the token of the user currently held by UserManager.
        String token = UserManager.get().getUserInfo().getToken();
        addCompositeDisposable(mModel.updateUserInfo(userName, token, userName, height, weight, male, birthYear)
                .compose(RxUtil.rxSchedulerHelper())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(entity -> {
                    if (mRootView == null) {
                        return;
                    }
                    // Only status 200 lets the screen store the profile; any other status leaves
                    // it unstored and shows the failure toast.
                    if (entity.getStatus() == 200) {
                        mRootView.saveUserInfo();
                    } else {
                        mRootView.showToast(mContext.getString(R.string.update_user_info_fail));
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.network_error));
                    }
                }));
    }
}
