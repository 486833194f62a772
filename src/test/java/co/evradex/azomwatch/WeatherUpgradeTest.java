/*
 * Exercises MainActivity's weather forecast and app-upgrade checks against the server reached
 * through the server_url preference. startMain marks the user as logged in and grants both
 * location permissions before the activity is created, and the activity then fetches the forecast
 * and the server's app version. restartServer swaps in a server built from edited seed data, while
 * stopping mServer makes later requests fail. Replies arrive asynchronously, so the tests poll
 * with waitFor, and the watch side is read back through HPlusBleManager's send command.
 */
package co.evradex.azomwatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ProgressBar;

import co.evradex.azomwatch.mvp.view.activity.MainActivity;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.azomwatch.widgets.UpgradeAppDialog;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.bluetooth.bean.WeatherForecast;
import co.evradex.server.AZomServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WeatherUpgradeTest extends AppTest {

    /**
     * A relative path, resolved against the test run's working directory.
     */
    private static final String SEED = "stubs/co/evradex/server/";

    private ActivityController<MainActivity> startMain() {
        SPUtils.put(mApp, "is_login", true);
        // Granting both permissions before setup lets the activity use location without a
        // permission request.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void connectWatch() throws Exception {
        HPlusBleManager.get().connect("AA:BB:CC:DD:EE:01");
        // Waits for ready rather than connected, so later sends are not lost.
        waitFor(() -> HPlusBleManager.get().isReady());
    }

    /** Restarts the server stand-in on a copy of its seed data whose app version is ver. */
    private void restartServer(String ver) throws Exception {
        // Port 0 lets the server take any free port, so the server_url preference must be
        // rewritten with the new port. Every quoted "1.0.1" in the seed is replaced.
        mServer.stop();
        File data = File.createTempFile("server-data", ".json");
        String seed = new String(Files.readAllBytes(Paths.get(SEED + "server-data.json")), StandardCharsets.UTF_8);
        Files.write(data.toPath(), seed.replace("\"1.0.1\"", "\"" + ver + "\"").getBytes(StandardCharsets.UTF_8));
        mServer = AZomServer.start(0, data);
        SPUtils.put(mApp, "server_url", "http://127.0.0.1:" + mServer.getPort());
    }

    private static UpgradeAppDialog waitForUpgradeDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeAppDialog);
        return (UpgradeAppDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forecastFromServerReachesWatch() throws Exception {
        connectWatch();
        MainActivity main = startMain().get();
        // getLastWeather records the last forecast sent to the watch. The expected values below
        // are those of the seed data.
        waitFor(() -> HPlusBleManager.get().getSendCommand().getLastWeather() != null);
        WeatherForecast sent = HPlusBleManager.get().getSendCommand().getLastWeather();
        assertEquals(24, sent.getMaxTemperature());
        assertEquals(15, sent.getMinTemperature());
        assertEquals(1015, sent.getPressure());
        assertEquals(101, sent.getWeatherCode());
        assertEquals(14, sent.getWindSpeed());
        assertEquals(180, sent.getWindDirection());
        assertEquals(3, sent.getWinPower());
        assertEquals(5, sent.getUltravioletLight());
        assertTrue(main.m_weather_success);
    }

    @Test
    public void failedForecastIsNotSavedAndRetriedOnNextFix() throws Exception {
        String url = (String) SPUtils.get(mApp, "server_url", "");
        // Stopping the server before the activity starts makes the first forecast request fail.
        // The failure then shows as an onError log under the MainActivity tag, and no weather_info
        // is saved.
        mServer.stop();
        MainActivity main = startMain().get();
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.contains("onError")));
        assertFalse(main.m_weather_success);
        assertEquals("", SPUtils.get(mApp, "weather_info", ""));

        restartServer("1.0.1");
        // A new network-provider fix, simulated after the server is back, must trigger another
        // fetch that succeeds and is saved.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        shadowOf((LocationManager) mApp.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> main.m_weather_success);
        assertNotEquals("", SPUtils.get(mApp, "weather_info", ""));
    }

    @Test
    public void todaysCachedForecastIsSentWhenWatchIsReady() throws Exception {
        // Fetched while no watch is connected: saved, nothing sent.
        ActivityController<MainActivity> first = startMain();
        waitFor(() -> first.get().m_weather_success);
        // The first activity is destroyed and the server stopped, so the forecast that reaches the
        // watch (code 101, as from the server) must come from the weather_info cached by the first
        // run.
        first.pause().stop().destroy();
        mServer.stop();

        connectWatch();
        startMain();
        waitFor(() -> HPlusBleManager.get().getSendCommand().getLastWeather() != null);
        assertEquals(101, HPlusBleManager.get().getSendCommand().getLastWeather().getWeatherCode());
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        startMain();
        UpgradeAppDialog dialog = waitForUpgradeDialog();
        // The version read from the server is stored before the dialog is shown.
        assertTrue(SPUtils.get(mApp, "server_app_version", "").toString().contains("1.0.1"));

        dialog.findViewById(R.id.upgrade_now).performClick();
        waitFor(() -> !dialog.isShowing());
        // The bar must reach 100 once the dialog closes, and the saved APK must be byte-for-byte
        // the seed file.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.upgrade_progress)).getProgress());
        File apk = new File(mApp.getExternalFilesDir(null), "AzomWatch/apk/AzomWatch.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get(SEED + "azomwatch.apk")), Files.readAllBytes(apk.toPath()));

        // Install goes through a content URI from the app's FileProvider authority. On newer
        // Android a file URI passed to another app throws FileUriExposedException.
        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("co.evradex.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void equalVersionOffersNothing() throws Exception {
        restartServer("1.0.0");
        startMain();
        // Waiting for the stored server version shows the check has finished before the test
        // asserts that no upgrade dialog appeared.
        waitFor(() -> !"".equals(SPUtils.get(mApp, "server_app_version", "")));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof UpgradeAppDialog);
    }

    @Test
    public void failedDownloadClosesDialogWithMessage() throws Exception {
        startMain();
        UpgradeAppDialog dialog = waitForUpgradeDialog();
        // The server is stopped only after the dialog is up, so the version check succeeds but the
        // download fails. The dialog must close with the upgrade-failed toast.
        mServer.stop();
        dialog.findViewById(R.id.upgrade_now).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(mApp.getString(R.string.app_upgrade_failed), ShadowToast.getTextOfLatestToast());
    }
}
