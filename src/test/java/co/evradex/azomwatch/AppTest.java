package co.evradex.azomwatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import co.evradex.azomwatch.common.AutoConnect;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.tool.DbUtils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.bluetooth.HPlusBleManager;
import co.evradex.server.AZomServer;

import com.amap.api.maps.MapsInitializer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/**
 * Each test gets the server stand-in on a free port with a fresh copy of its seed data, and fresh
 * singletons (Robolectric keeps static state between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AZomServer mServer;
    protected AZomApp mApp;

    @Before
    public void startServer() throws Exception {
        mApp = (AZomApp) RuntimeEnvironment.getApplication();
        // the map library reaches for its servers; this machine has none of them
        MapsInitializer.setNetWorkEnable(false);
        File dir = Files.createTempDirectory("azom-server").toFile();
        for (String name : new String[]{"server-data.json", "azomwatch.apk", "firmware.bin"}) {
            Files.copy(new File("stubs/co/evradex/server/" + name).toPath(), new File(dir, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        mServer = AZomServer.start(0, new File(dir, "server-data.json"));
        SPUtils.put(mApp, "server_url", "http://127.0.0.1:" + mServer.getPort());
    }

    @After
    public void resetState() throws Exception {
        mServer.stop();
        HPlusBleManager.get().disConnectDevice();
        for (Class<?> type : new Class<?>[]{HPlusBleManager.class, AutoConnect.class, UserManager.class, DbUtils.class}) {
            setStatic(type, "sInstance", null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (background work and the server answer). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the screen that the last started intent names. */
    protected static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no screen started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
