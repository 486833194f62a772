/*
 * Password reset contract. The presenter passes email and new password to the model's Observable
 * and then moves the view on with goToResetPassword.
 */
package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.BaseEntity;

import io.reactivex.Observable;

public interface ForgetPasswordContract {

    interface IForgetPasswordModel {
        Observable<BaseEntity> forgetPasswordFromNet(String email, String newPassword);
    }

    interface IForgetPasswordView extends IView {
        void goToResetPassword();
    }

    interface IForgetPasswordPresenter extends IPresenter {
        void forgetPassword(String email, String newPassword);
    }
}
