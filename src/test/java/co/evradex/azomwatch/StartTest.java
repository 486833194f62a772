/*
 * Checks where SplashActivity sends the user at startup: to LoginActivity when no login is stored,
 * and to MainActivity when login flags and credentials are in the preferences. Each test sets up
 * the splash, then moves the main looper clock forward three seconds so that delayed routing runs
 * before the started screens are read.
 */
package co.evradex.azomwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import co.evradex.azomwatch.mvp.view.activity.LoginActivity;
import co.evradex.azomwatch.mvp.view.activity.MainActivity;
import co.evradex.azomwatch.mvp.view.activity.SplashActivity;
import co.evradex.azomwatch.tool.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void splashRoutesToLoginWithoutStoredLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // one login screen, whatever the number of permissions answered
        List<String> screens = new ArrayList<>();
        // Drains every queued activity start, so a second launch of the login screen would show up
        // as a duplicate in the list. Intents without an explicit component are skipped.
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                screens.add(intent.getComponent().getClassName());
            }
        }
        // Exact list equality: zero screens, two login screens or any other screen all fail.
        assertEquals(List.of(LoginActivity.class.getName()), screens);
    }

    @Test
    public void splashRoutesToMainWithStoredLogin() {
        // The preferences are written before the splash is set up, so they are in place when it
        // routes.
        SPUtils.put(mApp, "is_login", true);
        SPUtils.put(mApp, "userName", "ann@example.com");
        SPUtils.put(mApp, "userPassword", "5f933566e6a228758725650790720349");
        SPUtils.put(mApp, "userToken", "token-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // follow yields the started screen, and it must still be running, not finishing.
        assertFalse(follow(MainActivity.class).isFinishing());
    }
}
