/*
 * Drives the mine and settings screens. It maps a screen type to a bundled JSON list, parses that
 * list for the view, and runs the profile update, logout and firmware check through
 * CommonMineModel. Network calls use RxUtil.rxSchedulerHelper and are registered with
 * addCompositeDisposable. Each view callback first checks mRootView for null, because a result can
 * arrive after the view is gone. The current UserInfo comes from UserManager and is shared by
 * saveNickName, updateUserInfoToNet and logout.
 */
package co.evradex.azomwatch.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BasePresenter;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract.ICommonMineModel;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract.ICommonMinePresenter;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract.ICommonMineView;
import co.evradex.azomwatch.mvp.model.CommonMineModel;
import co.evradex.azomwatch.tool.LogUtil;
import co.evradex.azomwatch.tool.RxUtil;
import co.evradex.azomwatch.tool.SPUtils;

public class CommonMinePresenter extends BasePresenter<ICommonMineModel, ICommonMineView>
        implements ICommonMinePresenter {
    public CommonMinePresenter(ICommonMineView iView) {
        super(iView);
    }

    @Override
    protected ICommonMineModel createModel() {
        return new CommonMineModel(mContext);
    }

    /**
     * 1004 personal info, 1019 device settings, 1023 alarm, 1024 sedentary reminder,
     * 1026 goals, 1038 units; each list is assets/mine_&lt;type&gt;.json.
     */
    @Override
    public String getInfoFile(int type) {
        // Only these six types have a list. For example, 1023 gives "mine_1023.json", and any
        // other type returns the empty string.
        switch (type) {
            case 1004:
            case 1019:
            case 1023:
            case 1024:
            case 1026:
            case 1038:
                return "mine_" + type + ".json";
            default:
                return "";
        }
    }

    @Override
    public void getInfoList(Context context, String file) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(file), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the generic List<MineInfo> type, which Gson
            // needs in order to build MineInfo elements instead of maps.
            List<MineInfo> list = new Gson().fromJson(reader, new TypeToken<List<MineInfo>>() {
            }.getType());
            if (mRootView != null) {
                mRootView.addInfoList(list);
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the view then gets no addInfoList
            // call.
            LogUtil.e(CommonMinePresenter.class, "cannot read " + file + ": " + e);
        }
    }

    @Override
    public void updateUserInfoToNet() {
        // Sends the UserInfo as UserManager holds it at call time, so local edits such as
        // saveNickName must happen first.
        addCompositeDisposable(mModel.updateUserInfo(UserManager.get().getUserInfo())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(entity -> {
                    // Only a non-200 status is reported. Success is silent, and a failure does not
                    // undo the local change.
                    if (entity.getStatus() != 200 && mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.update_user_info_fail));
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.network_error));
                    }
                }));
    }

    /**
     * Whatever the server answers (its token may be gone already), the stored login is cleared.
     */
    @Override
    public void logout() {
        UserInfo userInfo = UserManager.get().getUserInfo();
        addCompositeDisposable(mModel.logout(userInfo.getUserName(), userInfo.getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(entity -> {
                    // These four keys form the stored login. Clearing userName also changes what
                    // ExerciseModel and HomeModel read as the current user.
                    SPUtils.put(mContext, "is_login", false);
                    SPUtils.put(mContext, "userName", "");
                    SPUtils.put(mContext, "userPassword", "");
                    SPUtils.put(mContext, "userToken", "");
                    if (mRootView != null) {
                        mRootView.logoutSuccess();
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.network_error));
                    }
                }));
    }

    /**
     * Stores the name; the view's saveUserNameSuccess then sends it (updateUserInfoToNet).
     */
    @Override
    public void saveNickName(String oldName, String newName, int position) {
        UserInfo userInfo = UserManager.get().getUserInfo();
        // The nickname is changed on the shared UserInfo and saved through UserManager before any
        // server call is made.
        userInfo.setNickname(newName);
        UserManager.get().updateUserInfo(userInfo);
        if (mRootView != null) {
            mRootView.saveUserNameSuccess(position);
        }
    }

    /**
     * The view itself weighs the server's version against the watch's (by the server's upgrade
     * flag), so any firmware the server offers goes to startDfuUpgrade.
     */
    @Override
    public void getServiceFirmwareVersion() {
        if (mRootView != null) {
            // showLoading is paired with hideLoading in doFinally, which runs on success, error or
            // disposal, so the indicator comes down however the call ends.
            mRootView.showLoading();
        }
        addCompositeDisposable(mModel.getFirmwareVersion()
                .compose(RxUtil.rxSchedulerHelper())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .subscribe(bean -> {
                    if (mRootView == null) {
                        return;
                    }
                    // A 200 status with a directory listing starts the upgrade. Any other answer,
                    // including a 200 without a listing, goes to onResponseNewDfuUpgrade.
                    if (bean.getStatus() == 200 && bean.getDirectoryListing() != null) {
                        mRootView.startDfuUpgrade(bean);
                    } else {
                        mRootView.onResponseNewDfuUpgrade();
                    }
                }, throwable -> {
                    if (mRootView != null) {
                        mRootView.showToast(mContext.getString(R.string.network_error));
                    }
                }));
    }
}
