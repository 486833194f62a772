/*
 * Binds the home screen's list of cards, one card per HomeDataMultipleEntity, and picks a layout
 * and a binding method from the entity's view type. The constructor sizes the cards from the
 * screen width and registers one layout per type. onCreateViewHolder stretches headers and week
 * rows to the full screen width and gives each today card a height of half its width. convert then
 * sends each bind to one init method. Most today cards read the entity's object, while the heart,
 * blood pressure and temperature cards ignore it and read the latest device reading from SPUtils.
 * Those readings are shown only when their stored day matches today.
 */
package co.evradex.azomwatch.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.bean.HomeDataMultipleEntity;
import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.bean.daoBean.RealOxygenData;
import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.bean.daoBean.StepData;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.tool.Utils;
import co.evradex.azomwatch.tool.WindowUtils;
import co.evradex.azomwatch.widgets.ColumnChartView;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.util.HexUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A RecyclerView adapter whose item layout and binding both follow the view type that each entity
 * reports. Heart, blood pressure and temperature cards also depend on HPlusBleManager's current
 * device and on values in the "real_data" preferences.
 */
public class HomeTodayAdapter extends BaseQuickAdapter<HomeDataMultipleEntity, BaseViewHolder> {
    // 当天界面
    public static final int TYPE_TODAY_TITLE = 1; // 当天日期
    /**
     * Each type value must be unique, because the same number keys the layout registration, the
     * sizing in onCreateViewHolder and the switch in convert.
     */
    public static final int TYPE_TODAY_STEP = 2; // 当天步数
    public static final int TYPE_TODAY_SLEEP = 3; // 当天睡眠
    public static final int TYPE_TODAY_HEART = 4; // 当天心率
    public static final int TYPE_TODAY_BLOOD = 5; // 当天血压
    public static final int TYPE_TODAY_HRV = 6; // 当天HRV
    public static final int TYPE_TODAY_ELECTROCARDIOGRAM = 7; // 当天ECG
    public static final int TYPE_TODAY_SPORT = 8; // 当天运动
    /**
     * Oxygen and temperature use 12 and 13 because 9 to 11 are already taken by the week types
     * below.
     */
    public static final int TYPE_TODAY_OXYGEN = 12; // 血氧
    public static final int TYPE_TODAY_THERMOMETER = 13; // 体温
    // 周
    public static final int TYPE_WEEK_TITLE = 9; //周 标题
    /**
     * The week step and week calorie rows share one layout, so each of their bind methods shows
     * its own chart and hides the other one.
     */
    public static final int TYPE_WEEK_STEP = 10; //周 步数
    public static final int TYPE_WEEK_CALORIE = 11; //周 卡路里

    /**
     * Set once in the constructor from the screen width at that moment; it is not recomputed when
     * the configuration changes.
     */
    private int screenWidth;//屏幕宽度
    /**
     * The screen width minus a 15dp margin on each side; used as the width of the half-height
     * today cards.
     */
    private int itemWidth;//宽度
    /**
     * Half of itemWidth, which gives each today card a 2:1 shape.
     */
    private int itemHeight;//高度
    /**
     * Refreshed from UserManager on each sleep bind rather than cached at construction.
     */
    private UserInfo mUserInfo;

    public HomeTodayAdapter(Context mContext, List<HomeDataMultipleEntity> data) {
        super(data);
        // Stores the context in the field inherited from BaseQuickAdapter, which every init method
        // later uses for resources and preferences.
        this.mContext = mContext;

        screenWidth = WindowUtils.getScreenWidth(mContext);
        // Worked example: on a 1080 px wide screen where dipToPx(15) returns 45, itemWidth is 1080
        // - 90 = 990 and itemHeight is 495.
        itemWidth = screenWidth - WindowUtils.dipToPx(mContext, 15.0f) * 2;
        itemHeight = itemWidth / 2;

        // The delegate reads the view type straight from the entity, so an entity must carry one
        // of the TYPE_ constants registered below to get a layout.
        setMultiTypeDelegate(new MultiTypeDelegate<HomeDataMultipleEntity>() {
            @Override
            protected int getItemType(HomeDataMultipleEntity homeDataMultipleEntity) {
                // The value returned here is what helper.getItemViewType() returns later in
                // convert.
                return homeDataMultipleEntity.getViewType();
            }
        });

        // The HRV and temperature cards share one generic layout, so their bind methods set the
        // icon, title and detail visibility themselves.
        getMultiTypeDelegate()
                .registerItemType(TYPE_TODAY_STEP, R.layout.recycler_view_today_home_stepnew)
                .registerItemType(TYPE_TODAY_SLEEP, R.layout.recycler_view_today_home_sleepnew)
                .registerItemType(TYPE_TODAY_SPORT, R.layout.recycler_header_sport_view)
                .registerItemType(TYPE_TODAY_TITLE, R.layout.recycler_view_today_home_header)
                .registerItemType(TYPE_TODAY_HEART, R.layout.recycler_view_today_home_itemnew)
                .registerItemType(TYPE_TODAY_BLOOD, R.layout.recycler_view_today_home_itemnew_blood)
                .registerItemType(TYPE_TODAY_HRV, R.layout.recycler_view_today_home_item)
                .registerItemType(TYPE_TODAY_OXYGEN, R.layout.recycler_view_today_home_itemnew_oxygen)
                .registerItemType(TYPE_TODAY_THERMOMETER, R.layout.recycler_view_today_home_item)
                .registerItemType(TYPE_TODAY_ELECTROCARDIOGRAM, R.layout.recycler_view_today_home_itemnew_ecg)
                .registerItemType(TYPE_WEEK_TITLE, R.layout.recycler_view_week_home_header)
                .registerItemType(TYPE_WEEK_STEP, R.layout.recycler_view_week_home_item)
                .registerItemType(TYPE_WEEK_CALORIE, R.layout.recycler_view_week_home_item);
    }

    /**
     * 按类型设置条目宽高
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent creates and inflates the holder first; only its layout params are adjusted
        // here.
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // These are the params attached when the row was inflated into the parent; they are
        // changed in place and then set back on the view.
        ViewGroup.LayoutParams layoutParams = baseViewHolder.itemView.getLayoutParams();

        // Header, sport and week rows take only the full screen width and keep the height set in
        // their layout.
        if (viewType == TYPE_TODAY_TITLE || viewType == TYPE_TODAY_SPORT || viewType == TYPE_WEEK_TITLE || viewType == TYPE_WEEK_STEP || viewType == TYPE_WEEK_CALORIE) {
            // The full width includes the 15dp side margins that the card types leave out.
            layoutParams.width = screenWidth;
        } else if (viewType == TYPE_TODAY_HEART || viewType == TYPE_TODAY_STEP || viewType == TYPE_TODAY_THERMOMETER || viewType == TYPE_TODAY_SLEEP || viewType == TYPE_TODAY_HRV || viewType == TYPE_TODAY_ELECTROCARDIOGRAM || viewType == TYPE_TODAY_BLOOD || viewType == TYPE_TODAY_OXYGEN) {
            //对宽高进行赋值
            layoutParams.height = itemHeight;
            // Every today data card gets the same fixed size, so all cards line up whatever their
            // content is.
            layoutParams.width = itemWidth;
        }
        // Setting the params again makes the view pick up the changed width and height.
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        // View types not listed in either branch keep their inflated size unchanged.
        return baseViewHolder;
    }

    /**
     * Called for each bind, including rebinds of recycled holders, so each init method must set
     * every view it changes in all of its branches.
     */
    @Override
    protected void convert(BaseViewHolder helper, final HomeDataMultipleEntity item) {
        // The switch uses the holder's view type, which came from the entity through the delegate.
        // A type without a case leaves the row unbound.
        switch (helper.getItemViewType()) {
            case TYPE_TODAY_TITLE:  //当天界面头部
                // The title shows a caller-supplied date string, or today's date when none is
                // given.
                initTodayTitle(helper, item);
                break;
            case TYPE_WEEK_TITLE:  //周界面头部
                initWeekTitle(helper, item);
                break;
            case TYPE_TODAY_STEP:
                initStep(helper, item);
                break;
            case TYPE_TODAY_SLEEP:
                initSleep(helper, item);
                break;
            case TYPE_TODAY_HEART:
                initHeart(helper, item);
                break;
            case TYPE_TODAY_BLOOD:
                initBlood(helper, item);
                break;
            case TYPE_TODAY_HRV:
                initHRV(helper, item);
                break;
            case TYPE_TODAY_ELECTROCARDIOGRAM: //ECG
                initElectrocardiogram(helper, item);
                break;
            case TYPE_TODAY_SPORT:
                initSport(helper, item);
                break;
            case TYPE_TODAY_OXYGEN:
                initOxygen(helper, item);
                break;
            case TYPE_TODAY_THERMOMETER:
                initThermometer(helper, item);
                break;
            case TYPE_WEEK_STEP:
                initWeekStep(helper, item);
                break;
            case TYPE_WEEK_CALORIE:
                initWeekCalorie(helper, item);
                break;
        }
    }

    /**
     * 当天界面头部
     *
     * @param helper
     * @param item
     */
    private void initTodayTitle(final BaseViewHolder helper, HomeDataMultipleEntity item) {
        // Any non-String object, or null, falls through to today's date formatted as yyyy/MM/dd.
        if (item.getObject() != null && item.getObject() instanceof String) {
            helper.setText(R.id.home_today_date, (String) item.getObject());
        } else {
            helper.setText(R.id.home_today_date, DateUtils.getSDFTime("yyyy/MM/dd"));
        }
        // The no-data view in the header is hidden on every bind, whatever the item holds.
        helper.getView(R.id.home_today_no_data).setVisibility(View.GONE);
    }

    /**
     * 周界面头部
     *
     * @param helper
     * @param item
     */
    private void initWeekTitle(final BaseViewHolder helper, HomeDataMultipleEntity item) {
        // Same rule as the today title, but the fallback date uses the shorter MM/dd pattern.
        if (item.getObject() != null && item.getObject() instanceof String) {
            helper.setText(R.id.home_week_date, (String) item.getObject());
        } else {
            helper.setText(R.id.home_week_date, DateUtils.getSDFTime("MM/dd"));
        }
    }

    /**
     * 当天运动信息
     *
     * @param helper
     * @param data
     */
    private void initSport(BaseViewHolder helper, HomeDataMultipleEntity data) {
        // If the object is not SportDetailData, nothing is written, and the row keeps whatever its
        // views already showed.
        if (data.getObject() != null && data.getObject() instanceof SportDetailData) {
            SportDetailData sportData = (SportDetailData) data.getObject();
            // The sport type is used as an index into the sport_type string array, so it must lie
            // between 0 and that array's length minus one, or the lookup throws.
            helper.setText(R.id.header_sport_type, mContext.getResources().getStringArray(R.array.sport_type)[sportData.getSportType()]);
            // The timestamp is turned into a string for DateUtils, which formats it as hours and
            // minutes.
            helper.setText(R.id.header_sport_time, DateUtils.getSDFDateFromTimeStamp(sportData.getTimestamp() + "", "HH:mm"));
            helper.setText(R.id.header_sport_duration, DateUtils.getTime(sportData.getDuration()));
            // The distance is divided by 1000 and printed with two decimals in the device locale;
            // for example 2350 becomes "2.35".
            helper.setText(R.id.header_sport_distance, String.format(Locale.getDefault(), "%.2f", sportData.getDistance() / 1000d));
            // The calorie value is shown as it is stored, with no unit and no scaling.
            helper.setText(R.id.header_sport_calorie, sportData.getCalorie() + "");
        }
    }

    /**
     * 当天步数
     *
     * @param helper
     * @param item
     */
    private void initStep(BaseViewHolder helper, HomeDataMultipleEntity item) {
        UserManager.get().getUserInfo().getStepGoal();
        // The distance and calorie views are made visible before the branch, and again inside each
        // branch.
        helper.getView(R.id.recycler_home_item_tv_distance).setVisibility(View.VISIBLE);
        helper.getView(R.id.recycler_home_item_tv_kal).setVisibility(View.VISIBLE);
        Utils.getLanguage();
        // Only a StepData object counts as data; null or any other type shows placeholder text.
        if (item.getObject() != null && item.getObject() instanceof StepData) {
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
            helper.getView(R.id.recycler_home_item_tv_distance).setVisibility(View.VISIBLE);
            helper.getView(R.id.recycler_home_item_tv_kal).setVisibility(View.VISIBLE);
            StepData stepData = (StepData) item.getObject();
            // Read as a float so that the division below keeps the fractional part.
            float distance = stepData.getTotalDistance();
            helper.setText(R.id.recycler_home_item_tv_desc, String.valueOf(stepData.getTotalStep()));
            // Uses plain float concatenation with no fixed format, so 1500 shows as "1.5 KM" and
            // 1000 shows as "1.0 KM".
            helper.setText(R.id.recycler_home_item_tv_distance, distance / 1000.0f + " KM");
            // Calories are appended with the literal unit "Kal".
            helper.setText(R.id.recycler_home_item_tv_kal, stepData.getTotalCalorie() + " Kal");
        } else {
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
            helper.getView(R.id.recycler_home_item_tv_distance).setVisibility(View.VISIBLE);
            helper.getView(R.id.recycler_home_item_tv_kal).setVisibility(View.VISIBLE);
            // The step count falls back to "0", while distance and calories fall back to "--".
            helper.setText(R.id.recycler_home_item_tv_desc, "0");
            helper.setText(R.id.recycler_home_item_tv_distance, "-- KM");
            helper.setText(R.id.recycler_home_item_tv_kal, "-- Kal");
        }
    }

    /**
     * 当天睡眠
     *
     * @param helper
     * @param item
     */
    private void initSleep(BaseViewHolder helper, HomeDataMultipleEntity item) {
        // Read on every bind so the sleep goal follows the current user.
        mUserInfo = UserManager.get().getUserInfo();
        if (item.getObject() != null && item.getObject() instanceof SleepData) {
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
            SleepData sleepData = (SleepData) item.getObject();
            // Total sleep in minutes is the sum of deep sleep, shallow sleep and awake time.
            int totalSleepTime = sleepData.getDeepSleepTime() + sleepData.getShallowSleepTime() + sleepData.getAwakeTime();

            // Integer division gives whole hours; for example, 450 minutes gives hour 7.
            int hour = totalSleepTime / 60;
            // This is the remainder after the whole hours: 450 - 7 * 60 = 30, so the text reads
            // "07h 30m".
            int min = totalSleepTime - hour * 60;
            String totalSleepStr = String.format(Locale.getDefault(), "%02d", hour) + "h " +
                    String.format(Locale.getDefault(), "%02d", min) +
                    "m";

            // The goal hours and minutes are formatted the same way as the total, as zero-padded
            // "%02d" pairs.
            int hourTarget = mUserInfo.getSleepGoalHour();
            int minTarget = mUserInfo.getSleepGoalMinute();
            String hourTargetStr = String.format(Locale.getDefault(), "%02d", hourTarget) + "h " +
                    String.format(Locale.getDefault(), "%02d", minTarget) +
                    "m";
            // Only the total sleep text is written to the card.
            helper.setText(R.id.recycler_home_item_tv_desc, totalSleepStr);
        } else {
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
            // Shown when the object is not SleepData, including when it is null.
            helper.setText(R.id.recycler_home_item_tv_desc, "--h --m");
        }
    }

    /**
     * 当天ECG
     *
     * @param helper
     * @param item
     */
    private void initElectrocardiogram(BaseViewHolder helper, HomeDataMultipleEntity item) {
        // The SDNN value is written only when EcgData is present; otherwise the value view is left
        // as it was.
        if (item.getObject() != null && item.getObject() instanceof EcgData) {
            EcgData ecgData = (EcgData) item.getObject();
            helper.setText(R.id.recycler_home_item_detail_1_tv, ecgData.getSDNN() + "");
        }
        // The "SDNN" label is written on every bind, whether or not data is present.
        helper.setText(R.id.recycler_home_item_tv_desc, "SDNN");
    }

    /**
     * 当天心跳
     *
     * @param helper
     * @param item
     */
    private void initHeart(BaseViewHolder helper, HomeDataMultipleEntity item) {
        // The card depends on the connected device, not on the entity. A null device or an empty
        // address both mean there is no device.
        BluetoothDevice mCurrentDevice = HPlusBleManager.get().getBluetoothDevice();
        if (mCurrentDevice == null || TextUtils.isEmpty(mCurrentDevice.getAddress())) {
            helper.getView(R.id.recycler_home_item_ll).setVisibility(View.VISIBLE);
            helper.getView(R.id.recycler_home_item_bg).setVisibility(View.VISIBLE);
            // No device: the layout and description stay visible, and the no-data heart background
            // with "--" stands in for the value.
            helper.getView(R.id.recycler_home_item_bg).setBackgroundResource(R.mipmap.icon_no_data_heart_bg);
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
            helper.setText(R.id.recycler_home_item_detail_1_tv, "--");
        } else {
            // A zero default means "never stored". Because it cannot equal today's start, it
            // always leads to the no-data branch.
            long time = (long) SPUtils.get(mContext, "real_data", mCurrentDevice + "_real_time", 0L);
            // This is the millisecond value of today's date string. The stored day stamp must
            // equal it exactly for the reading to count as today's.
            long todayMillis = DateUtils.string2Millis(DateUtils.getCurrentDate(new Date()));
            // Heart rate is stored per device address; 0 is the default when no heart rate has
            // been saved.
            int heart = (int) SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_heart", 0);
            long heartTime = (long) SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_heart_time", 0L);
            // A reading is shown only if it was stored today and is positive. A stale day or a
            // zero value both show "--".
            if (time == todayMillis && heart > 0) {
                helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
                helper.getView(R.id.recycler_home_item_ll).setVisibility(View.VISIBLE);
                helper.getView(R.id.recycler_home_item_bg).setVisibility(View.VISIBLE);
                helper.setText(R.id.recycler_home_item_detail_1_tv, String.valueOf(heart));
            } else {
                // This branch mirrors the no-device case so that a recycled card does not keep an
                // old heart value.
                helper.getView(R.id.recycler_home_item_ll).setVisibility(View.VISIBLE);
                helper.getView(R.id.recycler_home_item_bg).setVisibility(View.VISIBLE);
                helper.getView(R.id.recycler_home_item_bg).setBackgroundResource(R.mipmap.icon_no_data_heart_bg);
                helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
                helper.setText(R.id.recycler_home_item_detail_1_tv, "--");
            }
        }
        // Runs after both branches, so the description always ends as the heart_once string.
        helper.setText(R.id.recycler_home_item_tv_desc, mContext.getString(R.string.heart_once));
    }

    /**
     * 当天血压
     *
     * @param helper
     * @param item
     */
    private void initBlood(BaseViewHolder helper, HomeDataMultipleEntity item) {
        // Without a fresh reading the card shows "--", not the values of an earlier bind.
        helper.setText(R.id.recycler_home_item_detail_1_tv, "--");
        helper.setText(R.id.recycler_home_item_detail_2_tv, "--");
        BluetoothDevice mCurrentDevice = HPlusBleManager.get().getBluetoothDevice();
        // With no device or an empty address, the "--" values written above remain.
        if (mCurrentDevice != null && !TextUtils.isEmpty(mCurrentDevice.getAddress())) {
            // Uses the same day check as the heart card: the stored day stamp must equal the start
            // of today.
            long time = (long) SPUtils.get(mContext, "real_data", mCurrentDevice + "_real_time", 0L);
            long todayMillis = DateUtils.string2Millis(DateUtils.getCurrentDate(new Date()));
            // Systolic and diastolic values are read from separate keys for this device address,
            // with 0 as the default.
            int SBP = (int) SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_SBP", 0);
            int DBP = (int) SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_DBP", 0);
            long bloodTime = (long) SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_blood_time", 0L);
            // One positive value is enough to show both values; the other may appear as 0.
            if (time == todayMillis && (SBP > 0 || DBP > 0)) {
                // The slash goes into the first value's unit view, so 120 and 80 read as 120 / 80.
                helper.setText(R.id.recycler_home_item_detail_1_unit, "/");
                helper.setText(R.id.recycler_home_item_detail_1_tv, String.valueOf(SBP));
                helper.setText(R.id.recycler_home_item_detail_2_tv, String.valueOf(DBP));
            }
        }
        // The unit is written whether or not a reading is shown.
        helper.setText(R.id.recycler_home_item_tv_desc, "mmHg");
    }

    /**
     * Binds the blood oxygen card from a RealOxygenData object; any other object, or null, shows
     * "--".
     */
    private void initOxygen(BaseViewHolder helper, HomeDataMultipleEntity item) {
        if (item.getObject() != null && item.getObject() instanceof RealOxygenData) {
            RealOxygenData oxygenData = (RealOxygenData) item.getObject();
            // The first detail view holds the percent sign and the second holds the number, in
            // both branches.
            helper.setText(R.id.recycler_home_item_detail_1_tv, "%");
            helper.setText(R.id.recycler_home_item_detail_2_tv, oxygenData.getOxygen() + "");
        } else {
            helper.setText(R.id.recycler_home_item_detail_1_tv, "%");
            helper.setText(R.id.recycler_home_item_detail_2_tv, "--");
        }
    }

    /**
     * Shares its layout with HRV, so it sets the visibility of all three detail blocks, the icon,
     * the title and the unit on each bind.
     */
    private void initThermometer(BaseViewHolder helper, HomeDataMultipleEntity item) {
        helper.getView(R.id.recycler_home_item_detail_1).setVisibility(View.VISIBLE);
        helper.getView(R.id.recycler_home_item_detail_1_title).setVisibility(View.GONE);
        helper.getView(R.id.recycler_home_item_detail_2).setVisibility(View.GONE);
        helper.getView(R.id.recycler_home_item_detail_3).setVisibility(View.GONE);
        helper.setImageResource(R.id.recycler_home_item_iv, R.mipmap.icon_thermometer);
        helper.setText(R.id.recycler_home_item_tv, mContext.getResources().getString(R.string.thermometer));
        helper.setText(R.id.recycler_home_item_detail_1_unit, mContext.getResources().getString(R.string.wenduunit));
        BluetoothDevice mCurrentDevice = HPlusBleManager.get().getBluetoothDevice();
        // With no device, the value row and description are hidden and only the no-data background
        // is shown.
        if (mCurrentDevice == null || TextUtils.isEmpty(mCurrentDevice.getAddress())) {
            helper.getView(R.id.recycler_home_item_ll).setVisibility(View.GONE);
            helper.getView(R.id.recycler_home_item_bg).setVisibility(View.VISIBLE);
            helper.getView(R.id.recycler_home_item_bg).setBackgroundResource(R.mipmap.icon_no_data_thermometer_bg);
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.GONE);
        } else {

            // The stored day stamp is compared with the start of today, in the same way as the
            // heart and blood cards.
            long time = (long) SPUtils.get(mContext, "real_data", mCurrentDevice + "_real_time", 0L);
            long todayMillis = DateUtils.string2Millis(DateUtils.getCurrentDate(new Date()));
            // If the stored value comes back null, 0 is used instead, and 0 then fails the
            // positive check below.
            float thermometer =
                    SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_thermometer", 0f) != null ?
                            (float) SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_thermometer", 0f) : 0f;
            long thermometerTime = (long) SPUtils.get(mContext, "real_data", mCurrentDevice.getAddress() + "_real_thermometer_time", 0L);

            // A temperature is shown only when it was stored today and is above 0; otherwise the
            // no-data background replaces the value row.
            if (time == todayMillis && thermometer > 0) {
                helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
                helper.getView(R.id.recycler_home_item_ll).setVisibility(View.VISIBLE);
                // Showing the value row and hiding the background are done together, so a recycled
                // card never shows both.
                helper.getView(R.id.recycler_home_item_bg).setVisibility(View.GONE);
                // The temperature text comes from HexUtil.setformat, called with 1 as its first
                // argument.
                helper.setText(R.id.recycler_home_item_detail_1_tv, HexUtil.setformat(1, thermometer));
                // The description shows the stored reading time, formatted as HH:mm:ss, inside the
                // heart_messure_time string.
                helper.setText(R.id.recycler_home_item_tv_desc, mContext.getString(R.string.heart_messure_time, DateUtils.millis2Time(thermometerTime, "HH:mm:ss")));
            } else {
                helper.getView(R.id.recycler_home_item_ll).setVisibility(View.GONE);
                helper.getView(R.id.recycler_home_item_bg).setVisibility(View.VISIBLE);
                helper.getView(R.id.recycler_home_item_bg).setBackgroundResource(R.mipmap.icon_no_data_thermometer_bg);
                helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 当天HRV
     *
     * @param helper
     * @param item
     */
    private void initHRV(BaseViewHolder helper, HomeDataMultipleEntity item) {
        // Same layout as the temperature card, so the first detail block is shown and the rest are
        // hidden on every bind.
        helper.getView(R.id.recycler_home_item_detail_1).setVisibility(View.VISIBLE);
        helper.getView(R.id.recycler_home_item_detail_1_title).setVisibility(View.GONE);
        helper.getView(R.id.recycler_home_item_detail_2).setVisibility(View.GONE);
        helper.getView(R.id.recycler_home_item_detail_3).setVisibility(View.GONE);
        helper.setImageResource(R.id.recycler_home_item_iv, R.mipmap.icon_hrv);
        helper.setText(R.id.recycler_home_item_tv, mContext.getResources().getString(R.string.hrv));
        // Only an HrvData object shows the SDNN value; anything else switches the card to the
        // no-data HRV background.
        if (item.getObject() != null && item.getObject() instanceof HrvData) {
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.VISIBLE);
            HrvData hrvData = (HrvData) item.getObject();
            helper.setText(R.id.recycler_home_item_detail_1_unit, mContext.getResources().getString(R.string.SDNN));
            // The SDNN value is appended as it is, with no rounding or formatting.
            helper.setText(R.id.recycler_home_item_detail_1_tv, hrvData.getSDNN() + "");
            helper.setText(R.id.recycler_home_item_tv_desc, mContext.getString(R.string.ecg_hrv_normal_value));
            helper.getView(R.id.recycler_home_item_ll).setVisibility(View.VISIBLE);
            // The background is hidden while values show, and it reappears in the else branch, so
            // exactly one of the two is visible.
            helper.getView(R.id.recycler_home_item_bg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.recycler_home_item_ll).setVisibility(View.GONE);
            helper.getView(R.id.recycler_home_item_bg).setVisibility(View.VISIBLE);
            helper.getView(R.id.recycler_home_item_bg).setBackgroundResource(R.mipmap.icon_no_data_hrv_bg);
            helper.getView(R.id.recycler_home_item_tv_desc).setVisibility(View.GONE);
        }
    }


    /**
     * 周步数
     *
     * @param helper
     * @param item
     */
    private void initWeekStep(BaseViewHolder helper, HomeDataMultipleEntity item) {
        // Sets the step title, units and icon; the max, min and average texts are fixed literals,
        // not read from the item.
        helper.setText(R.id.week_home_type, mContext.getString(R.string.step));
        helper.setText(R.id.week_home_data_max, "10920");
        helper.setText(R.id.week_home_data_min, "290");
        helper.setText(R.id.week_home_max_unit, mContext.getString(R.string.step_unit));
        helper.setText(R.id.week_home_min_unit, mContext.getString(R.string.step_unit));
        helper.setText(R.id.week_home_avg_data, "平均" + "3405" + "步");
        // Both charts live in the shared week layout, so the calorie chart is hidden and the step
        // chart is shown.
        helper.getView(R.id.calorie_columnChartView).setVisibility(View.GONE);
        helper.setImageResource(R.id.week_home_icon, R.mipmap.icon_step_week);
        ColumnChartView stepColumnChartView = helper.getView(R.id.step_columnChartView);
        stepColumnChartView.setVisibility(View.VISIBLE);
        // A local list of seven float values is built here; it is not passed to the chart view.
        List<Float> xDatas = new ArrayList<>();
        xDatas.add(2000f);
        xDatas.add(5000f);
        xDatas.add(3500f);
        xDatas.add(7000f);
        xDatas.add(6950f);
        xDatas.add(1000f);
        xDatas.add(0f);

        // The item's object is only type-checked here; the bound values do not depend on it.
        if (item.getObject() != null) {
            if (item.getObject() instanceof SleepData) {
            }
        }
    }

    /**
     * 周卡路里
     *
     * @param helper
     * @param item
     */
    private void initWeekCalorie(BaseViewHolder helper, HomeDataMultipleEntity item) {
        // Same pattern as the week step row, with consumption labels, the cal unit and the consume
        // icon.
        helper.setText(R.id.week_home_type, mContext.getString(R.string.consumption));
        helper.setText(R.id.week_home_data_max, "890");
        helper.setText(R.id.week_home_data_min, "145");
        helper.setText(R.id.week_home_max_unit, mContext.getString(R.string.cal));
        helper.setText(R.id.week_home_min_unit, mContext.getString(R.string.cal));
        helper.setText(R.id.week_home_avg_data, "平均" + "3405" + "卡");
        // The step chart is hidden so that only the calorie chart shows in the shared layout.
        helper.getView(R.id.step_columnChartView).setVisibility(View.GONE);
        helper.setImageResource(R.id.week_home_icon, R.mipmap.icon_consume);
        ColumnChartView calorieColumnChartView = helper.getView(R.id.calorie_columnChartView);
        calorieColumnChartView.setVisibility(View.VISIBLE);
        // Seven float values are built into a local list, as in the week step row, and not passed
        // to the chart.
        List<Float> xDatas = new ArrayList<>();
        xDatas.add(2000f);
        xDatas.add(5000f);
        xDatas.add(3500f);
        xDatas.add(7000f);
        xDatas.add(6950f);
        xDatas.add(1000f);
        xDatas.add(0f);

        // The type check on the item's object leads to no action, so the row's content is the same
        // for any item.
        if (item.getObject() != null) {
            if (item.getObject() instanceof SleepData) {
            }
        }
    }
}
