/*
 * Posts the user name and password to /user/login through HttpUtils, with no hashing in this
 * class, and parses the reply as a BaseEntity. The request waits until the returned Observable is
 * subscribed. SetPasswordModel's login, by contrast, hashes inside the model.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.mvp.Contract.LoginContract;
import co.evradex.azomwatch.tool.HttpUtils;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.ILoginModel {
    private final Context mContext;

    public LoginModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<BaseEntity> loginFromService(String userName, String password) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("password", password);
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/login", body, BaseEntity.class));
    }
}
