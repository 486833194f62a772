/*
 * Shows one recorded workout: nine value slots whose meaning depends on the sport type, heart-rate
 * figures parsed from a detail string, and the route drawn on an AMap or a Google map. initView
 * binds the views, notes the UI language and whether Google Play services report SUCCESS, and
 * starts both map views; initData then asks the presenter for the record picked by mac, userName
 * and timestamp. A record fills the slots, parses the trajectory into two point lists and draws
 * them, while the Google map is drawn by whichever comes second of onMapReady and that parsing.
 * Each lifecycle callback forwards to both map views and then reapplies the rule that picks which
 * map is shown.
 */
package co.evradex.azomwatch.mvp.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.base.BaseFragment;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.mvp.Contract.SportDetailContract;
import co.evradex.azomwatch.mvp.presenter.SportDetailPresenter;
import co.evradex.azomwatch.tool.GPSCorrect;
import co.evradex.azomwatch.tool.LogUtil;
import co.evradex.azomwatch.tool.SPUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportDetailFragment extends BaseFragment<SportDetailContract.ISportDetailPresenter> implements SportDetailContract.ISportDetailView, OnMapReadyCallback{
    private ConstraintLayout mDetailLayout;
    /**
     * Nine slots, each a layout holding a value text and a unit text; onResponseSportDetailData
     * decides per sport type what each slot shows and which slots are hidden.
     */
    private LinearLayout mSport1Layout;
    private TextView mSport1Tv;
    private TextView mSport1UnitTv;
    private LinearLayout mSport2Layout;
    private TextView mSport2Tv;
    private TextView mSport2UnitTv;
    private LinearLayout mSport3Layout;
    private TextView mSport3Tv;
    private TextView mSport3UnitTv;
    private LinearLayout mSport4Layout;
    private TextView mSport4Tv;
    private TextView mSport4UnitTv;
    private LinearLayout mSport5Layout;
    private TextView mSport5Tv;
    private TextView mSport5UnitTv;
    private LinearLayout mSport6Layout;
    private TextView mSport6Tv;
    private TextView mSport6UnitTv;
    private LinearLayout mSport7Layout;
    private TextView mSport7Tv;
    private TextView mSport7UnitTv;
    private LinearLayout mSport8Layout;
    private TextView mSport8Tv;
    private TextView mSport8UnitTv;
    private LinearLayout mSport9Layout;
    private TextView mSport9Tv;
    private TextView mSport9UnitTv;
    private LinearLayout noSportDataLayout;
    private String mac;
    private String userName;
    private long timestamp;
    private SportDetailData mSportDetailData;
    private com.amap.api.maps.MapView mapView;
    private AMap aMap;
    private MapView mGoogleMapView;
    private GoogleMap mGoogleMap;
    /**
     * Route points for the AMap, each passed through GPSCorrect.wgs2gcj; filled in the same order
     * as mGoogleGpsList, so the first and last entries are the start and end markers.
     */
    private List<LatLng> gpsList = new ArrayList<>();
    /**
     * The same route points as parsed, unconverted, for the Google map.
     */
    private List<com.google.android.gms.maps.model.LatLng> mGoogleGpsList = new ArrayList<>();
    /**
     * Language code of the current configuration, read in initView; initMapViewVisibility depends
     * on it being set, so it must not run before initView.
     */
    private String mLanguage;
    /**
     * True only when Play services report SUCCESS; any other result code selects the AMap for
     * non-Chinese locales.
     */
    private boolean isSupportGoogleService;
    /**
     * Read from the "metric" preference (default true) each time a branch that shows distance
     * runs; when false, distances in km are scaled by 0.62137 and the other distance unit string
     * is used.
     */
    private boolean isMetric;

    /**
     * Packs the arguments under the keys that initParams reads back.
     */
    public static SportDetailFragment newInstance(String mac, String userName, long timestamp,int  sportType) {
        SportDetailFragment fragment = new SportDetailFragment();
        Bundle args = new Bundle();
        args.putString("mac", mac);
        args.putString("userName", userName);
        args.putLong("timestamp", timestamp);
        args.putInt("sportType", sportType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams(Bundle bundle) {
        super.initParams(bundle);
        if (bundle != null) {
            mac = bundle.getString("mac");
            userName = bundle.getString("userName");
            // Falls back to 0 when the timestamp key is missing.
            timestamp = bundle.getLong("timestamp",0);
        }
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void initData() {
        if (null != mPresenter){
            // The presenter is built with this fragment as its view, and the result is shown
            // through onResponseSportDetailData or onResponseSportEmpty.
            mPresenter.requestSportData(mac,userName,timestamp);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mapView = mView.findViewById(R.id.mapView);
        mGoogleMapView = mView.findViewById(R.id.google_mapView);
        noSportDataLayout = mView.findViewById(R.id.sport_detail_no_data);
        mDetailLayout = mView.findViewById(R.id.detail_layout);
        mSport1Layout = mView.findViewById(R.id.sport_1_layout);
        mSport1Tv = mView.findViewById(R.id.sport_1);
        mSport1UnitTv = mView.findViewById(R.id.sport_1_unit);
        mSport2Layout = mView.findViewById(R.id.sport_2_layout);
        mSport2Tv = mView.findViewById(R.id.sport_2);
        mSport2UnitTv = mView.findViewById(R.id.sport_2_unit);

        mSport3Layout = mView.findViewById(R.id.sport_3_layout);
        mSport3Tv = mView.findViewById(R.id.sport_3);
        mSport3UnitTv = mView.findViewById(R.id.sport_3_unit);

        mSport4Layout = mView.findViewById(R.id.sport_4_layout);
        mSport4Tv = mView.findViewById(R.id.sport_4);
        mSport4UnitTv = mView.findViewById(R.id.sport_4_unit);

        mSport5Layout = mView.findViewById(R.id.sport_5_layout);
        mSport5Tv = mView.findViewById(R.id.sport_5);
        mSport5UnitTv = mView.findViewById(R.id.sport_5_unit);

        mSport6Layout = mView.findViewById(R.id.sport_6_layout);
        mSport6Tv = mView.findViewById(R.id.sport_6);
        mSport6UnitTv = mView.findViewById(R.id.sport_6_unit);

        mSport7Layout = mView.findViewById(R.id.sport_7_layout);
        mSport7Tv = mView.findViewById(R.id.sport_7);
        mSport7UnitTv = mView.findViewById(R.id.sport_7_unit);

        mSport8Layout = mView.findViewById(R.id.sport_8_layout);
        mSport8Tv = mView.findViewById(R.id.sport_8);
        mSport8UnitTv = mView.findViewById(R.id.sport_8_unit);

        mSport9Layout = mView.findViewById(R.id.sport_9_layout);
        mSport9Tv = mView.findViewById(R.id.sport_9);
        mSport9UnitTv = mView.findViewById(R.id.sport_9_unit);
        mLanguage = getResources().getConfiguration().locale.getLanguage();
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getViewContext());
        // Any result code other than SUCCESS, such as missing or out-of-date services, leaves this
        // false.
        isSupportGoogleService = (resultCode == ConnectionResult.SUCCESS) ? true : false;
        if(mapView != null){
            // Each MapView must get onCreate before its map is used; initMap below calls
            // mapView.getMap() and depends on this step having run.
            mapView.onCreate(savedInstanceState);
        }
        if(mGoogleMapView != null){
            mGoogleMapView.onCreate(savedInstanceState);
            // The GoogleMap arrives later in onMapReady, possibly after the trajectory has already
            // been parsed.
            mGoogleMapView.getMapAsync(this);
        }
        initMap();
        // No record is loaded yet, so mSportDetailData is null and both maps start GONE.
        initMapViewVisibility();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LogUtil.e(getClass().getSimpleName(),"onMapReady");
        mGoogleMap = googleMap;
        // Draws at once if initGpsPoint has already filled mGoogleGpsList; if not, the list is
        // empty, nothing happens, and initGpsPoint draws once it has points.
        initGoogleMapData();
    }

    @Override
    public void onResume(){
        // The map SDKs need the host's lifecycle calls forwarded to every MapView they create;
        // visibility is reapplied afterwards.
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (mGoogleMapView != null) {
            mGoogleMapView.onResume();
        }
        initMapViewVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mapView != null){
            mapView.onPause();
        }
        if(mGoogleMapView != null){
            mGoogleMapView.onPause();
        }
        initMapViewVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
        if(mGoogleMapView != null) {
            mGoogleMapView.onSaveInstanceState(outState);
        }
        initMapViewVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mapView != null) {
            mapView.onDestroy();
        }
        if(mGoogleMapView != null) {
            mGoogleMapView.onDestroy();
        }
        // The maps die with this view; a new view sets up and draws on its own maps.
        aMap = null;
        mGoogleMap = null;
        initMapViewVisibility();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sport_history_detail;
    }

    @Override
    protected SportDetailContract.ISportDetailPresenter createPresenter() {
        return new SportDetailPresenter(this);
    }

    @Override
    public void onResponseSportDetailData(SportDetailData sportDetailData) {
        this.mSportDetailData = sportDetailData;
        // Everything is shown first; initGpsPoint at the end of this method ends in
        // initMapViewVisibility, which hides the maps that should not appear.
        mapView.setVisibility(View.VISIBLE);
        mGoogleMapView.setVisibility(View.VISIBLE);
        mDetailLayout.setVisibility(View.VISIBLE);
        noSportDataLayout.setVisibility(View.GONE);
        int sportType = sportDetailData.getSportType();
        boolean isGPS = false;
        // Sport types in this set use the GPS-style layouts below; any other type falls to the
        // final else, which fills all nine slots.
        if(sportType == 4 || sportType == 3 || sportType == 8 || sportType == 16
        || sportType == 17 || sportType == 10 || sportType == 11 || sportType == 12
        || sportType == 14 || sportType == 15) {
            isGPS = true;
        }
        if(isGPS) {
            if(sportType == 3) {
                // Type 3 shows distance, calories, minutes, pace and speed in slots 1-5, leaves
                // slot 6 blank but still taking its space, and puts heart rate in slots 7-9.
                mSport6Layout.setVisibility(View.INVISIBLE);
                isMetric = (Boolean) SPUtils.get(mContext, "metric", true);
                mSport1UnitTv.setText(getString(isMetric ? R.string.sport_distance_unit : R.string.sport_distance_unit_metric));
                // Distance is stored in metres: 5000 gives "5.00", or 5 × 0.62137 = "3.11" when
                // the preference is false.
                mSport1Tv.setText(String.format(Locale.getDefault(), "%.2f", isMetric ? sportDetailData.getDistance() / 1000 : (sportDetailData.getDistance() / 1000) * 0.62137));
                mSport2UnitTv.setText(getString(R.string.sport_calorie_unit));
                mSport2Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getCalorie()));
                mSport3UnitTv.setText(getString(R.string.sport_time_unit));
                mSport3Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDuration() / 60.0));
                mSport4UnitTv.setText(getString(R.string.sport_pace_unit));
                // Pace is minutes per distance unit, and 0 when distance is not positive: 1800 s
                // over 5000 gives 30 / 5 = 6.0.
                mSport4Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDistance() <= 0 ? 0 : sportDetailData.getDuration() / 60.0 / (isMetric ? sportDetailData.getDistance() / 1000 : (sportDetailData.getDistance() / 1000 * 0.62137))));
                mSport5UnitTv.setText(getString(R.string.sport_speed_unit));
                // Speed is distance units per hour and is 0 when duration is not positive. For
                // example, 5000 over 1800 s gives 5 / 0.5 = 10.0.
                mSport5Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDuration() <= 0 ? 0 : (isMetric ? sportDetailData.getDistance() / 1000 : (sportDetailData.getDistance() / 1000 * 0.62137)) / (sportDetailData.getDuration() / 3600.0)));
                mSport7UnitTv.setText(getString(R.string.sport_avg_heart_unit));
                mSport8UnitTv.setText(getString(R.string.sport_max_heart_unit));
                mSport9UnitTv.setText(getString(R.string.sport_min_heart_unit));
            }else if (sportType == 7){
                mSport7Layout.setVisibility(View.GONE);
                mSport8Layout.setVisibility(View.GONE);
                mSport9Layout.setVisibility(View.GONE);
                isMetric = (Boolean) SPUtils.get(mContext, "metric", true);
                mSport1UnitTv.setText(getString(isMetric ? R.string.sport_distance_unit : R.string.sport_distance_unit_metric));
                mSport1Tv.setText(String.format(Locale.getDefault(), "%.2f", isMetric ? sportDetailData.getDistance() / 1000 : (sportDetailData.getDistance() / 1000) * 0.62137));
                mSport2UnitTv.setText(getString(R.string.sport_calorie_unit));
                mSport2Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getCalorie()));
                mSport3UnitTv.setText(getString(R.string.sport_time_unit));
                mSport3Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDuration() / 60.0));
                mSport4UnitTv.setText(getString(R.string.sport_avg_heart_unit));
                mSport5UnitTv.setText(getString(R.string.sport_max_heart_unit));
                mSport6UnitTv.setText(getString(R.string.sport_min_heart_unit));
            } else{
                mSport7Layout.setVisibility(View.GONE);
                mSport8Layout.setVisibility(View.GONE);
                mSport9Layout.setVisibility(View.GONE);
                mSport1UnitTv.setText(getString(R.string.sport_calorie_unit));
                mSport1Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getCalorie()));
                mSport2UnitTv.setText(getString(R.string.sport_time_unit));
                mSport2Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDuration() / 60.0));
                mSport3UnitTv.setText(getString(R.string.sport_step_unit));
                mSport3Tv.setText(String.valueOf(sportDetailData.getStep()));
                mSport4UnitTv.setText(getString(R.string.sport_avg_heart_unit));
                mSport5UnitTv.setText(getString(R.string.sport_max_heart_unit));
                mSport6UnitTv.setText(getString(R.string.sport_min_heart_unit));
            }
        }else {
            // Types outside the set fill all nine slots: distance, calories, minutes, pace, speed
            // and steps, then heart rate in slots 7-9.
            isMetric = (Boolean) SPUtils.get(mContext, "metric", true);
            mSport1UnitTv.setText(getString(isMetric ? R.string.sport_distance_unit : R.string.sport_distance_unit_metric));
            mSport1Tv.setText(String.format(Locale.getDefault(), "%.2f", isMetric ? sportDetailData.getDistance() / 1000 : (sportDetailData.getDistance() / 1000) * 0.62137));
            mSport2UnitTv.setText(getString(R.string.sport_calorie_unit));
            mSport2Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getCalorie()));
            mSport3UnitTv.setText(getString(R.string.sport_time_unit));
            mSport3Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDuration() / 60.0));
            mSport4UnitTv.setText(getString(R.string.sport_pace_unit));
            mSport4Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDistance() <= 0 ? 0 : sportDetailData.getDuration() / 60.0 / (isMetric ? sportDetailData.getDistance() / 1000 : (sportDetailData.getDistance() / 1000 * 0.62137))));
            mSport5UnitTv.setText(getString(R.string.sport_speed_unit));
            mSport5Tv.setText(String.format(Locale.getDefault(), "%.1f", sportDetailData.getDuration() <= 0 ? 0 : (isMetric ? sportDetailData.getDistance() / 1000 : (sportDetailData.getDistance() / 1000 * 0.62137)) / (sportDetailData.getDuration() / 3600.0)));
            mSport6UnitTv.setText(getString(R.string.sport_step_unit));
            mSport6Tv.setText(String.valueOf(sportDetailData.getStep()));
            mSport7UnitTv.setText(getString(R.string.sport_avg_heart_unit));
            mSport8UnitTv.setText(getString(R.string.sport_max_heart_unit));
            mSport9UnitTv.setText(getString(R.string.sport_min_heart_unit));
        }
        String sportdetail = sportDetailData.getSportDetails();
        // Without sportDetails the heart-rate slots show "--": slots 4-6 for types in the isGPS
        // set other than 3, slots 7-9 otherwise.
        if(TextUtils.isEmpty(sportdetail)){
            if(isGPS && sportType != 3) {
                mSport4Tv.setText("--");
                mSport5Tv.setText("--");
                mSport6Tv.setText("--");
            }else {
                mSport7Tv.setText("--");
                mSport8Tv.setText("--");
                mSport9Tv.setText("--");
            }
        }else {

            // Entries are comma-separated and the heart rate is the text before the first '|' in
            // each entry; values of 0 or below are skipped, so they count toward neither min, max
            // nor average.
            String[] heartData = sportdetail.split(",");
            int averageHeart = 0, maxHeart = 0, minHeart = 0;
            if (heartData != null && heartData.length > 0) {
                int total = 0;//每分钟心率数组的长度(除去无效心率)
                for (int i = 0; i < heartData.length; i++) {
                    String[] sportHeart = heartData[i].split("[|]");
                    if(sportHeart != null && sportHeart.length > 0) {
                        // A first field that is not an integer, including an empty entry from
                        // ",,", throws NumberFormatException out of this method before any heart
                        // value or the map is shown.
                        int heart = Integer.parseInt(sportHeart[0]);
                        if (heart > 0) {
                            if (minHeart == 0 || minHeart > heart) {
                                minHeart = heart;
                            }
                            if (maxHeart < heart) {
                                maxHeart = heart;
                            }
                            averageHeart += heart;
                            total++;
                        }
                    }
                }
                if (total != 0) {
                    // Integer division truncates: valid values 80 and 81 give 161 / 2 = 80. With
                    // no valid values, total stays 0, every figure stays 0 and each one shows
                    // "--".
                    averageHeart = averageHeart / total;
                }
            }
            // Heart figures go to the slots whose unit labels were set above: 7/8/9 for type 3 and
            // for types outside the set, 4/5/6 for the other types in the set, always in the order
            // average, max, min.
            if(isGPS) {
                if(sportType == 3) {
                    if (maxHeart == 0) {
                        mSport8Tv.setText("--");
                    } else {
                        mSport8Tv.setText(String.valueOf(maxHeart));
                    }
                    if (minHeart == 0) {
                        mSport9Tv.setText("--");
                    } else {
                        mSport9Tv.setText(String.valueOf(minHeart));
                    }
                    if (averageHeart == 0) {
                        mSport7Tv.setText("--");
                    } else {
                        mSport7Tv.setText(String.valueOf(averageHeart));
                    }
                } else {
                    if(maxHeart == 0){
                        mSport5Tv.setText("--");
                    }else {
                        mSport5Tv.setText(String.valueOf(maxHeart));
                    }
                    if(minHeart == 0){
                        mSport6Tv.setText("--");
                    }else {
                        mSport6Tv.setText(String.valueOf(minHeart));
                    }
                    if(averageHeart == 0){
                        mSport4Tv.setText("--");
                    }else {
                        mSport4Tv.setText(String.valueOf(averageHeart));
                    }
                }
            }else {
                if (maxHeart == 0) {
                    mSport8Tv.setText("--");
                } else {
                    mSport8Tv.setText(String.valueOf(maxHeart));
                }
                if (minHeart == 0) {
                    mSport9Tv.setText("--");
                } else {
                    mSport9Tv.setText(String.valueOf(minHeart));
                }
                if (averageHeart == 0) {
                    mSport7Tv.setText("--");
                } else {
                    mSport7Tv.setText(String.valueOf(averageHeart));
                }
            }
        }
        // Called last so that its visibility pass overrides the VISIBLE set at the top of this
        // method.
        initGpsPoint();
    }

    @Override
    public void onResponseSportEmpty() {
        // The maps are made INVISIBLE rather than GONE here, but the next lifecycle call runs
        // initMapViewVisibility, which sets GONE while no record is loaded.
        mapView.setVisibility(View.INVISIBLE);
        mGoogleMapView.setVisibility(View.INVISIBLE);
        mDetailLayout.setVisibility(View.GONE);
        noSportDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Configures the AMap only when aMap is null; onDestroyView resets it, so a rebuilt view sets
     * up its own new map.
     */
    private void initMap() {
        if(aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
            // The location layer is turned on further down, but its circle is fully transparent,
            // its marker hidden and its button disabled, so it adds nothing visible over the
            // route.
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
            myLocationStyle.showMyLocation(false);
            aMap.setMyLocationStyle(myLocationStyle);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
            aMap.setMyLocationType(1);
        }
    }

    private void initGpsPoint() {
        // Data delivered again (a rebuilt view) replaces the points instead of adding to them.
        gpsList.clear();
        mGoogleGpsList.clear();
        // The else branch hides both maps when there is no trajectory; an empty gpsList then skips
        // all drawing below.
        if(mSportDetailData != null && !TextUtils.isEmpty(mSportDetailData.getTrajectoryDetails())){
            String gps = mSportDetailData.getTrajectoryDetails();
            // Points are comma-separated "lat|lng" entries, e.g. "22.5|113.9,22.6|114.0". A
            // trajectory with no comma, such as a single point, draws nothing, yet
            // initMapViewVisibility still treats the trajectory as present and shows one map.
            if(gps.contains(",")){
                String[] gpsLatlng = gps.split(",");

                if(gpsLatlng != null && gpsLatlng.length > 0){
                    for(int i = 0; i < gpsLatlng.length; i++){
                        String gpsItem = gpsLatlng[i];
                        if(gpsItem.contains("|")){
                            String[] latlng = gpsItem.split("\\|");
                            // Entries without '|' or with fewer than two fields are skipped; a
                            // field that is not a number makes Double.parseDouble throw.
                            if(latlng != null && latlng.length >= 2){
                                double lat = Double.parseDouble(latlng[0]);
                                double lng = Double.parseDouble(latlng[1]);
                                // A point is dropped when either coordinate is exactly 0, so
                                // "0|113.9" never reaches either list.
                                if(lat != 0 && lng != 0) {
                                    mGoogleGpsList.add( new com.google.android.gms.maps.model.LatLng(lat, lng));
                                    // Only the AMap copy is converted; the Google list keeps the
                                    // parsed values, so each map gets its own coordinate form.
                                    gpsList.add(GPSCorrect.wgs2gcj(new LatLng(lat,lng)));
                                }
                            }
                        }
                    }
                }
            }
        }else{
            mapView.setVisibility(View.GONE);
            mGoogleMapView.setVisibility(View.GONE);
        }
        // Bounds cover every point so the camera frames the whole route with 200 pixels of
        // padding; a route with one point gets matching start and end markers.
        if(gpsList.size() > 0) {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for(int i = 0;i < gpsList.size();i++) {
                bounds.include(gpsList.get(i));
            }
            aMap.addMarker(new MarkerOptions()
                    .position(gpsList.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_sport_start))
                    .anchor(0.5f, 0.5f));
            aMap.addMarker(new MarkerOptions()
                    .position(gpsList.get(gpsList.size() - 1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_sport_end))
                    .anchor(0.5f, 0.5f));
            // The AMap camera moves right away, while the Google map waits for onMapLoaded in
            // initGoogleMapData before moving its camera.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 200));
            PolylineOptions poly = new PolylineOptions().zIndex(1000).width(10).color(Color.parseColor("#00BF7C")).addAll(gpsList);
            aMap.addPolyline(poly);
            aMap.getUiSettings().setAllGesturesEnabled(true);
            // Draws the Google map if onMapReady has already run; otherwise mGoogleMap is null and
            // onMapReady will draw it.
            initGoogleMapData();
        }
        initMapViewVisibility();
    }

    private void initMapViewVisibility() {

        // Chinese locales only ever show the AMap. For other locales, the Google map is shown when
        // Play services are available and the AMap when they are not.
        if(mLanguage.contains("zh")){
            // Both maps are hidden with GONE when no record or no trajectory is present. With a
            // trajectory, the unused map outside Chinese locales is only INVISIBLE, so it keeps
            // its place in the layout.
            if(mSportDetailData != null && !TextUtils.isEmpty(mSportDetailData.getTrajectoryDetails())){
                mapView.setVisibility(View.VISIBLE);
                mGoogleMapView.setVisibility(View.GONE);
            }else{
                mapView.setVisibility(View.GONE);
                mGoogleMapView.setVisibility(View.GONE);
            }
        }else{
            if(mSportDetailData != null && !TextUtils.isEmpty(mSportDetailData.getTrajectoryDetails())){
                if(isSupportGoogleService) {
                    mapView.setVisibility(View.INVISIBLE);
                    mGoogleMapView.setVisibility(View.VISIBLE);
                }else{
                    mapView.setVisibility(View.VISIBLE);
                    mGoogleMapView.setVisibility(View.INVISIBLE);
                }
            }else{
                mapView.setVisibility(View.GONE);
                mGoogleMapView.setVisibility(View.GONE);
            }
        }
    }

    private void initGoogleMapData(){
        // Draws only when both the map and the points exist; the list is never null, since it is
        // created with the fragment and only cleared.
        if(mGoogleMap != null && mGoogleGpsList != null && mGoogleGpsList.size() > 0){
            com.google.android.gms.maps.model.LatLngBounds.Builder gooleBounds = new com.google.android.gms.maps.model.LatLngBounds.Builder();
            for(int i = 0;i < mGoogleGpsList.size();i++) {
                gooleBounds.include(mGoogleGpsList.get(i));
            }
            mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(mGoogleGpsList.get(0))
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.ic_sport_start))
                    .anchor(0.5f, 0.5f));
            mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(mGoogleGpsList.get(mGoogleGpsList.size() - 1))
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.ic_sport_end))
                    .anchor(0.5f, 0.5f));
            // newLatLngBounds without a size needs the map to have been laid out, so the camera
            // move is held until the map reports it has loaded.
            mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LogUtil.i(getClass().getSimpleName(),"onMapLoaded");
                    mGoogleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(gooleBounds.build(), 200));
                }
            });

            com.google.android.gms.maps.model.PolylineOptions poly = new com.google.android.gms.maps.model.PolylineOptions().zIndex(1000).width(10).color(Color.parseColor("#00BF7C")).addAll(mGoogleGpsList);
            mGoogleMap.addPolyline(poly);
            mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
        }
    }
}
