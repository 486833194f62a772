/*
 * Shows the stored device name and firmware version in two text views. It reads them from SPUtils
 * when initData runs and again each time the fragment is unhidden, and it writes nothing back.
 */
package co.evradex.azomwatch.mvp.view.fragment;

import android.os.Bundle;
import android.widget.TextView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseFragment;
import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.tool.SPUtils;

/**
 * Dial tab (shown only when the watch reports a dial): the watch's name and firmware version as
 * last reported.
 */
public class DialFragment extends BaseFragment<IPresenter> {

    private TextView mDeviceNameTv;
    private TextView mFirmwareVersionTv;

    public static DialFragment newInstance() {
        return new DialFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dial;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mDeviceNameTv = mView.findViewById(R.id.dial_device_name_tv);
        mFirmwareVersionTv = mView.findViewById(R.id.dial_firmware_version_tv);
    }

    @Override
    protected void initData() {
        showDeviceInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged can arrive before the view exists, when the text views are still unset.
        if (!hidden && mView != null) {
            showDeviceInfo();
        }
    }

    private void showDeviceInfo() {
        // If no device name is stored, the app title string is used. If no version is stored, the
        // version reads as an empty string.
        String name = (String) SPUtils.get(mContext, "device_name", getString(R.string.Azom_title));
        String version = (String) SPUtils.get(mContext, "firmware_version", "");
        mDeviceNameTv.setText(getString(R.string.dial_device_name, name));
        mFirmwareVersionTv.setText(getString(R.string.dial_firmware_version, version));
    }
}
