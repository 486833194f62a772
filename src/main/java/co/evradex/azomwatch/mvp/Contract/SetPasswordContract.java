/*
 * Declares the register and password-reset roles. The presenter takes register and reset requests,
 * and the model turns register, login and reset into Observables of BaseEntity. The view hears
 * registerSuccess or resetPasswordSuccess. The model's login lets the presenter follow a
 * successful registration with a login.
 */
package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.BaseEntity;

import io.reactivex.Observable;

public interface SetPasswordContract {

    interface ISetPasswordModel {
        Observable<BaseEntity> registerUser(String userName, String password, String email);

        Observable<BaseEntity> loginFromService(String userName, String password);

        Observable<BaseEntity> resetPassword(String userName, String oldPassword, String newPassword);
    }

    interface ISetPasswordView extends IView {
        void registerSuccess();

        void resetPasswordSuccess();
    }

    interface ISetPasswordPresenter extends IPresenter {
        void registerUser(String userName, String password, String email);

        void resetPassword(String userName, String oldPassword, String newPassword);
    }
}
