// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissionsFragment): the headless
// fragment that asks Android for permissions. Only what RxPermissions needs is here.
package com.tbruyelle.rxpermissions2;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment: calls requestPermissions and hands the answers to the callback of its
 * request code.
 */
public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(int[] grantResults);
    }

    private final SparseArray<ResultCallback> mCallbacks = new SparseArray<>();
    private int mNextRequestCode = 1;

    void request(String[] permissions, ResultCallback callback) {
        int requestCode = mNextRequestCode++;
        mCallbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultCallback callback = mCallbacks.get(requestCode);
        if (callback != null) {
            mCallbacks.remove(requestCode);
            callback.onResult(grantResults);
        }
    }
}
