package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.widgets.SleepChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One day's sleep (minutes): the totals and one bar per hour in which sleep was recorded.
 */
public class SleepDetailData {
    private List<SleepChartView.ValueBean> dataList = new ArrayList<>();
    private int sleepTime;
    private int deepSleep;
    private int lightSleep;
    private int awakeTime;

    /**
     * Each record holds the night's running totals, so the newest one gives the totals. A record's
     * growth over the one before it goes to the bar of its hour.
     */
    public static SleepDetailData from(List<SleepData> records) {
        List<SleepData> sorted = new ArrayList<>(records);
        Collections.sort(sorted, Comparator.comparingLong(SleepData::getTimestamp));
        SleepDetailData data = new SleepDetailData();
        SleepChartView.ValueBean[] hours = new SleepChartView.ValueBean[24];
        SleepData previous = null;
        for (SleepData record : sorted) {
            int hour = DateUtils.slotOf(record.getTimestamp(), 0);
            if (hours[hour] == null) {
                hours[hour] = new SleepChartView.ValueBean();
                hours[hour].setTime(hour);
                data.dataList.add(hours[hour]);
            }
            SleepChartView.ValueBean bean = hours[hour];
            bean.setDeepSleepDuration(bean.getDeepSleepDuration() + Math.max(0, record.getDeepSleepTime() - (previous == null ? 0 : previous.getDeepSleepTime())));
            bean.setLightSleepDuration(bean.getLightSleepDuration() + Math.max(0, record.getShallowSleepTime() - (previous == null ? 0 : previous.getShallowSleepTime())));
            bean.setWakeSleepDuration(bean.getWakeSleepDuration() + Math.max(0, record.getAwakeTime() - (previous == null ? 0 : previous.getAwakeTime())));
            previous = record;
        }
        if (previous != null) {
            data.deepSleep = previous.getDeepSleepTime();
            data.lightSleep = previous.getShallowSleepTime();
            data.awakeTime = previous.getAwakeTime();
        }
        // Same total as the home card: deep + light + awake.
        data.sleepTime = data.deepSleep + data.lightSleep + data.awakeTime;
        return data;
    }

    public List<SleepChartView.ValueBean> getDataList() {
        return dataList;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public int getAwakeTime() {
        return awakeTime;
    }
}
