/*
 * Backs the mine screens with HttpUtils calls: posting the stored profile, logging out, and
 * fetching the server's firmware description. Each method builds its request body at once, but the
 * request is sent only when the returned Observable is subscribed, because Observable.fromCallable
 * runs its lambda once per subscription. The firmware call also downloads the file the server
 * points at into the app cache and rewrites the bean's filePath to that local copy.
 */
package co.evradex.azomwatch.mvp.model;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.bean.DeviceVersionServiceBean;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.mvp.Contract.CommonMineContract;
import co.evradex.azomwatch.tool.HttpUtils;

import io.reactivex.Observable;

public class CommonMineModel implements CommonMineContract.ICommonMineModel {
    private final Context mContext;

    public CommonMineModel(Context context) {
        mContext = context;
    }

    @Override
    public Observable<BaseEntity> updateUserInfo(UserInfo userInfo) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userInfo.getUserName());
        body.put("token", userInfo.getToken());
        body.put("nickname", userInfo.getNickname());
        body.put("height", userInfo.getHeight());
        body.put("weight", userInfo.getWeight());
        body.put("gender", userInfo.getGender());
        body.put("birthYear", userInfo.getBirthyear());
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/updateInfo", body, BaseEntity.class));
    }

    @Override
    public Observable<BaseEntity> logout(String userName, String token) {
        Map<String, Object> body = new HashMap<>();
        body.put("userName", userName);
        body.put("token", token);
        return Observable.fromCallable(() -> HttpUtils.post(mContext, "/user/logout", body, BaseEntity.class));
    }

    /**
     * The server's firmware, with its file downloaded so that filePath is the local copy the
     * watch is flashed from.
     */
    @Override
    public Observable<DeviceVersionServiceBean> getFirmwareVersion() {
        return Observable.fromCallable(() -> {
            DeviceVersionServiceBean bean = HttpUtils.get(mContext, "/firmware/version", DeviceVersionServiceBean.class);
            // Without a filePath the bean is returned as received and nothing is downloaded.
            if (bean.getFilePath() != null) {
                // Every download overwrites the same cache file, so only the latest firmware is
                // kept locally.
                File file = new File(mContext.getCacheDir(), "firmware.bin");
                try (InputStream in = new URL(bean.getFilePath()).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks until read returns -1 at end of stream.
                    // Try-with-resources closes both streams, and an IOException leaves the
                    // callable and reaches the subscriber as an error.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                bean.setFilePath(file.getPath());
            }
            return bean;
        });
    }
}
