/*
 * Extends the chart so that every line, not just the first, gets each point's value printed above
 * it to one decimal. Only the first line's paint is recoloured, and it shares that colour with the
 * value labels.
 */
package co.evradex.azomwatch.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import co.evradex.azomwatch.R;
import co.evradex.azomwatch.tool.WindowUtils;

import java.util.List;
import java.util.Locale;

/**
 * ColumnChartView for one decimal reading such as body temperature: the first line is drawn in
 * the thermometer colour and each point is labelled with its value ("36.5").
 */
public class ColumnChartViewNew extends ColumnChartView {

    private Paint mValuePaint;

    public ColumnChartViewNew(Context context) {
        this(context, null);
    }

    public ColumnChartViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getResources().getColor(R.color.color_655AFF);
        // This runs after the parent constructor, so it replaces the first line's colour set
        // there; the second line keeps its own colour.
        mFirstLinePaint.setColor(color);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextSize(WindowUtils.dipToPx(context, 9));
        mValuePaint.setColor(color);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawLine(Canvas canvas, List<ValueBean> list, Paint paint) {
        super.drawLine(canvas, list, paint);
        for (ValueBean bean : list) {
            // The text baseline sits one label height above the point, so the label clears the dot
            // the parent draws there.
            canvas.drawText(String.format(Locale.getDefault(), "%.1f", bean.getValue()), getDataX(bean.getTime()),
                    getDataY(bean.getValue()) - mValuePaint.getTextSize(), mValuePaint);
        }
    }
}
