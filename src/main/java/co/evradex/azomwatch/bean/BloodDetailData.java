package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.BloodData;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day's blood pressure (mmHg): average systolic and diastolic, a systolic (first) and a
 * diastolic (second) line with one point per hour with readings (that hour's average), and the
 * highest systolic reading as the chart's maximum. All 0 when there are no readings.
 */
public class BloodDetailData {
    private int avgSBP;
    private int avgDBP;
    private List<ColumnChartView.ValueBean> firstData = new ArrayList<>();
    private List<ColumnChartView.ValueBean> secondData = new ArrayList<>();
    private int maxValue;

    public static BloodDetailData from(List<BloodData> records) {
        BloodDetailData detail = new BloodDetailData();
        if (records.isEmpty()) {
            return detail;
        }
        int[] sbpSum = new int[24];
        int[] dbpSum = new int[24];
        int[] count = new int[24];
        int sbpTotal = 0;
        int dbpTotal = 0;
        for (BloodData record : records) {
            sbpTotal += record.getSBP();
            dbpTotal += record.getDBP();
            detail.maxValue = Math.max(detail.maxValue, record.getSBP());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(record.getTimestamp() * 1000L);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            sbpSum[hour] += record.getSBP();
            dbpSum[hour] += record.getDBP();
            count[hour]++;
        }
        detail.avgSBP = sbpTotal / records.size();
        detail.avgDBP = dbpTotal / records.size();
        for (int hour = 0; hour < 24; hour++) {
            if (count[hour] > 0) {
                detail.firstData.add(new ColumnChartView.ValueBean(hour, sbpSum[hour] * 1f / count[hour]));
                detail.secondData.add(new ColumnChartView.ValueBean(hour, dbpSum[hour] * 1f / count[hour]));
            }
        }
        return detail;
    }

    public int getAvgSBP() {
        return avgSBP;
    }

    public int getAvgDBP() {
        return avgDBP;
    }

    public List<ColumnChartView.ValueBean> getFirstData() {
        return firstData;
    }

    public List<ColumnChartView.ValueBean> getSecondData() {
        return secondData;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
