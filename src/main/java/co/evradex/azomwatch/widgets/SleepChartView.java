/*
 * Draws one day's sleep records as coloured bars over a 24-slot time axis. The constructor reads
 * every size and colour once from the view's styled attributes, falling back to dp defaults
 * converted with WindowUtils. Each onDraw pass recomputes the axis geometry from the current width
 * and height, draws the axis line and its labels, derives the vertical scale from the list, then
 * stacks three rectangles per record. getDataY and drawXData read the geometry fields that onDraw
 * has just set, so they are only meaningful inside a draw pass. setValue and clearValue replace
 * the records and request a redraw.
 */
package co.evradex.azomwatch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.tool.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One day's sleep as stacked bars, one per hour slot (time 0–23): wake at the bottom, light sleep
 * above it, deep sleep on top, in minutes. The scale top is 60 minutes, or the largest bar total
 * when that is more. Sizes and colours come from the SleepChartView attributes.
 */
public class SleepChartView extends View {

    /**
     * Margins, bar width and the label text size are pixels read from attributes, fixed after
     * construction.
     */
    private float marginTop;

    private float marginBottom;

    private float marginLeft;

    private float marginRight;

    private float histogramWidth;

    private int backgroundColor;

    private Paint wakeSleepPaint;

    private Paint lightSleepPaint;

    private Paint deepSleepPaint;

    private Paint xLinePaint;

    private Paint xDataPaint;

    /**
     * Left end of the axis; it equals marginLeft and is reset on every draw.
     */
    private float xPoint;

    /**
     * Y of the axis line, which is the baseline every bar starts from.
     */
    private float yPoint;

    /**
     * Pixel height from the axis up to the top margin, where a bar reaching maxValue minutes ends.
     */
    private float yLength;

    /**
     * Pixels between two neighbouring hour slots.
     */
    private float scaleLineX;

    /**
     * Minutes shown at the top of the plot, recomputed from the records on every draw.
     */
    private float maxValue;

    /**
     * Owned by the view: setValue copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private List<ValueBean> mList = new ArrayList<>();

    public SleepChartView(Context context) {
        this(context, null);
    }

    public SleepChartView(Context context, AttributeSet attr) {
        super(context, attr);
        // Every value is read before recycle below; with a null attribute set each getter returns
        // its default.
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.SleepChartView);
        marginTop = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginTop, WindowUtils.dipToPx(context, 10));
        marginBottom = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginBottom, WindowUtils.dipToPx(context, 10));
        marginLeft = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginLeft, WindowUtils.dipToPx(context, 16));
        marginRight = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginRight, WindowUtils.dipToPx(context, 16));
        histogramWidth = typedArray.getDimension(R.styleable.SleepChartView_histogramWidth, WindowUtils.dipToPx(context, 8));
        backgroundColor = typedArray.getColor(R.styleable.SleepChartView_sleepBackgroundColor, Color.TRANSPARENT);

        wakeSleepPaint = newFillPaint(typedArray.getColor(R.styleable.SleepChartView_wakeSleepColor, getResources().getColor(R.color.color_D869E6)));
        lightSleepPaint = newFillPaint(typedArray.getColor(R.styleable.SleepChartView_lightSleepColor, getResources().getColor(R.color.color_9D9DF8)));
        deepSleepPaint = newFillPaint(typedArray.getColor(R.styleable.SleepChartView_deepSleepColor, getResources().getColor(R.color.color_6161E4)));

        xLinePaint = newFillPaint(typedArray.getColor(R.styleable.SleepChartView_xLineColor, getResources().getColor(R.color.color_888888)));
        // Sets the thickness of the axis line drawn in onDraw.
        xLinePaint.setStrokeWidth(WindowUtils.dipToPx(context, 1));

        xDataPaint = newFillPaint(typedArray.getColor(R.styleable.SleepChartView_xDataColor, getResources().getColor(R.color.color_888888)));
        xDataPaint.setTextSize(typedArray.getDimension(R.styleable.SleepChartView_xDataSize, WindowUtils.dipToPx(context, 10)));
        // Centred text lets drawXData pass the slot's own x, so each label sits under its hour.
        xDataPaint.setTextAlign(Paint.Align.CENTER);
        typedArray.recycle();
    }

    private Paint newFillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);

        // The labels sit in the bottom margin plus one text height below the axis.
        xPoint = marginLeft;
        // Reserves the label row below the axis, e.g. height 200, marginBottom 30, text size 30
        // gives yPoint 140 and, with marginTop 30, yLength 110.
        yPoint = getHeight() - marginBottom - xDataPaint.getTextSize();
        yLength = yPoint - marginTop;
        float xLength = getWidth() - marginLeft - marginRight;
        // Dividing by 23 rather than 24 puts hour 0 on the left end and hour 23 on the right end,
        // e.g. xLength 460 gives 20 px per slot and hour 23 at x 476.
        scaleLineX = xLength / 23;

        canvas.drawLine(xPoint, yPoint, xPoint + xLength, yPoint, xLinePaint);
        for (int hour = 0; hour < 24; hour += 6) {
            drawXData(canvas, hour);
        }
        // The step of 6 stops at 18, so the last slot is labelled separately.
        drawXData(canvas, 23);

        // Starting at 60 keeps the scale from growing with small bars and keeps getDataY from
        // dividing by zero; totals of 30 and 90 minutes give 90.
        maxValue = 60;
        for (ValueBean data : mList) {
            maxValue = Math.max(maxValue, data.getWakeSleepDuration() + data.getLightSleepDuration() + data.getDeepSleepDuration());
        }
        for (ValueBean data : mList) {
            // Centres the bar on its slot: time 6, 20 px slots, width 8 and marginLeft 16 give
            // left 132 and right 140.
            float left = xPoint + data.getTime() * scaleLineX - histogramWidth / 2;
            float right = left + histogramWidth;
            // Running totals give each band's top, e.g. 10, 20 and 30 minutes put the tops at 10,
            // 30 and 60.
            int wake = data.getWakeSleepDuration();
            int light = wake + data.getLightSleepDuration();
            int deep = light + data.getDeepSleepDuration();
            // Each band spans from the previous total up to its own, so a zero-minute band becomes
            // a zero-height rectangle.
            canvas.drawRect(left, getDataY(wake), right, yPoint, wakeSleepPaint);
            canvas.drawRect(left, getDataY(light), right, getDataY(wake), lightSleepPaint);
            canvas.drawRect(left, getDataY(deep), right, getDataY(light), deepSleepPaint);
        }
    }

    private void drawXData(Canvas canvas, int hour) {
        // The baseline sits half the bottom margin plus one text height below the axis, inside the
        // space reserved in onDraw.
        canvas.drawText(String.format(Locale.getDefault(), "%02d:00", hour), xPoint + hour * scaleLineX,
                yPoint + marginBottom / 2 + xDataPaint.getTextSize(), xDataPaint);
    }

    private float getDataY(int value) {
        // maxValue is a float, so the division is not truncated: yPoint 140, yLength 110, maxValue
        // 60 and 30 minutes give y 85.
        return yPoint - value / maxValue * yLength;
    }

    public void setValue(List<ValueBean> value) {
        // Replaces the bars shown.
        mList.clear();
        // Throws on a null list before invalidate runs; the same ValueBean objects are kept, not
        // copies of them.
        mList.addAll(value);
        invalidate();
    }

    public void clearValue() {
        mList.clear();
        invalidate();
    }

    /**
     * One hour slot: time is the hour of the day (0–23), the durations are minutes.
     */
    public static class ValueBean extends SleepHistogramView.ValueBean {
    }
}
