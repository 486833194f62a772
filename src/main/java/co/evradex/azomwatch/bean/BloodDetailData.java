package co.evradex.azomwatch.bean;

import co.evradex.azomwatch.bean.daoBean.BloodData;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.widgets.ColumnChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * A period's blood pressure (mmHg): average systolic and diastolic, a systolic (first) and a
 * diastolic (second) line with one point per slot of the chart mode (hour, weekday or day of
 * month) with readings (that slot's average), and the highest systolic reading as the chart's
 * maximum. All 0 when there are no readings.
 */
public class BloodDetailData {
    private int avgSBP;
    private int avgDBP;
    private List<ColumnChartView.ValueBean> firstData = new ArrayList<>();
    private List<ColumnChartView.ValueBean> secondData = new ArrayList<>();
    private int maxValue;

    public static BloodDetailData from(List<BloodData> records, int mode) {
        BloodDetailData detail = new BloodDetailData();
        if (records.isEmpty()) {
            return detail;
        }
        int[] sbpSum = new int[31];
        int[] dbpSum = new int[31];
        int[] count = new int[31];
        int sbpTotal = 0;
        int dbpTotal = 0;
        for (BloodData record : records) {
            sbpTotal += record.getSBP();
            dbpTotal += record.getDBP();
            detail.maxValue = Math.max(detail.maxValue, record.getSBP());
            int slot = DateUtils.slotOf(record.getTimestamp(), mode);
            sbpSum[slot] += record.getSBP();
            dbpSum[slot] += record.getDBP();
            count[slot]++;
        }
        detail.avgSBP = sbpTotal / records.size();
        detail.avgDBP = dbpTotal / records.size();
        for (int slot = 0; slot < 31; slot++) {
            if (count[slot] > 0) {
                detail.firstData.add(new ColumnChartView.ValueBean(slot, sbpSum[slot] * 1f / count[slot]));
                detail.secondData.add(new ColumnChartView.ValueBean(slot, dbpSum[slot] * 1f / count[slot]));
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
