/*
 * Binds a list of HomeDataMultipleEntity items into a multi-layout detail list, choosing one of
 * eight layouts for each item from the entity's own view type. convert routes each bound holder to
 * an init method for that layout. Each init method checks the wrapped payload with instanceof, and
 * the summary and title rows also check the adapter's data-type code, to decide which labels,
 * values and chart series to fill. Two values fixed at construction steer every branch: mDataType
 * picks which metric family a shared layout shows, and mode picks the chart or histogram scale.
 * The column-chart rows set their data and a maximum before calling drawValue. The heart,
 * thermometer and blood charts fall back to a fixed maximum when the payload's maximum is not
 * positive.
 */
package co.evradex.azomwatch.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.bean.BloodDetailData;
import co.evradex.azomwatch.bean.HeartDetailData;
import co.evradex.azomwatch.bean.HomeDataMultipleEntity;
import co.evradex.azomwatch.bean.SleepDetailData;
import co.evradex.azomwatch.bean.SleepListDetailData;
import co.evradex.azomwatch.bean.StepDetailData;
import co.evradex.azomwatch.bean.ThermometerDetailData;
import co.evradex.azomwatch.bean.daoBean.EcgData;
import co.evradex.azomwatch.bean.daoBean.HrvData;
import co.evradex.azomwatch.bean.daoBean.RealBloodData;
import co.evradex.azomwatch.bean.daoBean.RealHeartData;
import co.evradex.azomwatch.bean.daoBean.RealOxygenData;
import co.evradex.azomwatch.bean.daoBean.RealThermometerData;
import co.evradex.azomwatch.mvp.view.activity.DetailActivity;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.LogUtil;
import co.evradex.azomwatch.tool.WindowUtils;
import co.evradex.azomwatch.widgets.ColumnChartView;
import co.evradex.azomwatch.widgets.ColumnChartViewNew;
import co.evradex.azomwatch.widgets.SleepChartView;
import co.evradex.azomwatch.widgets.SleepHistogramView;
import co.evradex.bluetooth.util.HexUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;
import java.util.Locale;

/**
 * A row's layout comes only from its entity's view type, but its content depends on both the
 * payload class and mDataType. That lets the same title, summary and list layouts serve several
 * metric families.
 */
public class DetailAdapter extends BaseQuickAdapter<HomeDataMultipleEntity, BaseViewHolder> {
    /**
     * These view-type codes are returned by HomeDataMultipleEntity.getViewType. The constructor
     * pairs each with a layout and convert pairs each with an init method, so a new type needs an
     * entry in both places.
     */
    public static final int TYPE_STEP_CHART = 0; //计步表
    public static final int TYPE_DETAIL = 1; //数据总汇
    public static final int TYPE_SLEEP_CHART = 2;//睡眠图表
    public static final int TYPE_SINGLE_TITLE = 3; //心率详情
    public static final int TYPE_SINGLE_LIST = 4; //心率列表
    public static final int TYPE_HEART_CHART = 5; //心率图表
    public static final int TYPE_BLOOD_CHART = 6; //血压图表
    public static final int TYPE_THERMOMETER_CHART = 7; //体温图表

    /**
     * Used only to resolve strings, colours and dp sizes while binding.
     */
    private Context mContext;
    /**
     * Metric-family code, set once in the constructor and never reassigned. The init methods
     * compare it with DetailActivity constants and also with the bare literals 6, 7, 8, 9 and 14,
     * so both kinds of code must match what the caller passes.
     */
    private int mDataType; //2:步数 3:睡眠 4:心率 5:血压 6:HRV 7:ECG 8:实时心率 9:实时血压 12:血氧 13:体温 14:实时体温
    /**
     * Chart scale code. Only the values 0, 1 and 2 reach setMode, and the sleep histogram reads 1
     * as week and 2 as month.
     */
    private int mode;

    /**
     * Neither type nor mode has a setter, so every row bound by one instance is read under the
     * same metric family and scale.
     */
    public DetailAdapter(Context context, int type, int mode, List<HomeDataMultipleEntity> data) {
        super(data);
        this.mContext = context;
        this.mDataType = type;
        this.mode = mode;
        // The delegate asks each entity for its view type, so the entity, not its position in the
        // list, decides which registered layout is inflated.
        setMultiTypeDelegate(new MultiTypeDelegate<HomeDataMultipleEntity>() {//设置不同的layout资源ID
            @Override
            protected int getItemType(HomeDataMultipleEntity homeDataMultipleEntity) {//根据getViewType（）的返回值来获取布局资源（Layout Id）
                return homeDataMultipleEntity.getViewType();
            }
        });
        // Each init method reads the view IDs of the layout paired with its type here, so any
        // change to a pairing must keep those IDs available.
        getMultiTypeDelegate()
                .registerItemType(TYPE_STEP_CHART, R.layout.adapter_step_chart_item)
                .registerItemType(TYPE_DETAIL, R.layout.adapter_detail_item)
                .registerItemType(TYPE_SLEEP_CHART, R.layout.adapter_sleep_chart_item)
                .registerItemType(TYPE_SINGLE_TITLE, R.layout.adapter_heart_title_item)
                .registerItemType(TYPE_SINGLE_LIST, R.layout.adapter_heart_list_item)
                .registerItemType(TYPE_HEART_CHART, R.layout.adapter_heart_chart_item)
                .registerItemType(TYPE_BLOOD_CHART, R.layout.adapter_blood_chart_item)
                .registerItemType(TYPE_THERMOMETER_CHART, R.layout.adapter_thermometer_chart_item);
    }

    /**
     * Runs for every bound row and switches on the holder's view type, which the delegate took
     * from the entity. A view type with no case falls through, and the row keeps whatever its
     * layout or a previous bind left in it.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeDataMultipleEntity homeDataMultipleEntity) {
        switch (baseViewHolder.getItemViewType()) {
            case TYPE_STEP_CHART:
                initStepChart(baseViewHolder, homeDataMultipleEntity);
                break;
            case TYPE_DETAIL:
                initDetail(baseViewHolder, homeDataMultipleEntity);
                break;
            case TYPE_SLEEP_CHART:
                initSleepChart(baseViewHolder, homeDataMultipleEntity);
                break;
            case TYPE_SINGLE_TITLE:
                initSingleTitle(baseViewHolder, homeDataMultipleEntity);
                break;
            case TYPE_SINGLE_LIST:
                initSingleList(baseViewHolder, homeDataMultipleEntity);
                break;
            case TYPE_HEART_CHART:
                initHeartChart(baseViewHolder, homeDataMultipleEntity);
                break;
            case TYPE_BLOOD_CHART:
                initBloodChart(baseViewHolder, homeDataMultipleEntity);
                break;
            case TYPE_THERMOMETER_CHART:
                initThermometerChart(baseViewHolder, homeDataMultipleEntity);
                break;
        }
    }

    /**
     * Fills the step total and the step histogram. A payload that is not StepDetailData is skipped
     * entirely, so the recycled row is left as it was. The maximum and the data are both set
     * before drawValue runs last, so the draw sees this row's values.
     */
    private void initStepChart(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null && entity.getObject() instanceof StepDetailData) {
            ColumnChartView stepColumnChartView = holder.getView(R.id.detail_step_columnChartView);
            // Every branch passes the same value, so the chain amounts to setMode(mode) for 0, 1
            // or 2. Any other mode leaves the chart's current mode untouched.
            if (mode == 0) {
                stepColumnChartView.setMode(mode);
            } else if (mode == 1) {
                stepColumnChartView.setMode(mode);
            } else if (mode == 2) {
                stepColumnChartView.setMode(mode);
            }
            StepDetailData stepDetailData = (StepDetailData) entity.getObject();
            holder.setTextColor(R.id.total_title_tv, mContext.getResources().getColor(R.color.color_EEA82C));
            // Concatenating with an empty string turns the numeric total into text, e.g. 8421
            // becomes "8421".
            holder.setText(R.id.total_title_tv, "" + stepDetailData.getStep());
            holder.setText(R.id.total_title_tv_unit, mContext.getString(R.string.step_unit));

            stepColumnChartView.setMaxValue(stepDetailData.getMaxStep());
            stepColumnChartView.setHistogramData(stepDetailData.getDataList());
            stepColumnChartView.drawValue();
        }
    }

    /**
     * The sleep layout holds two charts. A SleepDetailData payload shows the SleepChartView, and a
     * SleepListDetailData payload shows the SleepHistogramView. Each branch hides the other view
     * because a recycled holder may still show it from an earlier bind. Any other payload changes
     * nothing.
     */
    private void initSleepChart(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null && entity.getObject() instanceof SleepDetailData) {
            SleepChartView sleepChartView = holder.getView(R.id.detail_sleepChartView);
            sleepChartView.setVisibility(View.VISIBLE);
            holder.getView(R.id.detail_sleepHistogramView).setVisibility(View.GONE);

            SleepDetailData sleepDetailData = (SleepDetailData) entity.getObject();
            List<SleepChartView.ValueBean> data = sleepDetailData.getDataList();
            // A null or empty list clears the chart instead of calling setValue, so a recycled
            // holder does not keep drawing earlier values.
            if (data != null && data.size() > 0) {

                sleepChartView.setValue(data);
            } else {
                sleepChartView.clearValue();
            }

            holder.setTextColor(R.id.total_title_tv, mContext.getResources().getColor(R.color.color_6161ED));
            // Divides by 60 in floating point and keeps one decimal, e.g. 450 becomes "7.5" and 95
            // becomes "1.6". The decimal separator follows the default locale, and the value is
            // labelled with the hour unit.
            holder.setText(R.id.total_title_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getSleepTime() * 1.0 / 60));
            holder.setText(R.id.total_title_tv_unit, mContext.getString(R.string.hour_unit));
        }else if (entity.getObject() != null && entity.getObject() instanceof SleepListDetailData) {
            SleepHistogramView sleepHistogramView = holder.getView(R.id.detail_sleepHistogramView);
            sleepHistogramView.setVisibility(View.VISIBLE);
            holder.getView(R.id.detail_sleepChartView).setVisibility(View.GONE);

            SleepListDetailData sleepListDetailData = (SleepListDetailData) entity.getObject();
            List<SleepHistogramView.ValueBean> data = sleepListDetailData.getDataList();

            // Bar width and mode are set before setValue: mode 1 gives 15dp bars and mode 2 gives
            // 4dp bars. Mode 0 or any other value keeps whatever width and mode the view already
            // had.
            if(mode == 1){
                sleepHistogramView.setHistogramWidth(WindowUtils.dipToPx(mContext,15));
                sleepHistogramView.setMode(SleepHistogramView.WEEK_MODE);
            }else if(mode == 2){
                sleepHistogramView.setHistogramWidth(WindowUtils.dipToPx(mContext,4));
                sleepHistogramView.setMode(SleepHistogramView.MONTH_MODE);
            }

            if (data != null && data.size() > 0) {

                sleepHistogramView.setValue(data);
            } else {
                sleepHistogramView.clearValue();
            }

            holder.setTextColor(R.id.total_title_tv, mContext.getResources().getColor(R.color.color_6161ED));
            holder.setText(R.id.total_title_tv, String.format(Locale.getDefault(), "%.1f", sleepListDetailData.getSleepTime() * 1.0 / 60));
            holder.setText(R.id.total_title_tv_unit, mContext.getString(R.string.hour_unit));
        }
    }

    /**
     * Fills the four label and value slots of the summary row. The first branch whose code and
     * payload class both match decides the content, and a payload matching no branch leaves the
     * slots as they were. Slots hidden with INVISIBLE keep their space so the remaining slots do
     * not shift, and nothing in this method sets them back to VISIBLE.
     */
    private void initDetail(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null) {
            if (mDataType == DetailActivity.TYPE_STEP && entity.getObject() instanceof StepDetailData) {
                holder.setText(R.id.detail_first_tv_unit, mContext.getString(R.string.max_step));
                holder.setText(R.id.detail_second_tv_unit, mContext.getString(R.string.kilometers));
                holder.setText(R.id.detail_third_tv_unit, mContext.getString(R.string.duration_minute));
                holder.setText(R.id.detail_four_tv_unit, mContext.getString(R.string.consumption));
                StepDetailData stepDetailData = (StepDetailData) entity.getObject();
                holder.setText(R.id.detail_first_tv, "" + stepDetailData.getMaxStep());
                // Distance is divided by 1000 and shown with one decimal, e.g. 2460 becomes "2.5".
                holder.setText(R.id.detail_second_tv, String.format(Locale.getDefault(), "%.1f", stepDetailData.getDistance() * 1.0 / 1000));
                holder.setText(R.id.detail_third_tv, "" + stepDetailData.getDuration() / 60);
                holder.setText(R.id.detail_four_tv, "" + stepDetailData.getCalorie());

            } else if (mDataType == DetailActivity.TYPE_SLEEP && entity.getObject() instanceof SleepDetailData) {
                holder.setText(R.id.detail_first_tv_unit, mContext.getString(R.string.deep_sleep_duration));
                holder.setText(R.id.detail_second_tv_unit, mContext.getString(R.string.light_sleep_duration));
                holder.setText(R.id.detail_third_tv_unit, mContext.getString(R.string.sleep_duration));
                holder.setText(R.id.detail_four_tv_unit, mContext.getString(R.string.awake_duration));
                SleepDetailData sleepDetailData = (SleepDetailData) entity.getObject();
                // Each sleep figure is divided by 60 and kept to one decimal, the same conversion
                // as the chart title, e.g. a deep sleep of 90 becomes "1.5".
                holder.setText(R.id.detail_first_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getDeepSleep() * 1.0 / 60));
                holder.setText(R.id.detail_second_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getLightSleep() * 1.0 / 60));
                holder.setText(R.id.detail_third_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getSleepTime() * 1.0 / 60));
                holder.setText(R.id.detail_four_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getAwakeTime() * 1.0 / 60));
            }else if(mDataType == DetailActivity.TYPE_SLEEP && entity.getObject() instanceof SleepListDetailData){
                holder.setText(R.id.detail_first_tv_unit, mContext.getString(R.string.deep_sleep_duration));
                holder.setText(R.id.detail_second_tv_unit, mContext.getString(R.string.light_sleep_duration));
                holder.setText(R.id.detail_third_tv_unit, mContext.getString(R.string.sleep_duration));
                holder.setText(R.id.detail_four_tv_unit, mContext.getString(R.string.awake_duration));
                SleepListDetailData sleepDetailData = (SleepListDetailData) entity.getObject();
                holder.setText(R.id.detail_first_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getDeepSleep() * 1.0 / 60));
                holder.setText(R.id.detail_second_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getLightSleep() * 1.0 / 60));
                holder.setText(R.id.detail_third_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getSleepTime() * 1.0 / 60));
                holder.setText(R.id.detail_four_tv, String.format(Locale.getDefault(), "%.1f", sleepDetailData.getAwakeTime() * 1.0 / 60));
            } else if (mDataType == DetailActivity.TYPE_HEART && entity.getObject() instanceof HeartDetailData) {
                // The heart summary has three figures, so the fourth slot is hidden.
                holder.getView(R.id.detail_four_ll).setVisibility(View.INVISIBLE);
                HeartDetailData heartDetailData = (HeartDetailData) entity.getObject();
                holder.setText(R.id.detail_first_tv_unit, mContext.getString(R.string.avg_heart_once));
                holder.setText(R.id.detail_second_tv_unit, mContext.getString(R.string.max_heart_once));
                holder.setText(R.id.detail_third_tv_unit, mContext.getString(R.string.min_heart_once));

                holder.setText(R.id.detail_first_tv, "" + heartDetailData.getAvgHeart());
                holder.setText(R.id.detail_second_tv, "" + heartDetailData.getMaxHeart());
                holder.setText(R.id.detail_third_tv, "" + heartDetailData.getMinHeart());
            } else if (mDataType == DetailActivity.TYPE_THERMOMETER && entity.getObject() instanceof ThermometerDetailData) {
                // The fourth slot is hidden here too. The three values are appended to an empty
                // string with no formatting, so their text is exactly what the getters return.
                holder.getView(R.id.detail_four_ll).setVisibility(View.INVISIBLE);
                ThermometerDetailData thermometerDetailData = (ThermometerDetailData) entity.getObject();
                holder.setText(R.id.detail_first_tv_unit, mContext.getString(R.string.avg_heart_once));
                holder.setText(R.id.detail_second_tv_unit, mContext.getString(R.string.max_heart_once));
                holder.setText(R.id.detail_third_tv_unit, mContext.getString(R.string.min_heart_once));

                holder.setText(R.id.detail_first_tv, "" + thermometerDetailData.getAvgThermometer());
                holder.setText(R.id.detail_second_tv, "" + thermometerDetailData.getMaxThermometer());
                holder.setText(R.id.detail_third_tv, "" + thermometerDetailData.getMinThermometer());
            } else if (mDataType == DetailActivity.TYPE_BLOOD && entity.getObject() instanceof BloodDetailData) {
                // Blood pressure shows two averages, so the third and fourth slots are hidden. The
                // first slot holds the diastolic average and the second the systolic average.
                holder.getView(R.id.detail_third_ll).setVisibility(View.INVISIBLE);
                holder.getView(R.id.detail_four_ll).setVisibility(View.INVISIBLE);
                BloodDetailData bloodDetailData = (BloodDetailData) entity.getObject();
                holder.setText(R.id.detail_first_tv_unit, mContext.getString(R.string.avg_dbp));
                holder.setText(R.id.detail_second_tv_unit, mContext.getString(R.string.avg_sbp));
                holder.setText(R.id.detail_first_tv, "" + bloodDetailData.getAvgDBP());
                holder.setText(R.id.detail_second_tv, "" + bloodDetailData.getAvgSBP());
            } else if (mDataType == 6 && entity.getObject() instanceof HrvData) {
                holder.setText(R.id.detail_first_tv_unit, mContext.getString(R.string.avg_hrv));
                holder.setText(R.id.detail_second_tv_unit, mContext.getString(R.string.max_hrv));
                holder.setText(R.id.detail_third_tv_unit, mContext.getString(R.string.measure_number));
                holder.setText(R.id.detail_four_tv_unit, mContext.getString(R.string.unqualified_number));
            }
        }
    }

    /**
     * Fills the large header row. Single-reading payloads (heart, blood, thermometer, HRV, ECG and
     * oxygen records) show their own timestamp. The heart, thermometer and blood summary payloads
     * hide the time view. Each branch rewrites only some of the unit, colour and caption views, so
     * any view a branch leaves alone keeps its layout default or its earlier state.
     */
    private void initSingleTitle(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null) {
            if (mDataType == 8 && entity.getObject() instanceof RealHeartData) {
                RealHeartData realHeartData = (RealHeartData) entity.getObject();
                // Multiplying by the long literal 1000L converts seconds to milliseconds in long
                // arithmetic, so a large second count cannot overflow int during the multiply,
                // e.g. 90 becomes 90000. The date is then formatted as month-day hour:minute.
                holder.setText(R.id.heart_title_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(realHeartData.getTimestamp() * 1000L)));
                holder.setText(R.id.heart_title_heart, "" + realHeartData.getHeart());
            } else if (mDataType == 14 && entity.getObject() instanceof RealThermometerData) {
                RealThermometerData realThermometerData = (RealThermometerData) entity.getObject();
                holder.setText(R.id.heart_title_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(realThermometerData.getTimestamp() * 1000L)));
                holder.setText(R.id.heart_title_heart, "" + realThermometerData.getThermometer());
                // This is the only branch in this method that sets a text colour on the value
                // view.
                holder.setTextColor(R.id.heart_title_heart, mContext.getColor( R.color.color_655AFF));
                holder.setText(R.id.heart_title_heart_unit, mContext.getString(R.string.thermometer_once));
                holder.getView(R.id.heart_title_text).setVisibility(View.GONE);
            } else if (mDataType == DetailActivity.TYPE_HEART && entity.getObject() instanceof HeartDetailData) {
                HeartDetailData heartDetailData = (HeartDetailData) entity.getObject();
                holder.getView(R.id.heart_title_time).setVisibility(View.GONE);
                holder.setText(R.id.heart_title_heart, "" + heartDetailData.getHeart());
            } else if (mDataType == DetailActivity.TYPE_THERMOMETER && entity.getObject() instanceof ThermometerDetailData) {
                ThermometerDetailData thermometerDetailData = (ThermometerDetailData) entity.getObject();
                holder.getView(R.id.heart_title_time).setVisibility(View.GONE);
                // The summary thermometer value goes through HexUtil.setformat with 1 as its first
                // argument, while the real-time branch above appends the raw getter result.
                holder.setText(R.id.heart_title_heart, HexUtil.setformat(1,thermometerDetailData.getThermometer()));
                holder.setText(R.id.heart_title_heart_unit, mContext.getString(R.string.thermometer_once));
                holder.getView(R.id.heart_title_text).setVisibility(View.GONE);
            } else if (mDataType == 9 && entity.getObject() instanceof RealBloodData) {
                RealBloodData realBloodData = (RealBloodData) entity.getObject();
                holder.setText(R.id.heart_title_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(realBloodData.getTimestamp() * 1000L)));
                // Shows systolic then diastolic separated by a slash, e.g. SBP 120 and DBP 80 give
                // "120/80".
                holder.setText(R.id.heart_title_heart, realBloodData.getSBP() + "/" + realBloodData.getDBP());
                holder.setText(R.id.heart_title_heart_unit, mContext.getString(R.string.mmHg));
                holder.getView(R.id.heart_title_text).setVisibility(View.GONE);
            } else if (mDataType == DetailActivity.TYPE_BLOOD && entity.getObject() instanceof BloodDetailData) {
                BloodDetailData bloodDetailData = (BloodDetailData) entity.getObject();
                holder.getView(R.id.heart_title_time).setVisibility(View.GONE);
                // The averages follow the same systolic/diastolic order as the real-time branch.
                holder.setText(R.id.heart_title_heart, bloodDetailData.getAvgSBP() + "/" + bloodDetailData.getAvgDBP());
                holder.setText(R.id.heart_title_heart_unit, mContext.getString(R.string.mmHg));
                holder.getView(R.id.heart_title_text).setVisibility(View.GONE);
            } else if (mDataType == 6 && entity.getObject() instanceof HrvData) {
                HrvData hrvData = (HrvData) entity.getObject();
                holder.setText(R.id.heart_title_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(hrvData.getTimestamp() * 1000L)));
                holder.setText(R.id.heart_title_heart, "" + hrvData.getSDNN());
                holder.setText(R.id.heart_title_heart_unit, mContext.getString(R.string.SDNN));
                holder.getView(R.id.heart_title_text).setVisibility(View.GONE);
            } else if (mDataType == 7 && entity.getObject() instanceof EcgData) {
                EcgData ecgData = (EcgData) entity.getObject();
                holder.setText(R.id.heart_title_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(ecgData.getTimestamp() * 1000L)));
                holder.setText(R.id.heart_title_heart, "" + ecgData.getSDNN());
                holder.setText(R.id.heart_title_heart_unit, mContext.getString(R.string.SDNN));
                holder.getView(R.id.heart_title_text).setVisibility(View.GONE);
            } else if (mDataType == DetailActivity.TYPE_OXYGEN && entity.getObject() instanceof RealOxygenData) {
                RealOxygenData realOxygenData = (RealOxygenData) entity.getObject();
                // This pattern has two spaces between date and time, unlike the single space used
                // by the other branches.
                holder.setText(R.id.heart_title_time, DateUtils.getCurrentTime("MM-dd  HH:mm", DateUtils.millis2Date(realOxygenData.getTimestamp() * 1000L)));
                holder.setText(R.id.heart_title_heart, "" + realOxygenData.getOxygen());
                // The unit is a literal string rather than a resource, so it is the same text in
                // every locale.
                holder.setText(R.id.heart_title_heart_unit, "SPO2");
                holder.getView(R.id.heart_title_text).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one row of the history list. The branch is chosen by payload class alone and mDataType
     * is not consulted, so these record classes render the same way in any adapter instance. Each
     * branch writes the time and the value, and every branch except the heart one also writes the
     * unit text.
     */
    private void initSingleList(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null) {
            // Alternating stripes by adapter position: position 0 is color_black, 1 is
            // color_2A2A2A, 2 is black again. If the holder has no position, getAdapterPosition
            // returns -1, and in Java -1 % 2 is -1, so such a row gets the second colour.
            if ((holder.getAdapterPosition() % 2) == 0) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_black));
            } else {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_2A2A2A));
            }
            if (entity.getObject() instanceof RealHeartData) {
                RealHeartData heartData = (RealHeartData) entity.getObject();
                holder.setText(R.id.detail_heart_list_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(heartData.getTimestamp() * 1000L)));
                holder.setText(R.id.detail_heart_list_tv, "" + heartData.getHeart());
            } else if(entity.getObject() instanceof RealThermometerData){
                RealThermometerData realThermometerData = (RealThermometerData) entity.getObject();
                holder.setText(R.id.detail_heart_list_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(realThermometerData.getTimestamp() * 1000L)));
                holder.setText(R.id.detail_heart_list_tv, "" + realThermometerData.getThermometer());
                holder.setText(R.id.detail_heart_list_unit, mContext.getString(R.string.wenduunit));
            } else if (entity.getObject() instanceof HrvData) {
                HrvData hrvData = (HrvData) entity.getObject();
                holder.setText(R.id.detail_heart_list_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(hrvData.getTimestamp() * 1000L)));
                holder.setText(R.id.detail_heart_list_tv, "" + hrvData.getSDNN());
                holder.setText(R.id.detail_heart_list_unit, mContext.getString(R.string.SDNN));
            }else if(entity.getObject() instanceof EcgData){
                EcgData ecgData = (EcgData) entity.getObject();
                holder.setText(R.id.detail_heart_list_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(ecgData.getTimestamp() * 1000L)));
                holder.setText(R.id.detail_heart_list_tv, "" + ecgData.getSDNN());
                holder.setText(R.id.detail_heart_list_unit, mContext.getString(R.string.SDNN));

            }  else if (entity.getObject() instanceof RealOxygenData) {
                RealOxygenData realOxygenData = (RealOxygenData) entity.getObject();
                // This uses the same two-space date pattern as the oxygen header branch, so header
                // and list times line up in format.
                holder.setText(R.id.detail_heart_list_time, DateUtils.getCurrentTime("MM-dd  HH:mm", DateUtils.millis2Date(realOxygenData.getTimestamp() * 1000L)));
                holder.setText(R.id.detail_heart_list_tv, "" + realOxygenData.getOxygen());
                holder.setText(R.id.detail_heart_list_unit, "SPO2");

            } else if (entity.getObject() instanceof RealBloodData) {
                RealBloodData realBloodData = (RealBloodData) entity.getObject();

                holder.setText(R.id.detail_heart_list_time, DateUtils.getCurrentTime("MM-dd HH:mm", DateUtils.millis2Date(realBloodData.getTimestamp() * 1000L)));
                // Same systolic/diastolic order as the header, e.g. "120/80" with the mmHg unit.
                holder.setText(R.id.detail_heart_list_tv, realBloodData.getSBP() + "/" + realBloodData.getDBP());
                holder.setText(R.id.detail_heart_list_unit, mContext.getString(R.string.mmHg));
            }
        }
    }

    /**
     * Loads a single heart series into the column chart, sets the vertical maximum and then draws.
     * Only HeartDetailData payloads are handled, and anything else leaves the recycled chart
     * unchanged.
     */
    private void initHeartChart(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null && entity.getObject() instanceof HeartDetailData) {
            ColumnChartView heartColumnChartView = holder.getView(R.id.detail_heart_columnChartView);
            if (mode == 0) {
                heartColumnChartView.setMode(mode);
            } else if (mode == 1) {
                heartColumnChartView.setMode(mode);
            } else if (mode == 2) {
                heartColumnChartView.setMode(mode);
            }

            HeartDetailData heartDetailData = (HeartDetailData) entity.getObject();

            // Data is set before the maximum, but both are in place before drawValue, so the draw
            // sees this row's series and scale.
            heartColumnChartView.setFirstLineValue(heartDetailData.getData());
            // A non-positive maximum falls back to 200 so the chart keeps a positive scale. For
            // example, a max of 0 uses 200 and a max of 132 uses 132.
            if (heartDetailData.getMaxHeart() > 0) {
                heartColumnChartView.setMaxValue(heartDetailData.getMaxHeart());
            } else {
                heartColumnChartView.setMaxValue(200);
            }
            heartColumnChartView.drawValue();
        }
    }

    /**
     * Follows the same flow as the heart chart but uses ColumnChartViewNew. Only
     * ThermometerDetailData payloads are handled.
     */
    private void initThermometerChart(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null && entity.getObject() instanceof ThermometerDetailData) {
            ColumnChartViewNew thermometerColumnChartView = holder.getView(R.id.detail_thermometer_columnChartView);
            if (mode == 0) {
                thermometerColumnChartView.setMode(mode);
            } else if (mode == 1) {
                thermometerColumnChartView.setMode(mode);
            } else if (mode == 2) {
                thermometerColumnChartView.setMode(mode);
            }

            ThermometerDetailData thermometerDetailData = (ThermometerDetailData) entity.getObject();
            thermometerColumnChartView.setFirstLineValue(thermometerDetailData.getData());
            // Adds 8 to the recorded maximum for headroom, e.g. 37.2 gives a ceiling of 45.2. With
            // no positive maximum, the ceiling is a fixed 45.
            if (thermometerDetailData.getMaxThermometer() > 0) {
                thermometerColumnChartView.setMaxValue(thermometerDetailData.getMaxThermometer() + 8f);
            } else {
                thermometerColumnChartView.setMaxValue(45);
            }
            thermometerColumnChartView.drawValue();
        }
    }

    /**
     * Draws two series on one chart. Unlike the other chart methods it checks only for null, so
     * the payload must be a BloodDetailData; any other class makes the cast below throw
     * ClassCastException.
     */
    private void initBloodChart(BaseViewHolder holder, HomeDataMultipleEntity entity) {
        if (entity.getObject() != null) {
            ColumnChartView bloodColumnChartView = holder.getView(R.id.detail_blood_columnChartView);
            if (mode == 0) {
                bloodColumnChartView.setMode(mode);
            } else if (mode == 1) {
                bloodColumnChartView.setMode(mode);
            } else if (mode == 2) {
                bloodColumnChartView.setMode(mode);
            }
            BloodDetailData bloodDetailData = (BloodDetailData) entity.getObject();
            // The two lists go to separate lines of the same chart. Which pressure each list holds
            // is decided by BloodDetailData, not here.
            List<ColumnChartView.ValueBean> firstData = bloodDetailData.getFirstData();
            List<ColumnChartView.ValueBean> secondData = bloodDetailData.getSecondData();
            bloodColumnChartView.setFirstLineValue(firstData);
            bloodColumnChartView.setSecondLineValue(secondData);
            // A non-positive maximum falls back to 300, so the scale stays positive, e.g. a max of
            // 0 uses 300 and a max of 145 uses 145.
            if (bloodDetailData.getMaxValue() > 0) {
                bloodColumnChartView.setMaxValue(bloodDetailData.getMaxValue());
            } else {
                bloodColumnChartView.setMaxValue(300);
            }
            // Logs the whole payload through LogUtil.e on every bind of this row, before the chart
            // is drawn.
            LogUtil.e(getClass(), "bloodDetailData = " + bloodDetailData.toString());
            bloodColumnChartView.drawValue();
        }
    }

}
