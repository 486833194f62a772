/*
 * Posts a forgotten-password reset to the server: the email and the MD5 hash of the new password
 * go to /user/forgetPassword, and the answer is read as a BaseEntity.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.mvp.Contract.ForgetPasswordContract;
import co.evradex.azomwatch.tool.HttpUtils;
import co.evradex.azomwatch.tool.MD5Utils;

import io.reactivex.Observable;

public class ForgetPasswordModel implements ForgetPasswordContract.IForgetPasswordModel {
    private final Context mContext;

    public ForgetPasswordModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<BaseEntity> forgetPasswordFromNet(String email, String newPassword) {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("newPassword", MD5Utils.getMD5(newPassword));
        // fromCallable defers the blocking post until subscription, so it runs on the subscriber's
        // scheduler, once per subscription.
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/forgetPassword", body, BaseEntity.class));
    }
}
