package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.widgets.SleepHistogramView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sleep of a week or month: one histogram bar per day, and the per-night averages (minutes).
 */
public class SleepListDetailData {
    private List<SleepHistogramView.ValueBean> dataList = new ArrayList<>();
    private int sleepTime;
    private int deepSleep;
    private int lightSleep;
    private int awakeTime;

    /**
     * @param records  the sleep records of the period; a day's newest record is that night's total
     * @param firstDay the period's first day ("yyyy-MM-dd"), bar slot 0
     */
    public static SleepListDetailData from(List<SleepData> records, String firstDay) {
        Map<String, SleepData> newestOfDay = new HashMap<>();
        for (SleepData record : records) {
            SleepData newest = newestOfDay.get(record.getDate());
            if (newest == null || record.getTimestamp() > newest.getTimestamp()) {
                newestOfDay.put(record.getDate(), record);
            }
        }
        SleepListDetailData data = new SleepListDetailData();
        long first = DateUtils.string2Millis(firstDay);
        for (SleepData night : newestOfDay.values()) {
            SleepHistogramView.ValueBean bean = new SleepHistogramView.ValueBean();
            // Rounded, so a daylight-saving day of 23 or 25 hours still lands on its slot.
            bean.setTime(Math.round((DateUtils.string2Millis(night.getDate()) - first) / 86400000f));
            bean.setDeepSleepDuration(night.getDeepSleepTime());
            bean.setLightSleepDuration(night.getShallowSleepTime());
            bean.setWakeSleepDuration(night.getAwakeTime());
            data.dataList.add(bean);
            data.deepSleep += night.getDeepSleepTime();
            data.lightSleep += night.getShallowSleepTime();
            data.awakeTime += night.getAwakeTime();
        }
        int nights = newestOfDay.size();
        if (nights > 0) {
            data.deepSleep /= nights;
            data.lightSleep /= nights;
            data.awakeTime /= nights;
        }
        // Same total as the home card: deep + light + awake.
        data.sleepTime = data.deepSleep + data.lightSleep + data.awakeTime;
        return data;
    }

    public List<SleepHistogramView.ValueBean> getDataList() {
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
