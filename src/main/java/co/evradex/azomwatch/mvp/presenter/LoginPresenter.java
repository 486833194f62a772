/*
 * Logs a user in. The password is hashed with MD5Utils.getMD5 and sent with the user name to the
 * model, and the status of the reply decides the outcome. On status 200, the login flag, user
 * name, hashed password and token are written to SPUtils and copied into the UserManager user info
 * before loginSuccess is called. Any other status, or any error, calls loginFail with a string
 * resource message. A loading state wraps the whole request.
 */
package co.evradex.azomwatch.mvp.presenter;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.LoginContract.ILoginModel;
import co.evradex.azomwatch.mvp.Contract.LoginContract.ILoginPresenter;
import co.evradex.azomwatch.mvp.Contract.LoginContract.ILoginView;
import co.evradex.azomwatch.mvp.model.LoginModel;
import co.evradex.azomwatch.tool.MD5Utils;
import co.evradex.azomwatch.tool.RxUtil;
import co.evradex.azomwatch.tool.SPUtils;

public class LoginPresenter extends BasePresenter<ILoginModel, ILoginView>
        implements ILoginPresenter {
    public LoginPresenter(ILoginView iView) {
        super(iView);
    }

    @Override
    protected ILoginModel createModel() {
        return new LoginModel(mContext);
    }


    @Override
    public void login(String userName, String password) {
        if (mRootView != null) {
            mRootView.showLoading();
        }
        // The hash, not the typed password, is what goes to the model and what is later stored in
        // both SPUtils and UserInfo.
        String pw = MD5Utils.getMD5(password);
        addCompositeDisposable(mModel.loginFromService(userName, pw)
                .compose(RxUtil.rxSchedulerHelper())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(entity -> {
                    if (entity.getStatus() ==  200) {
                        //认证成功
                        SPUtils.put(mContext, "is_login", true);
                        SPUtils.put(mContext, "userName", userName);
                        SPUtils.put(mContext, "userPassword", pw);
                        SPUtils.put(mContext, "userToken", entity.getToken());
                        // The current UserInfo from UserManager is changed through its setters and
                        // then set back, so its other fields keep their values.
                        UserInfo userInfo = UserManager.get().getUserInfo();
                        userInfo.setUserName(userName);
                        userInfo.setPassword(pw);
                        userInfo.setToken(entity.getToken());
                        UserManager.get().setUserInfo(userInfo);
                        if (mRootView != null) {
                            mRootView.loginSuccess();
                        }
                    } else {
                        // Status 10022 maps to user_is_not_exit, 10021 to password_error and 10023
                        // to user_name_is_exit; anything else falls back to login_fail.
                        if (entity.getStatus() ==  10022) {
                            if (mRootView != null) {
                                mRootView.loginFail(mContext.getString(R.string.user_is_not_exit));
                            }
                        } else if (entity.getStatus() ==  10021) {
//                            用户密码错误
                            if (mRootView != null) {
                                mRootView.loginFail(mContext.getString(R.string.password_error));
                            }
                        } else if (entity.getStatus() ==  10023) {
//                            用户名已存在
                            if (mRootView != null) {
                                mRootView.loginFail(mContext.getString(R.string.user_name_is_exit));
                            }
                        } else {
//                            登录失败
                            if (mRootView != null) {
                                mRootView.loginFail(mContext.getString(R.string.login_fail));
                            }
                        }
                    }
                }, throwable -> {
                    // Any thrown error, whether from the request or from the success handler, is
                    // reported as network_error.
                    if (mRootView != null) {
                        mRootView.loginFail(mContext.getString(R.string.network_error));
                    }
                }));
    }
}
