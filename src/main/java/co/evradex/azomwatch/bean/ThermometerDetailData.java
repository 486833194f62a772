package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.ThermometerData;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * A period's body temperature (°C): the newest reading, average, maximum, minimum, and one chart
 * point per slot of the chart mode (hour, weekday or day of month) with readings (its average). All 0
 * when there are no readings.
 */
public class ThermometerDetailData {
    private float thermometer;
    private float avgThermometer;
    private float maxThermometer;
    private float minThermometer;
    private List<ColumnChartView.ValueBean> data = new ArrayList<>();

    public static ThermometerDetailData from(List<ThermometerData> records, int mode) {
        ThermometerDetailData detail = new ThermometerDetailData();
        if (records.isEmpty()) {
            return detail;
        }
        float[] sum = new float[31];
        int[] count = new int[31];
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
            int slot = DateUtils.slotOf(record.getTimestamp(), mode);
            sum[slot] += record.getThermometer();
            count[slot]++;
        }
        // Rounded to one decimal, as the detail row shows it as is.
        detail.avgThermometer = Math.round(total / records.size() * 10) / 10f;
        for (int slot = 0; slot < 31; slot++) {
            if (count[slot] > 0) {
                detail.data.add(new ColumnChartView.ValueBean(slot, sum[slot] / count[slot]));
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
