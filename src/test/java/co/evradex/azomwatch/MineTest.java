/*
 * Exercises the Mine tab's settings screens against a real account and the watch manager's list of
 * sent commands. Before each test an account is registered and logged in over HTTP, its token set
 * on the local user, and the watch connected with the sent-command list cleared. Screens are
 * CommonMineActivity instances built with a row type extra: open() builds one, row() finds a row
 * by type, and edit() drives that row's dialog. Results are checked in three places: the user row
 * reloaded from the database by user(), the command list mSent, and the account data file read by
 * pushed().
 */
package co.evradex.azomwatch;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.adapter.MineInfoAdapter;
import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.bean.daoBean.UserInfo;
import co.evradex.azomwatch.common.NotificationService;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.view.activity.*;
import co.evradex.azomwatch.mvp.view.fragment.*;
import co.evradex.azomwatch.tool.*;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.DeviceInfoData;

import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

public class MineTest extends AppTest {

    /**
     * Read and cleared by the tests; each entry is a command's call text, such as
     * setHeightCommand(180).
     */
    private List<String> mSent;

    @Before
    public void loginAndConnect() throws Exception {
        // The same fields serve both the register and the login request.
        Map<String, String> account = Map.of("userName", "amy", "password", "pw", "email", "a@x.com");
        HttpUtils.post(mApp, "/user/register", account, BaseEntity.class);
        // The registration response is ignored; the login response's token is set on the local
        // user before it is saved.
        String token = HttpUtils.post(mApp, "/user/login", account, BaseEntity.class).getToken();
        SPUtils.put(mApp, "is_login", true);
        SPUtils.put(mApp, "userName", "amy");
        UserManager.get().getUserInfo().setToken(token);
        UserManager.get().setUserInfo(UserManager.get().getUserInfo());
        mSent = HPlusBleManager.get().getSendCommand().getSentCommands();
        connect();
    }

    private void connect() {
        HPlusBleManager.get().connect("AA:BB:CC:DD:EE:01");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after idling drops whatever the connection itself sent, so tests count only
        // their own commands.
        mSent.clear();
    }

    @Test
    public void everySettingsScreenListsTheRowsOfItsFile() throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts MineFragment alone, without the main screen's tabs;
        // commitNow adds it at once.
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        RecyclerView rows = tab.findViewById(R.id.mine_recycler_view);
        assertRows("mine.json", rows);
        // These rows open a CommonMineActivity when clicked; 1023 and 1024 are opened directly
        // with their type instead.
        for (int type : new int[]{1004, 1019, 1026, 1038}) {
            row(rows, type).performClick();
            assertRows("mine_" + type + ".json", follow(CommonMineActivity.class).findViewById(R.id.recyclerView));
        }
        for (int type : new int[]{1023, 1024}) {
            assertRows("mine_" + type + ".json", open(type).findViewById(R.id.recyclerView));
        }
    }

    @Test
    public void profileEditIsSavedSentAndPushedButAnEmptyNicknameIsRefused() throws Exception {
        CommonMineActivity screen = open(1004);
        // Each entry is a row type, the value to enter, then the account key and the text it
        // should hold; two-element entries are edits that must be refused.
        Object[][] edits = {{1008, 1, "gender", "false"}, {1010, 179, "height", "180"}, {1011, 74, "weight", "75"},
                {1009, 1985, "birthYear", "1985"}, {1007, "  "}, {1007, "Amy W", "nickname", "Amy W"}};
        for (Object[] edit : edits) {
            edit(screen, (int) edit[0], edit[1]);
            if (edit.length > 2) {
                // Wheel values turn into stored values: row 1010 at 179 is pushed as height 180,
                // 1011 at 74 as weight 75, and 1008 at 1 as gender false.
                waitFor(() -> pushed((String) edit[2], (String) edit[3]));
            } else {
                // A blank nickname shows the not-null toast and leaves the nickname as the user
                // name amy.
                assertEquals(asList(mApp.getString(R.string.username_is_not_null), "amy"),
                        asList(ShadowToast.getTextOfLatestToast(), user().getNickname()));
            }
        }
        UserInfo u = user();
        assertEquals(asList(false, 180, 75, 1985, "Amy W"),
                asList(u.getGender(), u.getHeight(), u.getWeight(), u.getBirthyear(), u.getNickname()));
        // Only sex, height, weight and age reach the watch, in edit order; the birth year goes out
        // as the age the user row computes, and the nickname is not sent.
        assertEquals(asList("setSexCommand(false)", "setHeightCommand(180)", "setWeightCommand(75)",
                "setAgeCommand(" + u.getAge() + ")"), mSent);
    }

    @Test
    public void goalsAndSedentaryReminderAreSavedAndSentOnlyOnSave() throws Exception {
        CommonMineActivity goals = open(1026);
        edit(goals, 1030, 5);
        edit(goals, 1033, 10);
        // Wheel edits change nothing until saved: the step goal is still 8000 and nothing is sent.
        assertEquals(asList(8000, 0), asList(user().getStepGoal(), mSent.size()));
        goals.onClickRightTitle();
        // Saving sends the step goal, then one combined goal command, stores a step goal of 10000
        // and a run goal of 15, and closes the screen.
        assertEquals(asList("setStepGoalCommand(10000)", "setForgingGoalCommand(5000,15,5000,10,10,5000)"), mSent);
        assertEquals(asList(10000, 15, true), asList(user().getStepGoal(), user().getRunGoal(), goals.isFinishing()));

        mSent.clear();
        CommonMineActivity sedentary = open(1024);
        // The switch click turns the reminder on; 1045 set to 1, 7, 30 gives end time 07:30 with
        // the morning flag false, which the command sends as 19,30, while 1046 set to 0 leaves an
        // interval of 45.
        row(sedentary, 1043).findViewById(R.id.iv_content_switch).performClick();
        edit(sedentary, 1045, 1, 7, 30);
        edit(sedentary, 1046, 0);
        // Before saving, the stored switch is still off and nothing has been sent.
        assertEquals(asList(false, 0), asList(user().getSedentaryReminderSwitch(), mSent.size()));
        sedentary.onClickRightTitle();
        assertEquals(asList("sendSedentaryCommand(true,45,9,0,19,30)"), mSent);
        UserInfo u = user();
        assertEquals(asList(true, "07:30", false, 45), asList(u.getSedentaryReminderSwitch(),
                u.getSedentaryReminderEndTime(), u.getIsSedentaryReminderEndTimeMorning(), u.getSedentaryReminderInterval()));

        mSent.clear();
        sedentary = open(1024);
        // Reopening loads the saved settings, so one more click turns the switch off and the same
        // times go out with false.
        row(sedentary, 1043).findViewById(R.id.iv_content_switch).performClick();
        sedentary.onClickRightTitle();
        assertEquals(asList("sendSedentaryCommand(false,45,9,0,19,30)"), mSent);
    }

    @Test
    public void alarmScreenSavesTimeAndRepeatDaysAndSendsThem() throws Exception {
        AlarmClockReminderActivity alarm = Robolectric.buildActivity(AlarmClockReminderActivity.class).setup().get();
        alarm.findViewById(R.id.alarm_clock_switch).performClick();
        alarm.findViewById(R.id.alarm_clock_time_layout).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(15, 5);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        alarm.findViewById(R.id.alarm_clock_repeat_layout).performClick();
        Intent request = shadowOf(alarm).getNextStartedActivityForResult().intent;
        RepeatActivity repeat = Robolectric.buildActivity(RepeatActivity.class, request).setup().get();
        // Rows 0 and 2 of the repeat list are selected, stored as 1,0,1,0,0,0,0.
        rowAt(repeat.findViewById(R.id.recyclerView), 0).performClick();
        rowAt(repeat.findViewById(R.id.recyclerView), 2).performClick();
        repeat.findViewById(R.id.base_right_icon).performClick();
        // The repeat screen's result is handed back as if that screen had finished.
        shadowOf(alarm).receiveResult(request, Activity.RESULT_OK, shadowOf(repeat).getResultIntent());
        assertEquals(0, mSent.size());
        alarm.onClickRightTitle();
        UserInfo u = user();
        // 15:05 is sent in 24-hour form but stored as 03:05 with the morning flag false.
        assertEquals(asList("setAlarmClock(15,5)", true, "03:05", false, "1,0,1,0,0,0,0"), asList(mSent.get(0),
                u.getAlarmClockSwitch(), u.getAlarmClockData(), u.getIsAlarmClockDataMorning(),
                DbUtils.get().getDaoSession().getAlarmClockDataDao().loadAll().get(0).getRepeat()));

        // the alarm rows of the settings screen: the picker, then the switch alone
        mSent.clear();
        CommonMineActivity screen = open(1023);
        // The first wheel at 0 leaves 7:30 unshifted, so setAlarmClock(7,30) is sent on save.
        edit(screen, 1042, 0, 7, 30);
        screen.onClickRightTitle();
        screen = open(1023);
        View alarmSwitch = row(screen, 1041).findViewById(R.id.iv_content_switch);
        alarmSwitch.performClick();
        // Two clicks leave the switch as it was, and saving sends the saved 7:30 again, giving the
        // second identical command.
        alarmSwitch.performClick();
        screen.onClickRightTitle();
        assertEquals(asList("setAlarmClock(7,30)", "setAlarmClock(7,30)"), mSent);
    }

    @Test
    public void unitRowsSwitchMetricAndImperial() throws Exception {
        CommonMineActivity screen = open(1038);
        for (boolean metric : new boolean[]{false, true}) {
            // Row 1039 selects metric and 1040 imperial; the preference, the user row and which
            // row shows its check icon must all agree.
            row(screen, metric ? 1039 : 1040).performClick();
            // The default !metric makes a missing preference fail the check.
            assertEquals(asList(metric, metric, metric, !metric), asList(SPUtils.get(mApp, "metric", !metric), user().getMetric(),
                    row(screen, 1039).findViewById(R.id.unit_iv).isShown(), row(screen, 1040).findViewById(R.id.unit_iv).isShown()));
        }
    }

    @Test
    public void watchCommandsAreSentOnlyAfterThePrompt() throws Exception {
        CommonMineActivity screen = open(1019);
        // Map.of iterates in no fixed order, so each command is checked on its own after a fresh
        // connect().
        Map<Integer, String> commands = Map.of(1027, "clearHistoryData()", 1029, "sendRestartDeviceCommand()", 1028, "sendShutdownDeviceCommand()");
        for (int type : commands.keySet()) {
            connect();
            row(screen, type).performClick();
            // Clicking the row only shows the prompt; the command goes out on its positive button.
            assertEquals(0, mSent.size());
            prompt(R.id.alert_dialog_positive);
            assertEquals(asList(commands.get(type)), mSent);
        }
        // the raise-hand row's holder recycled for the all-day heart row (switched on)
        row(screen, 1018).findViewById(R.id.iv_content_switch).performClick();
        mSent.clear();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ((MineInfoAdapter) list.getAdapter()).onBindViewHolder((BaseViewHolder) list.getChildViewHolder(row(screen, 1016)), 1);
        assertEquals(asList(false, 0), asList(user().getRaiseHandSwitch(), mSent.size()));
    }

    @Test
    public void unbindDisconnectsAndTellsTheMainScreen() throws Exception {
        // Starts disconnected so MainActivity is built with three tabs; the dial flag lets
        // connect() below add the fourth.
        HPlusBleManager.get().disConnectDevice();
        HPlusBleManager.get().setDeviceInfo(new DeviceInfoData("110", true, "AZ1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTabLayout tabs = main.findViewById(R.id.tabLayout);
        connect();
        assertEquals(4, tabs.getTabCount());
        // With four tabs, index 3 is Mine.
        clickTab(tabs, 3);
        // Row 1021 of screen 1019 unbinds once its prompt is confirmed.
        row(open(1019), 1021).performClick();
        prompt(R.id.alert_dialog_positive);
        shadowOf(Looper.getMainLooper()).idle();
        // After unbinding, the watch is disconnected, the Dial tab is gone and the main screen is
        // back on Home at tab 0.
        assertEquals(asList(false, 3, 0, true), asList(HPlusBleManager.get().isConnected(), tabs.getTabCount(),
                tabs.getCurrentTab(), page(main, HomeFragment.class).isVisible()));
        // Index 1 of the three remaining tabs is Exercise, and the Mine page is hidden again.
        clickTab(tabs, 1);
        assertEquals(asList(1, true, false), asList(tabs.getCurrentTab(),
                page(main, ExerciseFragment.class).isVisible(), page(main, MineFragment.class).isVisible()));
    }

    private static void clickTab(CommonTabLayout tabs, int position) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment page(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void postedNotificationReachesTheWatchOnlyWhileItsAppIsSwitchedOn() {
        // Row 1017's switch in screen 1019 is turned on before the app switch is tried.
        row(open(1019), 1017).findViewById(R.id.iv_content_switch).performClick();
        // findViewById returns the first app switch in the list, the one checked and unchecked
        // below.
        Switch appSwitch = Robolectric.buildActivity(NotificationListActivity.class).setup().get()
                .findViewById(R.id.item_notification_app_switch);
        NotificationService listener = Robolectric.setupService(NotificationService.class);
        Notification notification = new Notification.Builder(mApp, "chat").setContentTitle("Ann").setContentText("Hi").build();
        for (boolean on : new boolean[]{true, false}) {
            appSwitch.setChecked(on);
            // The same notification from this package is posted once with the switch on and once
            // off; only the first reaches the watch, carrying the app name, title and text.
            listener.onNotificationPosted(new StatusBarNotification(mApp.getPackageName(), null, 1, null, 0, 0,
                    notification, Process.myUserHandle(), null, 0));
        }
        assertEquals(asList("sendNotification(" + mApp.getString(R.string.app_name) + ",Ann,Hi)"), mSent);
    }

    @Test
    public void galleryPictureIsCroppedAndSavedAsTheIcon() throws Exception {
        File png = new File(mApp.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 400 by 300 picture, so a 240 by 240 icon shows the crop and scale were applied.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Read permission and mounted storage let the gallery choice start its pick request.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CommonMineActivity screen = open(1004);
        row(screen, 1006).performClick();
        // The second choice of the select dialog starts the picker request.
        prompt(R.id.select_dialog_second);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picked file's URI comes back as the result, which starts the crop request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop screen runs with that request, and its result code and intent are delivered
        // back before the icon is read from the user row.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap icon = ImageUtil.convertStringToBitmap(user().getUserIcon());
        assertEquals(asList(240, 240), asList(icon.getWidth(), icon.getHeight()));
    }

    private CommonMineActivity open(int type) {
        // The type extra selects which rows the screen lists.
        Intent intent = new Intent(mApp, CommonMineActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(CommonMineActivity.class, intent).setup().get();
    }

    /** Taps the row, then types the name into its dialog or turns its picker's wheels, and confirms. */
    private static void edit(Activity screen, int type, Object... values) {
        row(screen, type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A string value means a text dialog; otherwise each value sets one wheel in order, so
        // values must not be empty.
        if (values[0] instanceof String) {
            ((EditText) dialog.findViewById(R.id.edit_text_dialog_et)).setText((String) values[0]);
            prompt(R.id.edit_text_dialog_ok);
            return;
        }
        // Wheels come from the dialog's whole view tree in depth-first order, the order the values
        // are given in.
        List<NumberPicker> wheels = wheels(dialog.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue((int) values[i]);
        }
        prompt(R.id.btnSubmit);
    }

    /**
     * Preorder walk: a view is added before its children, and children in index order.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wheels(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static void prompt(int button) {
        // Looks only in the latest dialog, so a button of an earlier dialog is not found.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The rows of the file in its order, all bound (a title naming no string would throw). */
    private void assertRows(String file, RecyclerView list) throws Exception {
        List<Integer> expected = new ArrayList<>();
        List<Integer> shown = new ArrayList<>();
        // The asset file is the expected list: Gson reads it as MineInfo rows whose types are
        // compared in order with the adapter's.
        for (MineInfo row : new Gson().fromJson(new InputStreamReader(mApp.getAssets().open(file)), MineInfo[].class)) {
            expected.add(row.getType());
        }
        for (MineInfo row : ((MineInfoAdapter) list.getAdapter()).getData()) {
            shown.add(row.getType());
        }
        rowAt(list, shown.size() - 1);
        assertEquals(file, expected, shown);
    }

    private static View row(Activity screen, int type) {
        return row((RecyclerView) screen.findViewById(R.id.recyclerView), type);
    }

    private static View row(RecyclerView list, int type) {
        List<MineInfo> rows = ((MineInfoAdapter) list.getAdapter()).getData();
        int i = 0;
        // A type not in the list ends in an IndexOutOfBoundsException from get.
        while (rows.get(i).getType() != type) {
            i++;
        }
        return rowAt(list, i);
    }

    /** With every row laid out. */
    private static View rowAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The exact 20000-pixel height lays every row out, so the holder exists even for positions
        // below the screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static UserInfo user() {
        // Clearing the session drops cached entities, so the row is read fresh from the database
        // instead of returning an object changed in memory.
        DbUtils.get().getDaoSession().clear();
        return DbUtils.get().getDaoSession().getUserInfoDao().loadAll().get(0);
    }

    /** Whether the server stand-in's data file holds that value in the user's account. */
    private boolean pushed(String key, String value) throws Exception {
        // The data file's location is a private field, read by reflection.
        Field field = mServer.getClass().getDeclaredField("mDataFile");
        field.setAccessible(true);
        String data;
        synchronized (mServer) { // the server rewrites the file while it holds its own lock
            data = Files.readString(((File) field.get(mServer)).toPath());
        }
        // Looks the key up in the first account of the accounts array; a missing key gives null
        // and so false.
        JsonElement stored = JsonParser.parseString(data).getAsJsonObject()
                .getAsJsonArray("accounts").get(0).getAsJsonObject().get(key);
        return stored != null && stored.getAsString().equals(value);
    }
}
