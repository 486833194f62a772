/*
 * Draws a stacked bar chart of wake, light-sleep and deep-sleep durations, one bar per time slot
 * along a labelled horizontal axis. The three-argument constructor reads the styled attributes
 * once. Each layout recomputes the geometry from the current size, reloads the axis labels for the
 * mode, rebuilds the paints and allocates an off-screen bitmap. onDraw paints the background,
 * axis, labels and bars into that bitmap and then copies it to the view. setMode, setValue and
 * clearValue change the mode or the data and request a redraw.
 */
package co.evradex.azomwatch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.tool.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SleepHistogramView extends View {

    public static final int WEEK_MODE = 0;

    public static final int MONTH_MODE = 1;

    public static final int TYPE_WAKE = 1;

    public static final int TYPE_LIGHT_SLEEP = 2;

    public static final int TYPE_DEEP_SLEEP = 3;

    private TypedArray typedArray;

    private int wakeSleepColor;

    private int lightSleepColor;

    private int deepSleepColor;

    private int backgrounColor;

    private float histogramWidth;

    private int xLineColor;

    private float marginTop;

    private float marginBottom;

    private float marginLeft;

    private float marginRight;

    private float xDataSize;

    private int xDataColor;

    private float marginPoint;

    private float xPoint;

    private float yPoint;

    private float xLength;

    private float yLength;

    private Paint lightSleepPaint;

    private Paint deepSleepPaint;

    private Paint wakeSleepPaint;

    private Paint xLinePaint;

    private Paint xDataPaint;

    private float scaleLineX;

    private float scaleLineY;

    private int sleepMode;

    /**
     * Duration that maps to the full chart height: a bar whose three durations add up to 720
     * reaches marginTop, and one summing to 360 reaches half of yLength.
     */
    private float maxValue = 720;

    private List<String> xLabel = new ArrayList<>();

    private List<ValueBean> mList = new ArrayList<>();

    public SleepHistogramView(Context context) {
        super(context);
    }

    public SleepHistogramView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // initAttrs reads this array and then recycles it, so it can be used only once, right
        // here.
        typedArray = context.obtainStyledAttributes(attr, R.styleable.SleepChartView);

        initAttrs();
    }

    public SleepHistogramView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Off-screen target that onDraw fills; its contents are copied onto the view's canvas at (0,
     * 0).
     */
    Bitmap mCacheBitmap = null;
    Canvas mCacheCanvas = null;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // initParams runs first because it measures the current width and height; the labels and
        // paints do not depend on size but are rebuilt on each layout as well.
        initParams();
        initXData();
        initPaint();

        // The cache bitmap must exist before onDraw, which draws into mCacheCanvas. It is
        // reallocated on every layout to match the current size, at least 1 × 1 px.
        mCacheBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        mCacheCanvas = new Canvas();
        mCacheCanvas.setBitmap(mCacheBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Filling the whole bitmap with the background first wipes the bars left from the previous
        // frame.
        mCacheCanvas.drawColor(backgrounColor);

        drawXLine(mCacheCanvas);
        drawXData(mCacheCanvas);
        drawData(mCacheCanvas);
        canvas.drawBitmap(mCacheBitmap, 0, 0, new Paint());
    }

    private void initAttrs() {
        marginTop = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginTop, WindowUtils.dipToPx(getContext(), 10));
        marginBottom = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginBottom, WindowUtils.dipToPx(getContext(), 10));
        marginLeft = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginLeft, WindowUtils.dipToPx(getContext(), 10));
        marginRight = typedArray.getDimension(R.styleable.SleepChartView_sleepMarginRight, WindowUtils.dipToPx(getContext(), 10));

        xDataSize = typedArray.getDimension(R.styleable.SleepChartView_xDataSize, WindowUtils.dipToPx(getContext(), 10));

        xDataColor = typedArray.getColor(R.styleable.SleepChartView_xDataColor, getContext().getResources().getColor(R.color.color_888888));
        xLineColor = typedArray.getColor(R.styleable.SleepChartView_xLineColor, getContext().getResources().getColor(R.color.color_888888));

        lightSleepColor = typedArray.getColor(R.styleable.SleepChartView_lightSleepColor, getContext().getResources().getColor(R.color.color_9D9DF8));
        deepSleepColor = typedArray.getColor(R.styleable.SleepChartView_deepSleepColor, getContext().getResources().getColor(R.color.color_6161E4));
        wakeSleepColor = typedArray.getColor(R.styleable.SleepChartView_wakeSleepColor, getContext().getResources().getColor(R.color.color_D869E6));
        backgrounColor = typedArray.getColor(R.styleable.SleepChartView_sleepBackgroundColor, getContext().getResources().getColor(R.color.color_888888));

        // The dimension is truncated to whole pixels, while setHistogramWidth later stores its
        // value unrounded.
        histogramWidth = (int) typedArray.getDimension(R.styleable.SleepChartView_histogramWidth, WindowUtils.dipToPx(getContext(), 15));

        // Any value other than WEEK_MODE or MONTH_MODE leaves the label list empty and the slot
        // spacing at 0.
        sleepMode = typedArray.getInt(R.styleable.SleepChartView_sleepMode, WEEK_MODE);

        marginPoint = WindowUtils.dipToPx(getContext(), 5);

        // The array is released here, so it is never read again after construction.
        typedArray.recycle();
    }

    private void initPaint() {
        lightSleepPaint = new Paint();
        lightSleepPaint.setStyle(Paint.Style.FILL);
        lightSleepPaint.setAntiAlias(true);
        lightSleepPaint.setDither(true);
        lightSleepPaint.setColor(lightSleepColor);

        deepSleepPaint = new Paint();
        deepSleepPaint.setStyle(Paint.Style.FILL);
        deepSleepPaint.setAntiAlias(true);
        deepSleepPaint.setDither(true);
        deepSleepPaint.setColor(deepSleepColor);

        wakeSleepPaint = new Paint();
        wakeSleepPaint.setStyle(Paint.Style.FILL);
        wakeSleepPaint.setAntiAlias(true);
        wakeSleepPaint.setDither(true);
        wakeSleepPaint.setColor(wakeSleepColor);

        xLinePaint = new Paint();
        xLinePaint.setStrokeWidth(WindowUtils.dipToPx(getContext(), 1));
        xLinePaint.setAntiAlias(true);
        xLinePaint.setDither(true);
        xLinePaint.setColor(xLineColor);

        xDataPaint = new Paint();
        xDataPaint.setTextSize(xDataSize);
        xDataPaint.setAntiAlias(true);
        xDataPaint.setDither(true);
        xDataPaint.setColor(xDataColor);
        xDataPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initParams() {

        xPoint = 0 + marginLeft;

        // Below the axis the code reserves marginBottom, half of marginBottom and marginPoint, and
        // drawXData puts the label baseline inside that space. For example, height 200,
        // marginBottom 10 and marginPoint 5 give an axis at 180 and label baselines at 190.
        yPoint = getHeight() - marginBottom - marginBottom / 2 - marginPoint;

        xLength = getWidth() - marginLeft - marginRight;
        // Bars grow upward from the axis, so the usable height runs from yPoint up to marginTop.
        yLength = yPoint - marginTop;

        // Week mode splits the axis into 6 gaps, giving 7 slot positions from 0 to 6; month mode
        // splits it into 30 gaps.
        if (sleepMode == WEEK_MODE) {
            scaleLineX = xLength / 6;
        } else if (sleepMode == MONTH_MODE) {
            scaleLineX = xLength / 30;
        }
    }


    private void initXData() {
        // Clearing first keeps labels from piling up when layout or setMode calls this again.
        xLabel.clear();
        switch (sleepMode) {
            case WEEK_MODE:
                xLabel.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_week)));
                break;
            case MONTH_MODE:
                xLabel.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.chart_view_month)));
                break;
        }
    }

    private void drawXLine(Canvas canvas) {
        canvas.drawLine(xPoint, yPoint, xPoint + xLength, yPoint, xLinePaint);
    }

    private void drawXData(Canvas canvas) {
        for (int i = 0; i < xLabel.size(); i++) {
            // Labels are drawn centred on their x position, so the first sits on the left end of
            // the axis and the last on the right end whatever the slot spacing.
            if (i == 0) {
                canvas.drawText(xLabel.get(i), xPoint, yPoint + marginBottom / 2 + marginPoint, xDataPaint);
            } else if (i == xLabel.size() - 1) {
                canvas.drawText(xLabel.get(i), xPoint + xLength, yPoint + marginBottom / 2 + marginPoint, xDataPaint);
            } else {
                if (sleepMode == MONTH_MODE) {
                    // In month mode each middle label is spaced 6 slots apart, so label i falls at
                    // slot i × 6.
                    canvas.drawText(xLabel.get(i), xPoint + i * scaleLineX * 6, yPoint + marginBottom / 2 + marginPoint, xDataPaint);
                } else {
                    canvas.drawText(xLabel.get(i), xPoint + i * scaleLineX, yPoint + marginBottom / 2 + marginPoint, xDataPaint);
                }
            }
        }
    }

    private void drawData(Canvas canvas) {
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                ValueBean data = mList.get(i);

                float dataX = getDataX(data);

                // Wake is the bottom segment and runs from the axis up to the height of the wake
                // duration.
                RectF rectF = new RectF(dataX - histogramWidth / 2, getDataY(data.getWakeSleepDuration()), dataX + histogramWidth / 2, yPoint);
                canvas.drawRect(rectF, wakeSleepPaint);

                // Each higher segment starts where the cumulative total below it ends. Light sleep
                // spans from the wake total up to wake plus light.
                rectF = new RectF(dataX - histogramWidth / 2, getDataY(data.getWakeSleepDuration() + data.getLightSleepDuration()),
                        dataX + histogramWidth / 2, getDataY(data.getWakeSleepDuration()));

                canvas.drawRect(rectF, lightSleepPaint);

                // Deep sleep is on top. For example, with wake 60, light 120, deep 180, yLength
                // 360 and maxValue 720, the segment tops lie 30, 90 and 180 px above the axis.
                rectF = new RectF(dataX - histogramWidth / 2, getDataY(data.getWakeSleepDuration() + data.getLightSleepDuration() + data.getDeepSleepDuration()),
                        dataX + histogramWidth / 2, getDataY(data.getWakeSleepDuration() + data.getLightSleepDuration()));

                canvas.drawRect(rectF, deepSleepPaint);
            }
        }
    }

    private float getDataX(ValueBean data) {
        // time is used as a slot index. In week mode with an axis 600 px wide, time 3 gives xPoint
        // + 3 × 100.
        return xPoint + data.getTime() * scaleLineX;
    }

    private float getDataY(int value) {
        // The float multiply avoids integer division. The result is measured upward from the axis,
        // so value 0 lands on yPoint and a value above maxValue lands above marginTop.
        return yPoint - (value * 1.0f / maxValue) * yLength;
    }

    public void setHistogramWidth(float width){
        // Takes effect on the next draw, because each bar reads this field when it is built.
        this.histogramWidth = width;
    }

    public void setMode(int mode) {
        // Recomputes the labels and spacing directly, because invalidate alone does not trigger a
        // new layout.
        sleepMode = mode;
        initXData();
        initParams();
        invalidate();
    }

    public void setValue(List<ValueBean> value) {
        // Appends to the current bars rather than replacing them; call clearValue first to show a
        // fresh set.
        mList.addAll(value);
        invalidate();
    }

    public void clearValue() {
        // After this the chart draws only the background, axis and labels.
        mList.clear();
        invalidate();
    }

    /**
     * One bar. time selects the horizontal slot, and the three durations are stacked in the order
     * wake, light, deep.
     */
    public static class ValueBean {
        private int time;
        private int wakeSleepDuration;
        private int deepSleepDuration;
        private int lightSleepDuration;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getWakeSleepDuration() {
            return wakeSleepDuration;
        }

        public void setWakeSleepDuration(int wakeSleepDuration) {
            this.wakeSleepDuration = wakeSleepDuration;
        }

        public int getDeepSleepDuration() {
            return deepSleepDuration;
        }

        public void setDeepSleepDuration(int deepSleepDuration) {
            this.deepSleepDuration = deepSleepDuration;
        }

        public int getLightSleepDuration() {
            return lightSleepDuration;
        }

        public void setLightSleepDuration(int lightSleepDuration) {
            this.lightSleepDuration = lightSleepDuration;
        }
    }

}
