package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.StepData;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A period's steps: the total and one column per slot of the chart mode (hour, weekday or day of
 * month).
 */
public class StepDetailData {
    private int step;
    private int maxStep;
    private List<ColumnChartView.ValueBean> dataList = new ArrayList<>();
    private float distance;
    private int duration;
    private float calorie;

    /**
     * Each record holds the day's running totals, so a day's newest one is that day's total and
     * the period's totals add those up. A slot's column is the growth of its day's total over the
     * slot's records; maxStep is the largest column; duration (s) adds up the gaps between a
     * day's records in which the total grew.
     */
    public static StepDetailData from(List<StepData> records, int mode) {
        List<StepData> sorted = new ArrayList<>(records);
        Collections.sort(sorted, Comparator.comparingLong(StepData::getTimestamp));
        StepDetailData data = new StepDetailData();
        int[] slotSteps = new int[mode == 1 ? 7 : mode == 2 ? 31 : 24];
        StepData previous = null;
        for (StepData record : sorted) {
            if (previous != null && !previous.getDate().equals(record.getDate())) {
                data.addDay(previous);
                previous = null;
            }
            int grown = record.getTotalStep() - (previous == null ? 0 : previous.getTotalStep());
            if (grown > 0) {
                slotSteps[DateUtils.slotOf(record.getTimestamp(), mode)] += grown;
                if (previous != null) {
                    data.duration += (int) (record.getTimestamp() - previous.getTimestamp());
                }
            }
            previous = record;
        }
        if (previous != null) {
            data.addDay(previous);
        }
        for (int slot = 0; slot < slotSteps.length; slot++) {
            data.dataList.add(new ColumnChartView.ValueBean(slot, slotSteps[slot]));
            data.maxStep = Math.max(data.maxStep, slotSteps[slot]);
        }
        return data;
    }

    private void addDay(StepData newest) {
        step += newest.getTotalStep();
        distance += newest.getTotalDistance();
        calorie += newest.getTotalCalorie();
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
