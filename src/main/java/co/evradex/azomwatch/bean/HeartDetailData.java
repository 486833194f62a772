package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.HeartData;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day's heart rate (bpm): the newest reading, average, maximum, minimum, and one chart point
 * per hour with readings (that hour's average). All 0 when there are no readings.
 */
public class HeartDetailData {
    private int heart;
    private int avgHeart;
    private int maxHeart;
    private int minHeart;
    private List<ColumnChartView.ValueBean> data = new ArrayList<>();

    public static HeartDetailData from(List<HeartData> records) {
        HeartDetailData detail = new HeartDetailData();
        if (records.isEmpty()) {
            return detail;
        }
        int[] sum = new int[24];
        int[] count = new int[24];
        long newest = Long.MIN_VALUE;
        int total = 0;
        detail.minHeart = Integer.MAX_VALUE;
        for (HeartData record : records) {
            if (record.getTimestamp() > newest) {
                newest = record.getTimestamp();
                detail.heart = record.getHeart();
            }
            total += record.getHeart();
            detail.maxHeart = Math.max(detail.maxHeart, record.getHeart());
            detail.minHeart = Math.min(detail.minHeart, record.getHeart());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.getTimestamp() * 1000L);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            sum[hour] += record.getHeart();
            count[hour]++;
        }
        detail.avgHeart = total / records.size();
        for (int hour = 0; hour < 24; hour++) {
            if (count[hour] > 0) {
                detail.data.add(new ColumnChartView.ValueBean(hour, sum[hour] * 1f / count[hour]));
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
