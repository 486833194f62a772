package co.evradex.azomwatch.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.tool.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chart over one day (mode 0, 24 hour slots), one week (mode 1, 7 day slots, Monday first) or one
 * month (mode 2, 31 day slots). It draws columns for the histogram data and up to two lines on
 * the same scale, 0 at the axis and the max value at the top. Each ValueBean sits at slot getTime().
 */
public class ColumnChartView extends View {

    private static final int DAY_MODE = 0;

    private static final int WEEK_MODE = 1;

    private static final int MONTH_MODE = 2;

    private int mMode;

    private float mMaxValue = 100;

    private List<ValueBean> mHistogramList = new ArrayList<>();

    private List<ValueBean> mFirstLineList = new ArrayList<>();

    private List<ValueBean> mSecondLineList = new ArrayList<>();

    private String[] mWeekLabels;

    private String[] mMonthLabels;

    private Paint mAxisPaint;

    private Paint mTextPaint;

    private Paint mHistogramPaint;

    /** Colour of the first line; ColumnChartViewNew changes it. */
    protected Paint mFirstLinePaint;

    private Paint mSecondLinePaint;

    private float mMarginLeft;

    private float mMarginTop;

    private float mXPoint;

    private float mYPoint;

    private float mXLength;

    private float mYLength;

    private float mScaleX;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWeekLabels = context.getResources().getStringArray(R.array.chart_view_week);
        mMonthLabels = context.getResources().getStringArray(R.array.chart_view_month);
        mMarginLeft = WindowUtils.dipToPx(context, 16);
        mMarginTop = WindowUtils.dipToPx(context, 16);

        mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisPaint.setStrokeWidth(WindowUtils.dipToPx(context, 1));
        mAxisPaint.setColor(context.getResources().getColor(R.color.color_888888));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(WindowUtils.dipToPx(context, 10));
        mTextPaint.setColor(context.getResources().getColor(R.color.color_888888));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mHistogramPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHistogramPaint.setColor(context.getResources().getColor(R.color.color_EEA82C));

        mFirstLinePaint = newLinePaint(context.getResources().getColor(R.color.color_ED3131));
        mSecondLinePaint = newLinePaint(context.getResources().getColor(R.color.color_6161E4));
    }

    private Paint newLinePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WindowUtils.dipToPx(getContext(), 2));
        paint.setColor(color);
        return paint;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public void setHistogramData(List<ValueBean> list) {
        mHistogramList = list == null ? new ArrayList<>() : list;
    }

    public void setFirstLineValue(List<ValueBean> list) {
        mFirstLineList = list == null ? new ArrayList<>() : list;
    }

    public void setSecondLineValue(List<ValueBean> list) {
        mSecondLineList = list == null ? new ArrayList<>() : list;
    }

    /** Redraws with the values set so far. */
    public void drawValue() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int slots = mMode == WEEK_MODE ? 7 : mMode == MONTH_MODE ? 31 : 24;
        mXPoint = mMarginLeft;
        mXLength = getWidth() - 2 * mMarginLeft;
        // The bottom margin holds the labels: twice the text size below the axis.
        mYPoint = getHeight() - 2 * mTextPaint.getTextSize();
        mYLength = mYPoint - mMarginTop;
        mScaleX = mXLength / (slots - 1);

        canvas.drawLine(mXPoint, mYPoint, mXPoint + mXLength, mYPoint, mAxisPaint);
        for (int slot = 0; slot < slots; slot++) {
            String label = getLabel(slot);
            if (label != null) {
                canvas.drawText(label, getDataX(slot), mYPoint + 1.5f * mTextPaint.getTextSize(), mTextPaint);
            }
        }

        float halfWidth = Math.min(mScaleX * 0.3f, WindowUtils.dipToPx(getContext(), 6));
        for (ValueBean bean : mHistogramList) {
            float x = getDataX(bean.getTime());
            canvas.drawRect(x - halfWidth, getDataY(bean.getValue()), x + halfWidth, mYPoint, mHistogramPaint);
        }
        drawLine(canvas, mFirstLineList, mFirstLinePaint);
        drawLine(canvas, mSecondLineList, mSecondLinePaint);
    }

    /**
     * Day: every sixth hour and the last ("00:00" … "23:00"). Week: each day. Month: every sixth
     * day, from R.array.chart_view_month.
     */
    private String getLabel(int slot) {
        if (mMode == WEEK_MODE) {
            return mWeekLabels[slot];
        } else if (mMode == MONTH_MODE) {
            return slot % 6 == 0 ? mMonthLabels[slot / 6] : null;
        }
        return slot % 6 == 0 || slot == 23 ? String.format(Locale.getDefault(), "%02d:00", slot) : null;
    }

    /** Joins the points in list order and marks each with a dot. */
    protected void drawLine(Canvas canvas, List<ValueBean> list, Paint paint) {
        Path path = new Path();
        for (int i = 0; i < list.size(); i++) {
            float x = getDataX(list.get(i).getTime());
            float y = getDataY(list.get(i).getValue());
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, paint.getStrokeWidth() * 1.5f, paint);
        }
        canvas.drawPath(path, paint);
    }

    protected float getDataX(int slot) {
        return mXPoint + slot * mScaleX;
    }

    protected float getDataY(float value) {
        return mYPoint - value / mMaxValue * mYLength;
    }

    /**
     * One point or column: time is the slot (hour 0–23 in day mode, day of week 0–6 Monday first
     * in week mode, day of month minus one 0–30 in month mode), value its height.
     */
    public static class ValueBean {
        private int time;
        private float value;

        public ValueBean(int time, float value) {
            this.time = time;
            this.value = value;
        }

        public int getTime() {
            return time;
        }

        public float getValue() {
            return value;
        }
    }
}
