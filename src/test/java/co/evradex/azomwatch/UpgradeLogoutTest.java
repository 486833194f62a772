/*
 * Drives CommonMineActivity end to end: the firmware-upgrade row on the device-settings screen,
 * and the logout and clear-cache rows on the personal-info screen. The helpers open a screen
 * through its type and resId extras, set the simulated watch state on the shared HPlusBleManager
 * singleton, find a row by its MineInfo type and click it, then press the positive button of the
 * latest dialog. Timed steps such as upgrade progress and reconnection advance by idling the main
 * looper, while server replies are polled with waitFor. The watch manager, the preferences and the
 * database are shared singletons, so each test puts the state it needs in place before it clicks.
 */
package co.evradex.azomwatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.bean.MineInfo;
import co.evradex.azomwatch.mvp.view.activity.CommonMineActivity;
import co.evradex.azomwatch.mvp.view.activity.LoginActivity;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.HttpUtils;
import co.evradex.azomwatch.tool.MD5Utils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.DeviceInfoData;

import com.chad.library.adapter.base.BaseQuickAdapter;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeLogoutTest extends AppTest {

    /** Screen 1019 with the watch (server firmware 111) connected at this version and battery. */
    private CommonMineActivity watchScreen(String version, int battery) {
        // The screen is created first, then the device info and battery are set before connect.
        // Idling the looper afterwards lets the posted main-thread callbacks reach the screen.
        CommonMineActivity activity = open(1019, "string_mine_device_setting");
        HPlusBleManager.get().setDeviceInfo(new DeviceInfoData(version, false, "AZOM Watch"));
        HPlusBleManager.get().setBattery(battery);
        HPlusBleManager.get().connect("AA:BB:CC:DD:EE:01");
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private CommonMineActivity open(int type, String resId) {
        // The type extra picks the screen's row set: screen 1019 holds row 1020, and screen 1004
        // holds rows 1047 and 1049.
        Intent intent = new Intent(mApp, CommonMineActivity.class).putExtra("type", type).putExtra("resId", resId);
        return Robolectric.buildActivity(CommonMineActivity.class, intent).setup().get();
    }

    private static void clickRow(CommonMineActivity activity, int type) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Linear search by row type. If no row has the type, data.get throws
        // IndexOutOfBoundsException and the test fails there.
        int position = 0;
        while (((MineInfo) data.get(position)).getType() != type) {
            position++;
        }
        // Scrolling and then idling makes RecyclerView lay out the row. Without this,
        // findViewHolderForAdapterPosition returns null for an off-screen row and the click throws
        // NullPointerException.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean promptShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring the positive-button view tells a confirmation prompt apart from any other
        // latest dialog.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.alert_dialog_positive) != null;
    }

    private static void confirm() {
        // Assumes the latest dialog is the prompt. If it is another dialog or there is none, this
        // throws instead of clicking.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
    }

    @Test
    public void upgradeIsRefusedAtHalfBattery() {
        // Firmware 110 is below the server's 111, so only the battery stops the upgrade. At 50 it
        // is refused with a toast, before any prompt.
        clickRow(watchScreen("110", 50), 1020);
        assertEquals(mApp.getString(R.string.string_low_battery_to_upgrade_firmware), ShadowToast.getTextOfLatestToast());
        assertFalse(promptShown());
    }

    /** Confirms the upgrade of a watch at 110 to the server's 111: its progress dialog. */
    private ProgressDialog startUpgrade() throws Exception {
        clickRow(watchScreen("110", 80), 1020);
        // The prompt appears only after the server answers, as the network-error and
        // newest-firmware cases show, so the test polls for it rather than idling once.
        waitFor(UpgradeLogoutTest::promptShown);
        confirm();
        // After the prompt is confirmed, the latest dialog must be the progress dialog. Otherwise
        // the cast throws ClassCastException.
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerFirmwareIsFlashedWithProgressAndTheWatchReconnects() throws Exception {
        ProgressDialog progress = startUpgrade();
        assertTrue(progress.isShowing());
        // Timeline from the confirm: 50 percent at 700 ms, 100 at 1300 ms, dialog closed and watch
        // disconnected at 1600 ms, then ready again within four more seconds with the stored
        // firmware_version now "111".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(50, progress.getProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(100, progress.getProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(progress.isShowing());
        assertFalse(HPlusBleManager.get().isConnected());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(HPlusBleManager.get().isReady());
        assertEquals("111", SPUtils.get(mApp, "firmware_version", ""));
    }

    @Test
    public void abortedUpgradeClosesTheProgress() throws Exception {
        ProgressDialog progress = startUpgrade();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The aborted status is broadcast locally for the same address the watch connected with.
        // The following idle delivers it.
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, "AA:BB:CC:DD:EE:01")
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_ABORTED));
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    @Test
    public void equalFirmwareIsTheNewest() throws Exception {
        // A watch already at the server's 111 gets the newest-firmware toast and no prompt, so an
        // equal version is not offered.
        clickRow(watchScreen("111", 80), 1020);
        String newest = mApp.getString(R.string.string_new_firmware);
        waitFor(() -> newest.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(promptShown());
    }

    /**
     * An unreachable server gives a network error and no prompt; a watch that dropped after its
     * battery was read makes the upgrade report an error, which closes the progress.
     */
    @Test
    public void upgradeFailuresEndWithoutProgress() throws Exception {
        CommonMineActivity activity = watchScreen("110", 80);
        // Saved so the second half can run against the working server again.
        Object url = SPUtils.get(mApp, "server_url", "");
        // Points the server URL at a local address where the request fails, which must end in the
        // network-error toast.
        SPUtils.put(mApp, "server_url", "http://127.0.0.1:1");
        clickRow(activity, 1020);
        String error = mApp.getString(R.string.network_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(promptShown());

        SPUtils.put(mApp, "server_url", url);
        // The battery of 80 was read before the drop, so the battery check still passes and the
        // prompt appears. The progress dialog must then close on a single idle.
        HPlusBleManager.get().disConnectDevice();
        clickRow(activity, 1020);
        waitFor(UpgradeLogoutTest::promptShown);
        confirm();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }

    /** Registers and logs in through the login screen; returns the server token. */
    private String logIn() throws Exception {
        // Registers the account over HTTP so the login has one to match. The register body carries
        // the MD5 of the password, while the login form below gets the plain text.
        Map<String, Object> body = new HashMap<>();
        body.put("userName", "ann");
        body.put("password", MD5Utils.getMD5("secret1"));
        body.put("email", "ann@example.com");
        assertEquals(200, HttpUtils.post(mApp, "/user/register", body, BaseEntity.class).getStatus());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name_edt)).setText("ann");
        ((EditText) login.findViewById(R.id.login_password_edt)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        // is_login is written only after the server's login reply, which arrives asynchronously.
        waitFor(() -> (Boolean) SPUtils.get(mApp, "is_login", false));
        // Clears the login's own start of the next screen, so that the later
        // follow(LoginActivity.class) sees only the logout's launch.
        shadowOf(mApp).clearNextStartedActivities();
        return (String) SPUtils.get(mApp, "userToken", "");
    }

    @Test
    public void logoutEndsAtLoginWithTheLoginGone() throws Exception {
        // Logout flow: row 1047 on the personal-info screen, confirmed, must start LoginActivity
        // and finish the screen. After four seconds the watch must be disconnected. The odd
        // defaults "?" and true prove the keys were written as "" and false rather than removed.
        // The server's 401 for the old token shows that the logout also ended the session there.
        String token = logIn();
        HPlusBleManager.get().connect("AA:BB:CC:DD:EE:01");
        CommonMineActivity activity = open(1004, "string_mine_personal_info");
        clickRow(activity, 1047);
        confirm();
        follow(LoginActivity.class);
        waitFor(activity::isFinishing);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(HPlusBleManager.get().isConnected());
        assertFalse((Boolean) SPUtils.get(mApp, "is_login", true));
        assertEquals("", SPUtils.get(mApp, "userName", "?"));
        assertEquals("", SPUtils.get(mApp, "userToken", "?"));
        Map<String, Object> body = new HashMap<>();
        body.put("userName", "ann");
        body.put("token", token);
        assertEquals(401, HttpUtils.post(mApp, "/user/logout", body, BaseEntity.class).getStatus());
    }

    @Test
    public void logoutRowOnlyForALoggedInUser() {
        // No login is stored in this test, so the logout row type 1047 must be absent from every
        // row.
        RecyclerView list = open(1004, "string_mine_personal_info").findViewById(R.id.recyclerView);
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            assertNotEquals(1047, ((MineInfo) row).getType());
        }
    }

    @Test
    public void clearCacheEmptiesEveryTableAndThePreferences() throws Exception {
        SPUtils.put(mApp, "is_login", true);
        SPUtils.put(mApp, "userName", "ann");
        // Fills every greenDAO table with one default row. The entity class is derived from the
        // DAO's simple name by stripping a trailing "Dao" (a class named XDao maps to daoBean.X),
        // which needs a public no-argument constructor on each entity.
        for (AbstractDao<?, ?> dao : DbUtils.get().getDaoSession().getAllDaos()) {
            String entity = dao.getClass().getSimpleName().replaceAll("Dao$", "");
            DbUtils.get().getDaoSession().insert(Class.forName("co.evradex.azomwatch.bean.daoBean." + entity).newInstance());
            assertEquals(entity, 1, dao.count());
        }
        CommonMineActivity activity = open(1004, "string_mine_personal_info");
        clickRow(activity, 1049);
        confirm();
        for (AbstractDao<?, ?> dao : DbUtils.get().getDaoSession().getAllDaos()) {
            // The table name is the failure message, so a table left non-empty is named in the
            // report.
            assertEquals(dao.getTablename(), 0, dao.count());
        }
        // Mode 0 is MODE_PRIVATE. The whole share_data file must be empty, not just the login
        // keys.
        assertTrue(mApp.getSharedPreferences("share_data", 0).getAll().isEmpty());
        assertTrue(activity.isFinishing());
        follow(LoginActivity.class);
    }
}
