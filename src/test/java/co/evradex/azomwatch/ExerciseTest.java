/*
 * Tests the Exercise tab of the main screen for user ann, with workouts either reported through
 * the Bluetooth manager or inserted straight into the sport table. openExercise must run before
 * rows, row or openDetail, since these all read the activity it stores in mMain. rows forces a
 * measure and layout of the list at a fixed size, so its children exist without a real window,
 * then reads one text per row. The tests cover the sport-type filter, the day, week and month
 * periods, deletion, and the detail screen with its values in both unit systems and the track
 * points it passes to the map.
 */
package co.evradex.azomwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.bean.daoBean.SportDetailData;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.greendao.SportDetailDataDao;
import co.evradex.azomwatch.mvp.view.activity.MainActivity;
import co.evradex.azomwatch.mvp.view.activity.SportDetailActivity;
import co.evradex.azomwatch.mvp.view.fragment.SportDetailFragment;
import co.evradex.azomwatch.tool.DateUtils;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.bluetooth.HPlusBleManager;

import com.amap.api.maps.MapView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExerciseTest extends AppTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Three points, matching the track size of 3 asserted in the detail test.
     */
    private static final String TRACK = "22.5|113.9,22.6|114.0,22.7|114.1";

    private Activity mMain;

    /** Logged in as "ann", the main screen on its Exercise tab. */
    private void openExercise() {
        SPUtils.put(mApp, "is_login", true);
        SPUtils.put(mApp, "userName", "ann");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab layout's first child holds the tabs; index 1 is the Exercise tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mMain.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows(int textId) {
        RecyclerView list = mMain.findViewById(R.id.exercise_recycler_view);
        // An exact 1080 by 20000 size is tall enough for every row these tests create to be laid
        // out, so getChildCount covers them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private View row(int index) {
        // Called for its layout pass, so the child at index exists before it is read.
        rows(R.id.item_exercise_type);
        return ((RecyclerView) mMain.findViewById(R.id.exercise_recycler_view)).getChildAt(index);
    }

    private static SportDetailDataDao dao() {
        return DbUtils.get().getDaoSession().getSportDetailDataDao();
    }

    /** A 30 min, 5 km workout of "ann" at noon of the day. */
    private static String insert(Calendar day, int type, String user, String track) {
        day.set(Calendar.HOUR_OF_DAY, 12);
        // Returned so callers can search the listed time texts for this day.
        String date = DateUtils.getCurrentDate(day.getTime());
        dao().insert(new SportDetailData(null, MAC, user, day.getTimeInMillis() / 1000, date, type, 1800, 5000f,
                300f, 6000, "70|0,80|0,90|0", track));
        return date;
    }

    private static Calendar day(int field, int value, int plusDays) {
        Calendar c = Calendar.getInstance();
        // Sets the field within the current week or month, then shifts: day(DAY_OF_WEEK, firstDay,
        // -1) is the last day of the previous week.
        c.set(field, value);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c;
    }

    @Test
    public void watchWorkoutsListAndFilterBySportType() throws Exception {
        openExercise();
        HPlusBleManager.get().connect(MAC);
        // Reports can be sent only once the connection is ready.
        waitFor(() -> HPlusBleManager.get().isReady());
        long now = System.currentTimeMillis() / 1000;
        // Ten minutes and two hours ago; the newer one is listed first, and the assertion shows
        // type 3 listed as Cycling and type 7 as Swimming.
        HPlusBleManager.get().reportSportData(now - 600, 3, 1800, 5000f, 300f, 6000, "", TRACK);
        HPlusBleManager.get().reportSportData(now - 7200, 7, 1200, 800f, 150f, 0, "", "");
        waitFor(() -> rows(R.id.item_exercise_type).size() == 2);
        assertEquals(List.of("Cycling", "Swimming"), rows(R.id.item_exercise_type));
        assertEquals("00:30:00", rows(R.id.item_exercise_duration).get(0));

        ((Spinner) mMain.findViewById(R.id.exercise_type_spinner)).setSelection(1 + 7);
        waitFor(() -> rows(R.id.item_exercise_type).size() == 1);
        assertEquals(List.of("Swimming"), rows(R.id.item_exercise_type));
    }

    @Test
    public void weekAndMonthPickTheirDays() throws Exception {
        // Week bounds follow the locale's first weekday; a workout is placed on each side of every
        // week and month edge.
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        String beforeWeek = insert(day(Calendar.DAY_OF_WEEK, firstDay, -1), 3, "ann", "");
        String weekStart = insert(day(Calendar.DAY_OF_WEEK, firstDay, 0), 3, "ann", "");
        String weekEnd = insert(day(Calendar.DAY_OF_WEEK, firstDay, 6), 3, "ann", "");
        String afterWeek = insert(day(Calendar.DAY_OF_WEEK, firstDay, 7), 3, "ann", "");
        String beforeMonth = insert(day(Calendar.DAY_OF_MONTH, 1, -1), 3, "ann", "");
        String monthStart = insert(day(Calendar.DAY_OF_MONTH, 1, 0), 3, "ann", "");
        Calendar last = day(Calendar.DAY_OF_MONTH, 1, 0);
        last.add(Calendar.MONTH, 1);
        // First of the month plus one month minus one day is the month's last day; the clone keeps
        // that date before last moves on to the next month's first.
        last.add(Calendar.DAY_OF_MONTH, -1);
        String monthEnd = insert((Calendar) last.clone(), 3, "ann", "");
        last.add(Calendar.DAY_OF_MONTH, 1);
        String afterMonth = insert(last, 3, "ann", "");
        openExercise();

        mMain.findViewById(R.id.exercise_week).performClick();
        // The wait ends once the previous week's workout is no longer listed.
        waitFor(() -> !rows(R.id.item_exercise_time).toString().contains(beforeWeek));
        String week = rows(R.id.item_exercise_time).toString();
        assertTrue(week.contains(weekStart) && week.contains(weekEnd));
        assertFalse(week.contains(afterWeek));

        mMain.findViewById(R.id.exercise_month).performClick();
        // The week never holds both ends of the month.
        waitFor(() -> rows(R.id.item_exercise_time).toString().contains(monthStart)
                && rows(R.id.item_exercise_time).toString().contains(monthEnd));
        String month = rows(R.id.item_exercise_time).toString();
        assertFalse(month.contains(beforeMonth) || month.contains(afterMonth));
    }

    @Test
    public void dayShowsTodayOfTheLoggedInUserOnly() throws Exception {
        // Only ann's workout from today matches both the user and the day; bob's and the previous
        // month's one are left out.
        insert(Calendar.getInstance(), 3, "ann", "");
        insert(Calendar.getInstance(), 7, "bob", "");
        insert(day(Calendar.DAY_OF_MONTH, 1, -1), 7, "ann", "");
        openExercise();
        mMain.findViewById(R.id.exercise_day).performClick();
        waitFor(() -> rows(R.id.item_exercise_type).equals(List.of("Cycling")));
    }

    @Test
    public void deletingRemovesTheWorkoutFromDatabaseAndList() throws Exception {
        insert(Calendar.getInstance(), 3, "ann", "");
        insert(day(Calendar.DAY_OF_MONTH, 1, -1), 7, "ann", "");
        openExercise();
        waitFor(() -> rows(R.id.item_exercise_type).size() == 2);
        // Row 0 is today's Cycling workout, so the Swimming one is what remains.
        row(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
        waitFor(() -> dao().count() == 1);
        assertEquals(List.of("Swimming"), rows(R.id.item_exercise_type));
        assertEquals(7, dao().loadAll().get(0).getSportType());
    }

    private Activity openDetail() throws Exception {
        row(0).performClick();
        Activity detail = follow(SportDetailActivity.class);
        // The detail loads asynchronously; its first value field is filled once it is done.
        waitFor(() -> ((TextView) detail.findViewById(R.id.sport_1)).getText().length() > 0);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The points handed to the AMap (it draws nothing under Robolectric, so its fragment's list is read). */
    private static List<?> track(Activity detail) throws Exception {
        return (List<?>) field(detail, "gpsList");
    }

    private static Object field(Activity detail, String name) throws Exception {
        // The fragment's fields are private, so they are read by reflection.
        Object fragment = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.sport_detail_container);
        Field field = SportDetailFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(fragment);
    }

    @Test
    public void detailShowsMetricAndImperialValuesAndPassesTheTrack() throws Exception {
        insert(Calendar.getInstance(), 3, "ann", TRACK);
        openExercise();
        waitFor(() -> rows(R.id.item_exercise_type).size() == 1);
        assertEquals(List.of("5.00 km"), rows(R.id.item_exercise_distance));

        Activity detail = openDetail();
        // 5000 metres shows as 5.00 km; 30 minutes over 5 km gives the pace 6.0.
        assertEquals("5.00 Distance (km)", text(detail, R.id.sport_1) + " " + text(detail, R.id.sport_1_unit));
        assertEquals("300.0", text(detail, R.id.sport_2));
        assertEquals("30.0", text(detail, R.id.sport_3));
        assertEquals("6.0 Pace (min per km/mi)", text(detail, R.id.sport_4) + " " + text(detail, R.id.sport_4_unit));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mapView).getVisibility());
        assertEquals(3, track(detail).size());

        // the page's view rebuilt: the same track on the new map
        FragmentManager pages = ((FragmentActivity) detail).getSupportFragmentManager();
        Fragment page = pages.findFragmentById(R.id.sport_detail_container);
        // Detaching and attaching rebuilds the fragment's view; the checks below expect the same
        // three points and the map of the new MapView.
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        // An effectively final copy for the lambda.
        Activity rebuilt = detail;
        waitFor(() -> text(rebuilt, R.id.sport_1).length() > 0);
        assertEquals(3, track(detail).size());
        assertSame(((MapView) detail.findViewById(R.id.mapView)).getMap(), field(detail, "aMap"));

        SPUtils.put(mApp, "metric", false);
        EventBus.getDefault().post(new MessageEvent("update_metric"));
        // Checked without waiting: the list already shows miles after the event is posted, 5000 m
        // being about 3.11 mi.
        assertEquals(List.of("3.11 mi"), rows(R.id.item_exercise_distance));
        detail = openDetail();
        assertEquals("3.11 Distance (mi)", text(detail, R.id.sport_1) + " " + text(detail, R.id.sport_1_unit));
        // 30 minutes over about 3.107 mi gives 9.7 min per mile.
        assertEquals("9.7", text(detail, R.id.sport_4));
    }

    @Test
    public void workoutWithoutTrackShowsNoRoute() throws Exception {
        insert(Calendar.getInstance(), 3, "ann", "");
        SportDetailData record = dao().loadAll().get(0);
        // The stored record's sportDetails is emptied before the screen opens.
        record.setSportDetails("");
        dao().update(record);
        openExercise();
        waitFor(() -> rows(R.id.item_exercise_type).size() == 1);
        Activity detail = openDetail();
        assertEquals(List.of("6.0", "10.0", "--"), List.of(text(detail, R.id.sport_4), text(detail, R.id.sport_5), text(detail, R.id.sport_7)));
        assertEquals(View.GONE, detail.findViewById(R.id.mapView).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.google_mapView).getVisibility());
        // With no track, both map views are hidden and the fragment receives no points.
        assertTrue(track(detail).isEmpty());
    }
}
