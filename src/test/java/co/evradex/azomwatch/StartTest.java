package co.evradex.azomwatch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.evradex.azomwatch.mvp.view.activity.LoginActivity;
import co.evradex.azomwatch.mvp.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void splashRoutesToLoginWithoutStoredLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        follow(LoginActivity.class);
    }
}
