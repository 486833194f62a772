/*
 * Sends a password reset request with the email and the new password, shows a loading state while
 * it runs, and turns the returned status into a toast message. Only status 200 moves the view on
 * to goToResetPassword. Every other outcome, including a thrown error, only shows a message.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.mvp.Contract.ForgetPasswordContract.IForgetPasswordModel;
import co.evradex.azomwatch.mvp.Contract.ForgetPasswordContract.IForgetPasswordPresenter;
import co.evradex.azomwatch.mvp.Contract.ForgetPasswordContract.IForgetPasswordView;
import co.evradex.azomwatch.mvp.model.ForgetPasswordModel;
import co.evradex.azomwatch.tool.RxUtil;

public class ForgetPasswordPresenter extends BasePresenter<IForgetPasswordModel, IForgetPasswordView>
        implements IForgetPasswordPresenter {
    public ForgetPasswordPresenter(IForgetPasswordView iView) {
        super(iView);
    }

    @Override
    protected IForgetPasswordModel createModel() {
        return new ForgetPasswordModel(mContext);
    }

    @Override
    public void forgetPassword(String email, String newPassword) {
        // The view may be null, so every call on it is guarded.
        if (mRootView != null) {
            mRootView.showLoading();
        }
        // doFinally hides the loading state whether the request succeeds, fails or is disposed,
        // and so pairs with the showLoading call above.
        addCompositeDisposable(mModel.forgetPasswordFromNet(email, newPassword)
                .compose(RxUtil.rxSchedulerHelper())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(baseEntity -> {
                    if (baseEntity.getStatus() == 200) {
                        if (mRootView != null) {
                            mRootView.showToast(mContext.getString(R.string.reset_password_success));
                            mRootView.goToResetPassword();
                        }
                    } else {
                        // Non-200 statuses are mapped one by one: 10020 to password_email_error,
                        // 10021 to user_is_not_exit, and any other value to reset_password_fail.
                        if (baseEntity.getStatus() == 10020) {
                            if (mRootView != null) {
                                mRootView.showToast(mContext.getString(R.string.password_email_error));
                            }
                        } else if (baseEntity.getStatus() == 10021) {
                            if (mRootView != null) {
                                mRootView.showToast(mContext.getString(R.string.user_is_not_exit));
                            }
                        } else {
                            if (mRootView != null) {
                                mRootView.showToast(mContext.getString(R.string.reset_password_fail));
                            }
                        }
                    }
                }, throwable -> {
                    // Any thrown error gives the same reset_password_fail message as an unknown
                    // status.
                    if (mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.reset_password_fail));
                    }
                }));
    }
}
