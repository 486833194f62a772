/*
 * Declares the login screen's roles. The presenter's login takes a user name and password, the
 * model posts them and returns an Observable of BaseEntity, and the view learns the outcome
 * through loginSuccess or through loginFail with a message.
 */
package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.BaseEntity;

import io.reactivex.Observable;

public interface LoginContract {

    interface ILoginModel {
        /**
         * @param password already MD5-hashed
         */
        Observable<BaseEntity> loginFromService(String userName, String password);
    }

    interface ILoginView extends IView {
        void loginSuccess();

        void loginFail(String msg);
    }

    interface ILoginPresenter extends IPresenter {
        void login(String userName, String password);
    }
}
