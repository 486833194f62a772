package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.ThermometerData;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day's body temperature (°C): the newest reading, average, maximum, minimum, and one chart
 * point per hour with readings (that hour's average). All 0 when there are no readings.
 */
public class ThermometerDetailData {
    private float thermometer;
    private float avgThermometer;
    private float maxThermometer;
    private float minThermometer;
    private List<ColumnChartView.ValueBean> data = new ArrayList<>();

    public static ThermometerDetailData from(List<ThermometerData> records) {
        ThermometerDetailData detail = new ThermometerDetailData();
        if (records.isEmpty()) {
            return detail;
        }
        float[] sum = new float[24];
        int[] count = new int[24];
        long newest = Long.MIN_VALUE;
        float total = 0;
        detail.minThermometer = Float.MAX_VALUE;
        for (ThermometerData record : records) {
            if (record.getTimestamp() > newest) {
                newest = record.getTimestamp();
                detail.thermometer = record.getThermometer();
            }
            total += record.getThermometer();
            detail.maxThermometer = Math.max(detail.maxThermometer, record.getThermometer());
            detail.minThermometer = Math.min(detail.minThermometer, record.getThermometer());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.getTimestamp() * 1000L);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            sum[hour] += record.getThermometer();
            count[hour]++;
        }
        // Rounded to one decimal, as the detail row shows it as is.
        detail.avgThermometer = Math.round(total / records.size() * 10) / 10f;
        for (int hour = 0; hour < 24; hour++) {
            if (count[hour] > 0) {
                detail.data.add(new ColumnChartView.ValueBean(hour, sum[hour] / count[hour]));
            }
        }
        return detail;
    }

    public float getThermometer() {
        return thermometer;
    }

    public float getAvgThermometer() {
        return avgThermometer;
    }

    public float getMaxThermometer() {
        return maxThermometer;
    }

    public float getMinThermometer() {
        return minThermometer;
    }

    public List<ColumnChartView.ValueBean> getData() {
        return data;
    }
}
