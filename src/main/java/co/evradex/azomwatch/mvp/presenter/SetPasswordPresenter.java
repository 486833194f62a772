/*
 * Runs registration and password reset through SetPasswordModel. On success it records the login
 * both in SharedPreferences, through SPUtils, and in the shared UserInfo held by UserManager.
 * Registration chains a login after a successful register with flatMap, so the subscriber sees one
 * BaseEntity: the login's reply when registration succeeded, or the register reply otherwise. Both
 * flows show loading first, hide it in doFinally, and map the final status code to a toast or a
 * success callback.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.SetPasswordContract.ISetPasswordModel;
import co.evradex.azomwatch.mvp.Contract.SetPasswordContract.ISetPasswordPresenter;
import co.evradex.azomwatch.mvp.Contract.SetPasswordContract.ISetPasswordView;
import co.evradex.azomwatch.mvp.model.SetPasswordModel;
import co.evradex.azomwatch.tool.MD5Utils;
import co.evradex.azomwatch.tool.RxUtil;
import co.evradex.azomwatch.tool.SPUtils;

import io.reactivex.Observable;

public class SetPasswordPresenter extends BasePresenter<ISetPasswordModel, ISetPasswordView>
        implements ISetPasswordPresenter {
    public SetPasswordPresenter(ISetPasswordView iView) {
        super(iView);
    }

    @Override
    protected ISetPasswordModel createModel() {
        return new SetPasswordModel(mContext);
    }

    /**
     * Registers, then logs the new user in (the login's token is needed to send the profile).
     */
    @Override
    public void registerUser(String userName, String password, String email) {
        if (mRootView != null) {
            mRootView.showLoading();
        }
        // For example, if register returns 200, login runs and its reply, carrying the token,
        // reaches the subscriber. If register returns 10023, Observable.just passes that reply on
        // and no login is made.
        addCompositeDisposable(mModel.registerUser(userName, password, email)
                .flatMap(entity -> entity.getStatus() == 200
                        ? mModel.loginFromService(userName, password) : Observable.just(entity))
                .compose(RxUtil.rxSchedulerHelper())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(entity -> {
                    // This 200 may come from the chained login. A register 200 followed by a
                    // non-200 login falls to the else branch like any other failure.
                    if (entity.getStatus() == 200) {
                        // The stored password is the MD5 hash, the same value the model sent, so
                        // it can go as is to login calls that expect a hashed password.
                        String pw = MD5Utils.getMD5(password);
                        SPUtils.put(mContext, "is_login", true);
                        SPUtils.put(mContext, "userName", userName);
                        SPUtils.put(mContext, "userPassword", pw);
                        SPUtils.put(mContext, "userToken", entity.getToken());
                        // setUserInfo replaces the shared user here, whereas resetPassword calls
                        // updateUserInfo on the existing one.
                        UserInfo userInfo = UserManager.get().getUserInfo();
                        userInfo.setUserName(userName);
                        userInfo.setPassword(pw);
                        userInfo.setToken(entity.getToken());
                        userInfo.setEmail(email);
                        UserManager.get().setUserInfo(userInfo);
                        if (mRootView != null) {
                            mRootView.registerSuccess();
                        }
                    } else if (mRootView != null) {
                        // 10023 and 10020 get their own messages, and any other non-200 code gets
                        // the generic register failure.
                        if (entity.getStatus() == 10023) {
                            mRootView.showToast(mContext.getString(R.string.user_name_is_exit));
                        } else if (entity.getStatus() == 10020) {
                            mRootView.showToast(mContext.getString(R.string.email_format_error));
                        } else {
                            mRootView.showToast(mContext.getString(R.string.register_fail));
                        }
                    }
                }, throwable -> {
                    // Errors from either the register or the chained login arrive here, since
                    // flatMap passes them downstream.
                    if (mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.network_error));
                    }
                }));
    }

    @Override
    public void resetPassword(String userName, String oldPassword, String newPassword) {
        if (mRootView != null) {
            mRootView.showLoading();
        }
        addCompositeDisposable(mModel.resetPassword(userName, oldPassword, newPassword)
                .compose(RxUtil.rxSchedulerHelper())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(entity -> {
                    // Only the password changes locally; the token and the is_login flag are left
                    // as they were.
                    if (entity.getStatus() == 200) {
                        // Stores the hash of the new password, matching the value the model sent
                        // as newPassword.
                        String pw = MD5Utils.getMD5(newPassword);
                        SPUtils.put(mContext, "userPassword", pw);
                        UserInfo userInfo = UserManager.get().getUserInfo();
                        userInfo.setPassword(pw);
                        UserManager.get().updateUserInfo(userInfo);
                        if (mRootView != null) {
                            mRootView.showToast(mContext.getString(R.string.reset_password_success));
                            mRootView.resetPasswordSuccess();
                        }
                    } else if (mRootView != null) {
                        // 10021 and 10022 get their own messages, and other non-200 codes get the
                        // generic reset failure.
                        if (entity.getStatus() == 10021) {
                            mRootView.showToast(mContext.getString(R.string.password_error));
                        } else if (entity.getStatus() == 10022) {
                            mRootView.showToast(mContext.getString(R.string.user_is_not_exit));
                        } else {
                            mRootView.showToast(mContext.getString(R.string.reset_password_fail));
                        }
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.network_error));
                    }
                }));
    }
}
