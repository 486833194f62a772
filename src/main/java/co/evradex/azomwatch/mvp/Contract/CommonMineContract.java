/*
 * MVP contract for the "mine" screens. The model returns RxJava Observables for a profile update,
 * logout with user name and token, and the server firmware version. The presenter loads a screen's
 * rows from the file that getInfoFile names and drives those calls. Results reach the view through
 * its callbacks.
 */
package co.evradex.azomwatch.mvp.Contract;

import android.content.Context;

import java.util.List;

import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.base.IView;
import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.bean.DeviceVersionServiceBean;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.bean.daoBean.UserInfo;

import io.reactivex.Observable;

public interface CommonMineContract {

    interface ICommonMineModel {
        Observable<BaseEntity> updateUserInfo(UserInfo userInfo);

        Observable<BaseEntity> logout(String userName, String token);

        Observable<DeviceVersionServiceBean> getFirmwareVersion();
    }

    /**
     * Callbacks carry rows to show, logout completion, alarm and sedentary switch states, a
     * per-row notification switch, and the firmware-upgrade steps.
     */
    interface ICommonMineView extends IView {
        void addInfoList(List<MineInfo> list);

        void logoutSuccess();

        void updateAlarmClockOpen(boolean open);

        void updateSedentaryOpen(boolean open);

        void saveUserNameSuccess(int position);

        void startDfuUpgrade(DeviceVersionServiceBean deviceVersionServiceBean);

        void onResponseNewDfuUpgrade();

        void openNotification(MineInfo mineInfo, boolean open);
    }

    interface ICommonMinePresenter extends IPresenter {
        /**
         * @return the asset file holding the rows of that screen type, or "" for none
         */
        String getInfoFile(int type);

        void getInfoList(Context context, String file);

        void updateUserInfoToNet();

        void logout();

        void saveNickName(String oldName, String newName, int position);

        void getServiceFirmwareVersion();
    }
}
