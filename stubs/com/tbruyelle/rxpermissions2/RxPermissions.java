// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions).
// Only the members the app calls are here.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Asks for runtime permissions and answers through Observables. Permissions already granted are
 * answered at once; the others are asked of Android through a headless fragment of the activity.
 */
public class RxPermissions {

    static final String TAG = "RxPermissionsFragment";

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions)
                .all(permission -> permission.granted)
                .toObservable();
    }

    /**
     * Emits one Permission per requested name, then completes.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true));
                } else {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
                return;
            }
            String[] asked = missing.toArray(new String[0]);
            // An interrupted request comes back with no results; those names count as denied.
            getFragment().request(asked, grantResults -> {
                for (int i = 0; i < asked.length; i++) {
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    emitter.onNext(new Permission(asked[i], granted));
                }
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
