/*
 * Drives the home list and its detail screens end to end: each test logs a user in through shared
 * preferences, connects the watch manager and feeds it records through its report methods. The
 * records are awaited in the database or in the rendered rows, then the home RecyclerView is laid
 * out by row() and single cards are read by view type and text id. Clicking a card and passing the
 * expected screen class to follow() leads to DetailActivity or HRVDetailActivity, whose lists and
 * charts are checked the same way, with chart bars counted from the shadow canvas's rectangle
 * history. loginAndConnect() must run before any report, since it sets mWatch.
 */
package co.evradex.azomwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.adapter.DetailAdapter;
import co.evradex.azomwatch.adapter.HomeTodayAdapter;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.view.activity.DetailActivity;
import co.evradex.azomwatch.mvp.view.activity.HRVDetailActivity;
import co.evradex.azomwatch.mvp.view.activity.MainActivity;
import co.evradex.azomwatch.mvp.view.fragment.HomeFragment;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.widgets.ColumnChartView;
import co.evradex.azomwatch.widgets.SleepChartView;
import co.evradex.bluetooth.HPlusBleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.Calendar;

public class HomeTest extends AppTest {

    /**
     * Set by loginAndConnect(); every test calls that first, so the report calls never see null.
     */
    private HPlusBleManager mWatch;

    /** Logs "tom" in as LoginPresenter does and connects the watch. */
    private void loginAndConnect() throws Exception {
        SPUtils.put(mApp, "is_login", true);
        SPUtils.put(mApp, "userName", "tom");
        // Writes the user info just read back through UserManager, after the login flag and user
        // name are already in preferences.
        UserManager.get().setUserInfo(UserManager.get().getUserInfo());
        mWatch = HPlusBleManager.get();
        mWatch.connect("AA:BB:CC:DD:EE:01");
        waitFor(() -> mWatch.isReady());
    }

    /** Today at that time, in seconds. */
    private static long today(int hour, int minute) {
        // Keeps today's date and the current milliseconds and replaces only hour, minute and
        // second; the division by 1000 drops the milliseconds, so today(8, 10) is 08:10:00 today
        // in epoch seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private void reportSteps() throws Exception {
        // Counting up from the current total lets the wait below work whatever rows already exist;
        // it passes once each of the three reports is stored as its own row.
        long stored = DbUtils.get().getDaoSession().getStepDataDao().count();
        // The readings are running day totals: 1000 steps at 08:10, 2500 at 08:50 and 3000 at
        // 09:30, the last with distance 2100 and 120 calories, which the home card shows as 2.1 KM
        // and 120.0 Kal.
        mWatch.reportStepData(today(8, 10), 1000, 700, 40);
        mWatch.reportStepData(today(8, 50), 2500, 1750, 100);
        mWatch.reportStepData(today(9, 30), 3000, 2100, 120);
        waitFor(() -> DbUtils.get().getDaoSession().getStepDataDao().count() == stored + 3);
    }

    private RecyclerView home() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity adds HomeFragment under its class name as tag, so the lookup finds it once
        // setup() has run through resume.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        return home.getView().findViewById(R.id.home_recycler_view);
    }

    /** Lays the whole list out and gives the row of that view type. */
    private static View row(RecyclerView list, int viewType) {
        // An exact 20000-pixel height lets every row be laid out, so
        // findViewHolderForAdapterPosition returns a holder instead of null for rows below the
        // screen; laying out again on each call also applies any pending adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Reached when the adapter has no item of that type, failing the calling test.
        throw new AssertionError("no row of type " + viewType);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView detailList() {
        return follow(DetailActivity.class).findViewById(R.id.detail_recycler_view);
    }

    @Test
    public void homeShowsDashesThenTodaysRecordsAsTheWatchReports() throws Exception {
        loginAndConnect();
        // A record dated yesterday (86400 seconds before 09:00 today) must not reach today's
        // cards; the count of 1 means the table was empty before it.
        mWatch.reportStepData(today(9, 0) - 86400, 5000, 3000, 150);
        waitFor(() -> DbUtils.get().getDaoSession().getStepDataDao().count() == 1);
        RecyclerView list = home();
        // Waiting on the distance text lets the card load before the empty forms are checked; the
        // HRV card hides its value layout instead of showing dashes.
        waitFor(() -> "-- KM".equals(text(row(list, HomeTodayAdapter.TYPE_TODAY_STEP), R.id.recycler_home_item_tv_distance)));
        View step = row(list, HomeTodayAdapter.TYPE_TODAY_STEP);
        assertEquals("0", text(step, R.id.recycler_home_item_tv_desc));
        assertEquals("-- Kal", text(step, R.id.recycler_home_item_tv_kal));
        assertEquals("--h --m", text(row(list, HomeTodayAdapter.TYPE_TODAY_SLEEP), R.id.recycler_home_item_tv_desc));
        assertEquals("--", text(row(list, HomeTodayAdapter.TYPE_TODAY_OXYGEN), R.id.recycler_home_item_detail_2_tv));
        assertEquals(View.GONE, row(list, HomeTodayAdapter.TYPE_TODAY_HRV).findViewById(R.id.recycler_home_item_ll).getVisibility());
        assertEquals("--", text(row(list, HomeTodayAdapter.TYPE_TODAY_SPORT), R.id.header_sport_duration));

        reportSteps();
        // 120 + 300 + 35 = 455 minutes, shown as 07h 35m.
        mWatch.reportSleepData(today(7, 0), 120, 300, 35);
        mWatch.reportOxygenData(today(10, 0), 97);
        mWatch.reportHrvData(today(10, 5), 45);
        // Type 1 picks the second entry of the sport_type array; 2345 is shown as 2.35 and 150 as
        // 150.0.
        mWatch.reportSportData(today(11, 0), 1, 1800, 2345, 150, 2800, "", "");
        // Waits on the HRV value and a filled sport duration, the last two reports, before the
        // other cards are asserted.
        waitFor(() -> "45".equals(text(row(list, HomeTodayAdapter.TYPE_TODAY_HRV), R.id.recycler_home_item_detail_1_tv))
                && !"--".equals(text(row(list, HomeTodayAdapter.TYPE_TODAY_SPORT), R.id.header_sport_duration)));
        step = row(list, HomeTodayAdapter.TYPE_TODAY_STEP);
        assertEquals("3000", text(step, R.id.recycler_home_item_tv_desc));
        assertEquals("2.1 KM", text(step, R.id.recycler_home_item_tv_distance));
        assertEquals("120.0 Kal", text(step, R.id.recycler_home_item_tv_kal));
        assertEquals("07h 35m", text(row(list, HomeTodayAdapter.TYPE_TODAY_SLEEP), R.id.recycler_home_item_tv_desc));
        assertEquals("97", text(row(list, HomeTodayAdapter.TYPE_TODAY_OXYGEN), R.id.recycler_home_item_detail_2_tv));
        View sport = row(list, HomeTodayAdapter.TYPE_TODAY_SPORT);
        assertEquals(mApp.getResources().getStringArray(R.array.sport_type)[1], text(sport, R.id.header_sport_type));
        assertEquals("11:00", text(sport, R.id.header_sport_time));
        assertEquals("2.35", text(sport, R.id.header_sport_distance));
        assertEquals("150.0", text(sport, R.id.header_sport_calorie));
    }

    @Test
    public void stepCardOpensDetailWithDayTotalMaximumAndChart() throws Exception {
        loginAndConnect();
        reportSteps();
        RecyclerView home = home();
        // Waits until the card shows the newest total, 3000, before opening the detail.
        waitFor(() -> "3000".equals(text(row(home, HomeTodayAdapter.TYPE_TODAY_STEP), R.id.recycler_home_item_tv_desc)));
        row(home, HomeTodayAdapter.TYPE_TODAY_STEP).performClick();
        RecyclerView list = detailList();
        View chartRow = row(list, DetailAdapter.TYPE_STEP_CHART);
        // The day total is the newest cumulative reading, not the sum 6500 of the three reports.
        assertEquals("3000", text(chartRow, R.id.total_title_tv));
        View detail = row(list, DetailAdapter.TYPE_DETAIL);
        // Hour 8 grew by 2500, hour 9 by 500; 80 minutes of walking; the newest totals.
        assertEquals("2500", text(detail, R.id.detail_first_tv));
        assertEquals("2.1", text(detail, R.id.detail_second_tv));
        assertEquals("80", text(detail, R.id.detail_third_tv));
        assertEquals("120.0", text(detail, R.id.detail_four_tv));

        ColumnChartView chart = chartRow.findViewById(R.id.detail_step_columnChartView);
        // The bitmap takes the laid-out chart's size, so drawing covers the whole view.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
        // 24 rectangles, one per hour of the day, so rectangle index i is hour i's bar.
        assertEquals(24, shadow.getRectPaintHistoryCount());
        RectF hour8 = shadow.getDrawnRect(8).rect;
        RectF hour9 = shadow.getDrawnRect(9).rect;
        assertTrue(hour8.height() > 0);
        // Hour 9's increase of 500 is a fifth of hour 8's 2500, so the bar heights keep that ratio
        // within half a pixel.
        assertEquals(hour8.height() / 5, hour9.height(), 0.5f);
    }

    @Test
    public void sleepCardOpensDetailWithTheNightsTotalsAndBars() throws Exception {
        loginAndConnect();
        // The detail matches the 07:00 report alone: 120, 300 and 35 minutes give 2.0, 5.0 and 0.6
        // hours (35/60 rounded) and 7.6 in all (455/60 rounded); adding the 01:00 report would
        // give 10.3.
        mWatch.reportSleepData(today(1, 0), 60, 100, 10);
        mWatch.reportSleepData(today(7, 0), 120, 300, 35);
        // Waiting on the table count keeps the click from running before both records are stored.
        waitFor(() -> DbUtils.get().getDaoSession().getSleepDataDao().count() == 2);
        row(home(), HomeTodayAdapter.TYPE_TODAY_SLEEP).performClick();
        RecyclerView list = detailList();
        View chartRow = row(list, DetailAdapter.TYPE_SLEEP_CHART);
        assertEquals("7.6", text(chartRow, R.id.total_title_tv));
        View detail = row(list, DetailAdapter.TYPE_DETAIL);
        assertEquals("2.0", text(detail, R.id.detail_first_tv));
        assertEquals("5.0", text(detail, R.id.detail_second_tv));
        assertEquals("0.6", text(detail, R.id.detail_four_tv));
        SleepChartView chart = chartRow.findViewById(R.id.detail_sleepChartView);
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // Two hours with sleep, each a wake, light and deep band.
        assertEquals(6, ((ShadowLegacyCanvas) shadowOf(canvas)).getRectPaintHistoryCount());
    }

    @Test
    public void hrvCardOpensHrvScreenWithTheStoredSdnn() throws Exception {
        loginAndConnect();
        mWatch.reportHrvData(today(10, 5), 45);
        RecyclerView home = home();
        // The home card reading 45 shows the record is stored before the HRV screen is opened.
        waitFor(() -> "45".equals(text(row(home, HomeTodayAdapter.TYPE_TODAY_HRV), R.id.recycler_home_item_detail_1_tv)));
        row(home, HomeTodayAdapter.TYPE_TODAY_HRV).performClick();
        HRVDetailActivity hrv = follow(HRVDetailActivity.class);
        // The HRV screen fills in after it starts, so its value layout is awaited rather than read
        // at once.
        waitFor(() -> hrv.findViewById(R.id.hrv_detail_value_layout).getVisibility() == View.VISIBLE);
        assertEquals("45", ((TextView) hrv.findViewById(R.id.hrv_detail_value)).getText().toString());
        assertEquals(View.GONE, hrv.findViewById(R.id.hrv_detail_empty).getVisibility());
    }

    @Test
    public void hrvScreenShowsEmptyStateWithoutRecord() throws Exception {
        loginAndConnect();
        RecyclerView home = home();
        // No HRV record exists, so the screen must end on its empty view.
        row(home, HomeTodayAdapter.TYPE_TODAY_HRV).performClick();
        HRVDetailActivity hrv = follow(HRVDetailActivity.class);
        waitFor(() -> hrv.findViewById(R.id.hrv_detail_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hrv.findViewById(R.id.hrv_detail_value_layout).getVisibility());
    }

    @Test
    public void liveReadingsFillTheirCardsUntilTheWatchIsGone() throws Exception {
        loginAndConnect();
        RecyclerView list = home();
        // Before any live reading the heart card shows dashes.
        assertEquals("--", text(row(list, HomeTodayAdapter.TYPE_TODAY_HEART), R.id.recycler_home_item_detail_1_tv));
        mWatch.reportRealHeart(72);
        // 121 and 79 land in the blood card's first and second detail fields.
        mWatch.reportRealBlood(121, 79);
        waitFor(() -> "72".equals(text(row(list, HomeTodayAdapter.TYPE_TODAY_HEART), R.id.recycler_home_item_detail_1_tv)));
        View blood = row(list, HomeTodayAdapter.TYPE_TODAY_BLOOD);
        assertEquals("121", text(blood, R.id.recycler_home_item_detail_1_tv));
        assertEquals("79", text(blood, R.id.recycler_home_item_detail_2_tv));
        mWatch.disConnectDevice();
        waitFor(() -> !mWatch.isConnected());
        // Forces every card to rebind now that the watch is disconnected; the live cards then
        // return to dashes instead of keeping the last readings.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("--", text(row(list, HomeTodayAdapter.TYPE_TODAY_HEART), R.id.recycler_home_item_detail_1_tv));
        assertEquals("--", text(row(list, HomeTodayAdapter.TYPE_TODAY_BLOOD), R.id.recycler_home_item_detail_1_tv));
    }
}
