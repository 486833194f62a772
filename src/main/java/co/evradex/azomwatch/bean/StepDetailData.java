package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.StepData;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One day's steps: the day total and one column per hour.
 */
public class StepDetailData {
    private int step;
    private int maxStep;
    private List<ColumnChartView.ValueBean> dataList = new ArrayList<>();
    private float distance;
    private int duration;
    private float calorie;

    /**
     * Each record holds the day's running totals, so the newest one is the day's total. An hour's
     * column is the growth of the total over that hour's records; maxStep is the largest column;
     * duration (s) adds up the gaps between records in which the total grew.
     */
    public static StepDetailData from(List<StepData> records) {
        List<StepData> sorted = new ArrayList<>(records);
        Collections.sort(sorted, Comparator.comparingLong(StepData::getTimestamp));
        StepDetailData data = new StepDetailData();
        int[] hourSteps = new int[24];
        StepData previous = null;
        for (StepData record : sorted) {
            int grown = record.getTotalStep() - (previous == null ? 0 : previous.getTotalStep());
            if (grown > 0) {
                hourSteps[hourOf(record.getTimestamp())] += grown;
                if (previous != null) {
                    data.duration += (int) (record.getTimestamp() - previous.getTimestamp());
                }
            }
            previous = record;
        }
        if (previous != null) {
            data.step = previous.getTotalStep();
            data.distance = previous.getTotalDistance();
            data.calorie = previous.getTotalCalorie();
        }
        for (int hour = 0; hour < 24; hour++) {
            data.dataList.add(new ColumnChartView.ValueBean(hour, hourSteps[hour]));
            data.maxStep = Math.max(data.maxStep, hourSteps[hour]);
        }
        return data;
    }

    private static int hourOf(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getStep() {
        return step;
    }

    public int getMaxStep() {
        return maxStep;
    }

    public List<ColumnChartView.ValueBean> getDataList() {
        return dataList;
    }

    public float getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public float getCalorie() {
        return calorie;
    }
}
