/*
 * Checks MainActivity's tab bar, page fragments, permission requests and its link to the watch
 * manager. startMain() sets the login flag before building the activity, and
 * connectWatchWithDial() gives the watch device info with the dial flag set and connects it, which
 * adds a Dial tab. Tabs are read by title and clicked through the tab layout's first child, pages
 * are found by their class-name tags, and the application shadow's started-activity queue is
 * drained to see which permission dialogs or screens were opened. Draining consumes the queue, so
 * asked(), answer() and cameraOpened() each see only what was started since the previous drain.
 */
package co.evradex.azomwatch;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import co.evradex.azomwatch.common.AutoConnect;
import co.evradex.azomwatch.common.MessageEvent;
import co.evradex.azomwatch.mvp.view.activity.MainActivity;
import co.evradex.azomwatch.mvp.view.fragment.DialFragment;
import co.evradex.azomwatch.mvp.view.fragment.HomeFragment;
import co.evradex.azomwatch.mvp.view.fragment.MineFragment;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.widgets.RemoteCamera;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.DeviceInfoData;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTest {

    /**
     * Framework extra keys under which the permission request carries the names and its result
     * carries the grant codes; answer() builds its result with the same keys.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private MainActivity startMain() {
        SPUtils.put(mApp, "is_login", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void connectWatchWithDial(MainActivity main) throws Exception {
        // The second argument is the dial flag, read back as isHasDial() in
        // connectingWatchStoresItsInfoAndBattery.
        HPlusBleManager.get().setDeviceInfo(new DeviceInfoData("110", true, "AZOM Watch"));
        HPlusBleManager.get().connect(MAC);
        // Three tabs grow to four once the connected watch reports a dial.
        waitFor(() -> tabs(main).size() == 4);
    }

    private static List<String> tabs(MainActivity main) {
        CommonTabLayout layout = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            titles.add(layout.getTitleView(i).getText().toString());
        }
        return titles;
    }

    private static void clickTab(MainActivity main, int position) {
        CommonTabLayout layout = main.findViewById(R.id.tabLayout);
        ((ViewGroup) layout.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        // Pages are added with their class name as tag, so this returns null for a page never
        // added.
        return main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void mainShowsThreeTabsThenTheDialTabAndSwitchesPages() throws Exception {
        MainActivity main = startMain();
        assertEquals(Arrays.asList("Today", "Exercise", "Mine"), tabs(main));
        assertTrue(page(main, HomeFragment.class).isVisible());

        connectWatchWithDial(main);
        // Dial is inserted at index 2, moving Mine from index 2 to 3.
        assertEquals(Arrays.asList("Today", "Exercise", "Dial", "Mine"), tabs(main));

        clickTab(main, 2);
        assertTrue(page(main, DialFragment.class).isVisible());
        assertTrue(page(main, HomeFragment.class).isHidden());
        clickTab(main, 3);
        assertTrue(page(main, MineFragment.class).isVisible());
        assertTrue(page(main, DialFragment.class).isHidden());
    }

    @Test
    public void recreatedMainKeepsOnePageEachAndDestroyReleasesTheBarometer() {
        SensorManager sensors = mApp.getSystemService(SensorManager.class);
        // A pressure sensor gives MainActivity a barometer to listen to, so the empty listener
        // list after destroy shows the listener was removed rather than never added.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        SPUtils.put(mApp, "is_login", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With three tabs, index 2 is Mine.
        clickTab(main.get(), 2);
        main.recreate();
        List<Fragment> pages = main.get().getSupportFragmentManager().getFragments();
        // Only fragments placed in R.id.container count; exactly three means recreation reused the
        // restored pages instead of adding a second copy of each.
        assertEquals(3, pages.stream().filter(page -> page.getId() == R.id.container).count());
        assertTrue(page(main.get(), MineFragment.class).isVisible());
        assertTrue(page(main.get(), HomeFragment.class).isHidden());
        main.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** The permissions asked in the dialogs shown since the last call. */
    private List<String> asked() {
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // a later call sees only newer dialogs.
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                names.addAll(Arrays.asList(intent.getStringArrayExtra(PERMISSION_NAMES)));
            }
        }
        return names;
    }

    @Test
    public void mainAsksForTheMissingPermissionsInOneDialogThenForPreciseLocation() {
        String[] missing = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};
        startMain();
        // The first start asks for all six missing permissions in one dialog, in this order.
        assertEquals(Arrays.asList(missing), asked());
        shadowOf(mApp).grantPermissions(missing);
        // With these also granted, the second start asks only for fine location.
        shadowOf(mApp).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.ACCESS_WIFI_STATE);
        startMain();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), asked());
    }

    @Test
    public void mainOpenedWhileADialWatchIsReadyStartsWithTheDialTab() throws Exception {
        connectWatchWithDial(startMain());
        // A second MainActivity built while the dial watch is ready starts with four tabs instead
        // of growing to them.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Today", "Exercise", "Dial", "Mine"), tabs(second));
    }

    @Test
    public void connectingWatchStoresItsInfoAndBattery() throws Exception {
        startMain();
        // Device info and battery are set before connecting; after the connection they appear in
        // preferences, the info as Gson JSON under deviceInfo and its firmware version and name
        // under their own keys.
        HPlusBleManager.get().setDeviceInfo(new DeviceInfoData("112", true, "AZOM W2"));
        HPlusBleManager.get().setBattery(64);
        HPlusBleManager.get().connect(MAC);
        // SPUtils.get returns the stored value or the default 0, cast here to int.
        waitFor(() -> (int) SPUtils.get(mApp, "deviceBattery", 0) == 64);

        DeviceInfoData info = new Gson().fromJson((String) SPUtils.get(mApp, "deviceInfo", ""), DeviceInfoData.class);
        assertTrue(info.isHasDial());
        assertEquals("112", SPUtils.get(mApp, "firmware_version", ""));
        assertEquals("AZOM W2", SPUtils.get(mApp, "device_name", ""));

        // A battery change after the connection is stored too, not only the first value.
        HPlusBleManager.get().setBattery(41);
        waitFor(() -> (int) SPUtils.get(mApp, "deviceBattery", 0) == 41);
    }

    @Test
    public void autoConnectKeepsTheBoundWatchConnectedUntilUnbound() throws Exception {
        SPUtils.put(mApp, "bind_mac", MAC);
        // Auto-connect takes the address saved under bind_mac and connects to it.
        AutoConnect.get().startAutoConnect();
        waitFor(() -> HPlusBleManager.get().isReady());
        assertEquals(MAC, HPlusBleManager.get().getBluetoothDevice().getAddress());

        HPlusBleManager.get().disConnectDevice();
        // Idling four seconds of looper time runs the delayed reconnect, after which the watch is
        // ready again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> HPlusBleManager.get().isReady());

        // After the unbind event, a disconnect is not followed by a reconnect even after ten
        // seconds.
        EventBus.getDefault().post(new MessageEvent("unbind"));
        HPlusBleManager.get().disConnectDevice();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(HPlusBleManager.get().isConnected());
    }

    @Test
    public void autoConnectWaitsOutAFirmwareUpgrade() throws Exception {
        SPUtils.put(mApp, "bind_mac", MAC);
        // With the firmware-upgrade flag set, ten seconds pass without a connection; clearing it
        // and restarting connects.
        AutoConnect.get().setDfuUpgrade(true);
        AutoConnect.get().startAutoConnect();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(HPlusBleManager.get().isConnected());

        AutoConnect.get().setDfuUpgrade(false);
        AutoConnect.get().startAutoConnect();
        waitFor(() -> HPlusBleManager.get().isReady());
    }

    /** Answers the permission dialog the screen showed last, as the user would. */
    private void answer(MainActivity main, int result) {
        // Keeps only the last permission-request intent while draining the queue; there must be
        // one, or dialog stays null and reading its names throws.
        Intent dialog = null;
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            dialog = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) ? intent : dialog;
        }
        String[] names = dialog.getStringArrayExtra(PERMISSION_NAMES);
        // Every requested permission gets the same grant code.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Delivers the answer as the result of the dialog's intent, then idles so the activity
        // acts on it.
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void openCameraFromWatchOpensTheCameraOnlyWhenGranted() throws Exception {
        MainActivity main = startMain();
        HPlusBleManager.get().connect(MAC);
        waitFor(() -> HPlusBleManager.get().isReady());
        // Answering the start's dialog first leaves only the camera dialog for the next answer().
        answer(main, PackageManager.PERMISSION_GRANTED); // the start's own dialog

        HPlusBleManager.get().reportOpenCamera();
        shadowOf(getMainLooper()).idle();
        // Denied, so RemoteCamera must not be started.
        answer(main, PackageManager.PERMISSION_DENIED);
        assertFalse(cameraOpened());

        HPlusBleManager.get().reportOpenCamera();
        shadowOf(getMainLooper()).idle();
        // The second request asks for camera and external storage together; granting both starts
        // RemoteCamera.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        answer(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(cameraOpened());
    }

    /** Whether RemoteCamera is among the screens started since the last call. */
    private boolean cameraOpened() {
        boolean opened = false;
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            // Intents started by action alone have no component, hence the null check; |= keeps
            // true once RemoteCamera is seen while the rest of the queue is drained.
            opened |= intent.getComponent() != null && RemoteCamera.class.getName().equals(intent.getComponent().getClassName());
        }
        return opened;
    }
}
