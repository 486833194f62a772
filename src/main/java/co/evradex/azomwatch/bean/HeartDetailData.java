/*
 * Turns one period's heart-rate records into a summary: the newest reading, the average, maximum
 * and minimum, and one chart point per time slot that has readings. It sums and counts readings
 * into 31 slot buckets chosen by DateUtils.slotOf for the given mode, and then emits the averaged
 * points in slot order.
 */
package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.HeartData;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * A period's heart rate (bpm): the newest reading, average, maximum, minimum, and one chart point
 * per slot of the chart mode (hour, weekday or day of month) with readings (that slot's average).
 * All 0 when there are no readings.
 */
public class HeartDetailData {
    private int heart;
    private int avgHeart;
    private int maxHeart;
    private int minHeart;
    private List<ColumnChartView.ValueBean> data = new ArrayList<>();

    public static HeartDetailData from(List<HeartData> records, int mode) {
        // An empty list returns this object with every value 0 and no points.
        HeartDetailData detail = new HeartDetailData();
        if (records.isEmpty()) {
            return detail;
        }
        int[] sum = new int[31];
        int[] count = new int[31];
        long newest = Long.MIN_VALUE;
        int total = 0;
        // Starts at the largest int so the first reading always replaces it, and the list is known
        // to be non-empty here.
        detail.minHeart = Integer.MAX_VALUE;
        for (HeartData record : records) {
            // A strict comparison means that among records with equal timestamps, the first one in
            // the list supplies the newest reading.
            if (record.getTimestamp() > newest) {
                newest = record.getTimestamp();
                detail.heart = record.getHeart();
            }
            total += record.getHeart();
            detail.maxHeart = Math.max(detail.maxHeart, record.getHeart());
            detail.minHeart = Math.min(detail.minHeart, record.getHeart());
            // The slot must be 0 to 30, or the array writes throw ArrayIndexOutOfBoundsException.
            int slot = DateUtils.slotOf(record.getTimestamp(), mode);
            sum[slot] += record.getHeart();
            count[slot]++;
        }
        // Integer division truncates, so readings of 70 and 71 average to 70.
        detail.avgHeart = total / records.size();
        for (int slot = 0; slot < 31; slot++) {
            if (count[slot] > 0) {
                // Slots with no readings get no point; for example, readings of 60 and 65 in slot
                // 3 give the point (3, 62.5).
                detail.data.add(new ColumnChartView.ValueBean(slot, sum[slot] * 1f / count[slot]));
            }
        }
        return detail;
    }

    public int getHeart() {
        return heart;
    }

    public int getAvgHeart() {
        return avgHeart;
    }

    public int getMaxHeart() {
        return maxHeart;
    }

    public int getMinHeart() {
        return minHeart;
    }

    public List<ColumnChartView.ValueBean> getData() {
        return data;
    }
}
