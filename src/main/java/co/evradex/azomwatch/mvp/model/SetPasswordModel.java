/*
 * Builds request bodies for registration, login and password reset and posts each to its /user
 * endpoint through HttpUtils, returning the reply as a BaseEntity. Hashing runs at once when a
 * method is called. The network request waits for subscription and is repeated on every
 * resubscription.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.mvp.Contract.SetPasswordContract;
import co.evradex.azomwatch.tool.HttpUtils;
import co.evradex.azomwatch.tool.MD5Utils;

import io.reactivex.Observable;

/**
 * Passwords are given in plain text and sent MD5-hashed.
 */
public class SetPasswordModel implements SetPasswordContract.ISetPasswordModel {
    private final Context mContext;

    public SetPasswordModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<BaseEntity> registerUser(String userName, String password, String email) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        // SetPasswordPresenter later recomputes this same MD5Utils.getMD5 value and stores it as
        // userPassword, so both places must hash the same way.
        body.put("password", MD5Utils.getMD5(password));
        body.put("email", email);
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/register", body, BaseEntity.class));
    }

    @Override
    public Observable<BaseEntity> loginFromService(String userName, String password) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("password", MD5Utils.getMD5(password));
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/login", body, BaseEntity.class));
    }

    @Override
    public Observable<BaseEntity> resetPassword(String userName, String oldPassword, String newPassword) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        // Both old and new passwords are hashed here, so callers must pass them in plain text. An
        // already hashed value would be hashed twice.
        body.put("oldPassword", MD5Utils.getMD5(oldPassword));
        body.put("newPassword", MD5Utils.getMD5(newPassword));
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/resetPassword", body, BaseEntity.class));
    }
}
