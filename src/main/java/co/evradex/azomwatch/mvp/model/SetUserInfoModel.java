/*
 * Posts a profile update to /user/updateInfo carrying the token, nickname, height, weight, sex and
 * birth year. The update is deferred until the returned Observable is subscribed.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.mvp.Contract.SetUserInfoContract;
import co.evradex.azomwatch.tool.HttpUtils;

import io.reactivex.Observable;

public class SetUserInfoModel implements SetUserInfoContract.ISetUserInfoModel {
    private final Context mContext;

    public SetUserInfoModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<BaseEntity> updateUserInfo(String userName, String token, String nickname,
                                                 int height, int weight, boolean male, int birthYear) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("token", token);
        body.put("nickname", nickname);
        body.put("height", height);
        body.put("weight", weight);
        // gender carries the boolean male as given, while CommonMineModel fills the same key from
        // UserInfo.getGender.
        body.put("gender", male);
        body.put("birthYear", birthYear);
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/updateInfo", body, BaseEntity.class));
    }
}
