/*
 * Checks the week view of the detail screen for user tom against rows inserted straight into the
 * greenDAO tables. Timestamps are built by at relative to this week's Monday, so the rows fall on
 * known weekdays whatever day the test runs. week opens DetailActivity for one data type, clicks
 * the week period, lets the main looper run and returns the first row of its list. The tests then
 * read that row: the sleep histogram is drawn into a recording canvas to find which weekday slots
 * got bars, the steps total is read from its title, and the temperature title is checked for its
 * value, unit and hidden text.
 */
package co.evradex.azomwatch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.bean.daoBean.SleepData;
import co.evradex.azomwatch.bean.daoBean.StepData;
import co.evradex.azomwatch.bean.daoBean.ThermometerData;
import co.evradex.azomwatch.mvp.view.activity.DetailActivity;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.tool.WindowUtils;
import co.evradex.azomwatch.widgets.SleepHistogramView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DetailPeriodTest extends AppTest {

    /** Today's weekday, Monday 0. */
    private static final int TODAY = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;

    /** That hour of this week's day (Monday 0, -1 last Sunday), in seconds. */
    private static long at(int weekday, int hour) {
        Calendar c = Calendar.getInstance();
        // Moves by whole days from today; minutes and seconds stay as now, e.g. on a Wednesday
        // (TODAY 2) at(0, 7) is the Monday two days back at 07.
        c.add(Calendar.DAY_OF_MONTH, weekday - TODAY);
        c.set(Calendar.HOUR_OF_DAY, hour);
        // Seconds, the unit the stored records use.
        return c.getTimeInMillis() / 1000;
    }

    /** "tom"'s detail of that type, week clicked: its first row. */
    private View week(int type) {
        SPUtils.put(mApp, "userName", "tom");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(mApp, DetailActivity.class).putExtra("type", type)).setup().get();
        detail.findViewById(R.id.detail_week).performClick();
        // Runs queued main-thread work so the week's rows are loaded before the list is read.
        ShadowLooper.idleMainLooper();
        return ((RecyclerView) detail.findViewById(R.id.detail_recycler_view)).getChildAt(0);
    }

    @Test
    public void sleepWeekDrawsABarPerNight() throws Exception {
        // Picks two nights in this week, both in 0 to 6: TODAY 0 gives 1 and 3, TODAY 3 gives 4
        // and 6, and TODAY 6 gives 3 and 5.
        int d = TODAY < 4 ? TODAY + 1 : TODAY - 3;
        for (int day : new int[]{d, d + 2}) {
            long ts = at(day, 7);
            // All three durations are non-zero, so each night yields three bands.
            DbUtils.get().getDaoSession().getSleepDataDao().insert(new SleepData(null, "AA", "tom", ts, DateUtils.millis2Time(ts * 1000, "yyyy-MM-dd"), 120, 300, 60));
        }
        View row = week(DetailActivity.TYPE_SLEEP);
        // The week row shows the histogram; the day chart view is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.detail_sleepChartView).getVisibility());
        SleepHistogramView chart = row.findViewById(R.id.detail_sleepHistogramView);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Robolectric skips drawRect(RectF): a recording canvas replaces the cache.
        float margin = WindowUtils.dipToPx(mApp, 10);
        // Slot spacing that maps a bar's centre back to its weekday, e.g. width 720 and margin 30
        // give 110 px, and a centre at 250 gives slot 2.
        float width = (chart.getWidth() - 2 * margin) / 6;
        List<Integer> slots = new ArrayList<>();
        Canvas recorder = new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                slots.add(Math.round((rect.centerX() - margin) / width));
            }
        };
        Field cache = SleepHistogramView.class.getDeclaredField("mCacheCanvas");
        cache.setAccessible(true);
        // The view draws through this private canvas field, so the recorder must replace it before
        // draw is called.
        cache.set(chart, recorder);
        chart.draw(recorder);
        // Per day a wake, a light and a deep band at its weekday.
        Collections.sort(slots);
        assertEquals(List.of(d, d, d, d + 2, d + 2, d + 2), slots);
        chart.layout(0, 0, 0, 0); // a collapsed layout pass
    }

    @Test
    public void stepWeekAddsEachDaysNewestTotal() throws Exception {
        // Two readings today, one two days on (mod 7) and one last Sunday; the total 5000 is
        // today's newer 3000 plus 2000, so the older reading and last week's are not added.
        for (int[] r : new int[][]{{TODAY, 8, 1000}, {TODAY, 9, 3000}, {(TODAY + 2) % 7, 8, 2000}, {-1, 8, 9999}}) {
            long ts = at(r[0], r[1]);
            DbUtils.get().getDaoSession().getStepDataDao().insert(new StepData(null, "AA", "tom", ts, DateUtils.millis2Time(ts * 1000, "yyyy-MM-dd"), r[2], 0, 0));
        }
        TextView total = week(DetailActivity.TYPE_STEP).findViewById(R.id.total_title_tv);
        assertEquals("5000", total.getText().toString());
    }

    @Test
    public void temperatureTitleReadsInDegrees() throws Exception {
        long ts = at(TODAY, 8);
        DbUtils.get().getDaoSession().getThermometerDataDao().insert(new ThermometerData(null, "AA", "tom", ts, DateUtils.millis2Time(ts * 1000, "yyyy-MM-dd"), 36.6f));
        View title = week(DetailActivity.TYPE_THERMOMETER);
        // The temperature title shows the value with its degree unit and hides the explanatory
        // text.
        assertEquals(List.of("36.6", "°C", View.GONE), List.of(((TextView) title.findViewById(R.id.heart_title_heart)).getText().toString(),
                ((TextView) title.findViewById(R.id.heart_title_heart_unit)).getText().toString(), title.findViewById(R.id.heart_title_text).getVisibility()));
    }
}
