/*
 * Declares the profile-update roles. The presenter takes user name, height, weight, sex and birth
 * year. The model also needs a token and nickname and returns an Observable of BaseEntity. The
 * view is told through saveUserInfo.
 */
package co.evradex.azomwatch.mvp.Contract;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.BaseEntity;

import io.reactivex.Observable;

public interface SetUserInfoContract {

    interface ISetUserInfoModel {
        Observable<BaseEntity> updateUserInfo(String userName, String token, String nickname,
                                              int height, int weight, boolean male, int birthYear);
    }

    interface ISetUserInfoView extends IView {
        void saveUserInfo();
    }

    interface ISetUserInfoPresenter extends IPresenter {
        void updateUserInfo(String userName, int height, int weight, boolean male, int birthYear);
    }
}
