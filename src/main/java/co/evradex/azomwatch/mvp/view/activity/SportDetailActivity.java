/*
 * Shows one workout. startSportDetailActivity packs four extras, initParams reads them back, and
 * initData then uses them to title the toolbar and to create SportDetailFragment in the container.
 */
package co.evradex.azomwatch.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseActivity;
import co.evradex.azomwatch.base.IPresenter;
import co.evradex.azomwatch.mvp.view.fragment.SportDetailFragment;

/**
 * One workout: hosts SportDetailFragment under the toolbar, titled with the sport type.
 */
public class SportDetailActivity extends BaseActivity {

    private String mMac;
    private String mUserName;
    private long mTimestamp;
    private int mSportType;

    /**
     * The extra names here must match the ones initParams reads, or the fields fall back to null
     * or 0.
     */
    public static void startSportDetailActivity(Context context, String mac, String userName, long timestamp, int sportType) {
        Intent intent = new Intent(context, SportDetailActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("userName", userName);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("sportType", sportType);
        context.startActivity(intent);
    }

    @Override
    protected void initParams(Intent intent) {
        mMac = intent.getStringExtra("mac");
        mUserName = intent.getStringExtra("userName");
        // A missing timestamp or sportType reads as 0. For sportType, 0 selects the first name in
        // the sport_type array.
        mTimestamp = intent.getLongExtra("timestamp", 0);
        mSportType = intent.getIntExtra("sportType", 0);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sport_detail;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // mSportType indexes the sport_type array directly, so it must lie between 0 and the array
        // length minus one, or this line throws.
        setToolbarTitle(getResources().getStringArray(R.array.sport_type)[mSportType]);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy in the container. commitNow adds it synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sport_detail_container, SportDetailFragment.newInstance(mMac, mUserName, mTimestamp, mSportType))
                    .commitNow();
        }
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }
}
