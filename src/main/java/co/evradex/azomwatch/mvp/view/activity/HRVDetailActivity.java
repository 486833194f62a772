/*
 * Shows the SDNN value and the time of today's reading for the logged-in user, from either HRV or
 * ECG data as the "ecg" extra chooses. initData asks the presenter for the whole day, and the
 * presenter answers through one of four callbacks: a reading or an empty result for each kind. A
 * reading shows the value layout and hides the empty text, and an empty result does the opposite.
 * A user with no id gets the empty state without any request being made.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.Contract.HRVDetailChartContract;
import co.evradex.azomwatch.mvp.presenter.HRVDetailChartPresenter;
import co.evradex.azomwatch.tool.DateUtils;

import java.util.Date;

/**
 * Today's latest HRV (or ECG) reading of the logged-in user: its SDNN and time.
 */
public class HRVDetailActivity extends BaseActivity<HRVDetailChartContract.IHRVDetailChartPresenter>
        implements HRVDetailChartContract.IHRVDetailChartView {

    private boolean mEcg;
    private View mValueLayout;
    private TextView mValueTv;
    private TextView mTimeTv;
    private TextView mEmptyTv;

    public static void startHRVDetailActivity(Context context, boolean ecg) {
        Intent intent = new Intent(context, HRVDetailActivity.class);
        intent.putExtra("ecg", ecg);
        context.startActivity(intent);
    }

    @Override
    protected void initParams(Intent intent) {
        // A missing extra means HRV.
        mEcg = intent.getBooleanExtra("ecg", false);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hrv_detail;
    }

    @Override
    protected HRVDetailChartContract.IHRVDetailChartPresenter createPresenter() {
        return new HRVDetailChartPresenter(this);
    }

    @Override
    protected void initView() {
        mValueLayout = findViewById(R.id.hrv_detail_value_layout);
        mValueTv = findViewById(R.id.hrv_detail_value);
        mTimeTv = findViewById(R.id.hrv_detail_time);
        mEmptyTv = findViewById(R.id.hrv_detail_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setToolbarTitle(getString(mEcg ? R.string.screens_title_ecg : R.string.hrv));
        Long userId = UserManager.get().getUserInfo().getId();
        // Without a user id no request is made and the empty state is shown at once.
        if (userId == null) {
            showEmpty();
            return;
        }
        String today = DateUtils.getCurrentDate(new Date());
        // "" asks for the whole day.
        if (mEcg) {
            // The answer comes back through onResponseECGData or onResponseECGEmptyData; the HRV
            // request answers through the HRV pair.
            mPresenter.requestECGData(userId, today, "");
        } else {
            mPresenter.requestHRVData(userId, today, "");
        }
    }

    @Override
    public void onResponseHRVData(HrvData hrvData) {
        showValue(hrvData.getSDNN(), hrvData.getTimestamp());
    }

    @Override
    public void onResponseHRVEmptyData() {
        showEmpty();
    }

    @Override
    public void onResponseECGData(EcgData ecgData) {
        showValue(ecgData.getSDNN(), ecgData.getTimestamp());
    }

    @Override
    public void onResponseECGEmptyData() {
        showEmpty();
    }

    /**
     * @param timestamp seconds
     */
    private void showValue(int sdnn, long timestamp) {
        mValueTv.setText(String.valueOf(sdnn));
        // The seconds value is multiplied by 1000 into milliseconds before formatting, so 3600
        // seconds becomes 3,600,000 ms; the long literal keeps the product in long arithmetic.
        mTimeTv.setText(getString(R.string.heart_messure_time, DateUtils.millis2Time(timestamp * 1000L, "HH:mm")));
        // The value layout and the empty text are always switched together, so only one of them is
        // visible at a time.
        mValueLayout.setVisibility(View.VISIBLE);
        mEmptyTv.setVisibility(View.GONE);
    }

    private void showEmpty() {
        mValueLayout.setVisibility(View.GONE);
        mEmptyTv.setVisibility(View.VISIBLE);
    }
}
