/*
 * Drives the account screens of the app end to end under Robolectric against the local server that
 * AppTest starts for each test. Most tests seed an account over HTTP with register, then type into
 * the real activities, click their buttons and use follow to open the next screen from the intent
 * the previous one started. The server answers asynchronously, so outcomes are awaited with
 * waitFor on a toast text or on an activity finishing. Results are then checked in three places:
 * the activities, the values stored through SPUtils, and the server's data file, read through
 * account.
 */
package co.evradex.azomwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.evradex.azomwatch.bean.BaseEntity;
import co.evradex.azomwatch.common.UserManager;
import co.evradex.azomwatch.mvp.view.activity.CommonMineActivity;
import co.evradex.azomwatch.mvp.view.activity.ForgetPasswordActivity;
import co.evradex.azomwatch.mvp.view.activity.LoginActivity;
import co.evradex.azomwatch.mvp.view.activity.MainActivity;
import co.evradex.azomwatch.mvp.view.activity.SetPasswordActivity;
import co.evradex.azomwatch.mvp.view.activity.SetUserInfoActivity;
import co.evradex.azomwatch.tool.HttpUtils;
import co.evradex.azomwatch.tool.MD5Utils;
import co.evradex.azomwatch.tool.SPUtils;
import co.evradex.server.AZomServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class AccountsTest extends AppTest {

    @Test
    public void registerThenProfileReachesMainAndServerHoldsAccount() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After this click the main button leads to SetPasswordActivity, which follow checks by
        // class name.
        login.findViewById(R.id.login_register_tv).performClick();
        type(login, R.id.login_name_edt, "anna");
        type(login, R.id.login_email_edt, "anna@example.com");
        login.findViewById(R.id.login_btn).performClick();
        SetPasswordActivity setPassword = follow(SetPasswordActivity.class);
        type(setPassword, R.id.set_password_edt, "secret1");
        type(setPassword, R.id.set_password_again_edt, "secret1");
        setPassword.findViewById(R.id.set_password).performClick();
        // Registration goes through the server, so the screens close only after its answer has
        // been processed on the looper.
        waitFor(setPassword::isFinishing);
        assertTrue(login.isFinishing());

        SetUserInfoActivity info = follow(SetUserInfoActivity.class);
        pick(info, R.id.set_user_info_height, 181);
        pick(info, R.id.set_user_info_weight, 72);
        pick(info, R.id.set_user_info_birthday, 1985);
        // The assertion at the end expects the stored gender to be false after female is chosen.
        info.findViewById(R.id.set_user_info_female).performClick();
        info.findViewById(R.id.set_user_info_bind_device).performClick();
        waitFor(info::isFinishing);
        follow(MainActivity.class);

        // The height is checked both in the app's UserManager and in the server's account record.
        assertEquals(181, UserManager.get().getUserInfo().getHeight());
        JsonObject account = account();
        assertEquals("anna", account.get("userName").getAsString());
        // The server holds the MD5 hash that the app sent, not the typed password.
        assertEquals(MD5Utils.getMD5("secret1"), account.get("password").getAsString());
        assertEquals("anna@example.com", account.get("email").getAsString());
        assertEquals(181, account.get("height").getAsInt());
        assertEquals(72, account.get("weight").getAsInt());
        assertEquals(1985, account.get("birthYear").getAsInt());
        assertFalse(account.get("gender").getAsBoolean());
    }

    @Test
    public void registerRefusesATakenName() throws Exception {
        // Seeds the existing account directly over HTTP, bypassing the screens.
        register("bob", "pw1", "bob@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_tv).performClick();
        type(login, R.id.login_name_edt, "bob");
        type(login, R.id.login_email_edt, "bob2@example.com");
        login.findViewById(R.id.login_btn).performClick();
        SetPasswordActivity setPassword = follow(SetPasswordActivity.class);
        type(setPassword, R.id.set_password_edt, "pw2");
        type(setPassword, R.id.set_password_again_edt, "pw2");
        setPassword.findViewById(R.id.set_password).performClick();
        waitFor(() -> mApp.getString(R.string.user_name_is_exit).equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves the password screen open.
        assertFalse(setPassword.isFinishing());
        // A login with the second password does not get 200, so the refused attempt left bob's
        // stored password unchanged.
        assertEquals(10021, post("/user/login", "bob", "pw2").getStatus());
    }

    @Test
    public void loginStoresTheSession() throws Exception {
        register("bob", "pw1", "bob@example.com");
        LoginActivity login = login("bob", "pw1");
        waitFor(login::isFinishing);
        follow(MainActivity.class);
        // A successful login stores the flag, the name, the hashed password and the token the
        // server saved for the account.
        assertEquals(true, SPUtils.get(mApp, "is_login", false));
        assertEquals("bob", SPUtils.get(mApp, "userName", ""));
        assertEquals(MD5Utils.getMD5("pw1"), SPUtils.get(mApp, "userPassword", ""));
        assertEquals(account().get("token").getAsString(), SPUtils.get(mApp, "userToken", ""));
    }

    @Test
    public void wrongPasswordAndUnknownUserShowTheirMessages() throws Exception {
        register("bob", "pw1", "bob@example.com");
        LoginActivity login = login("bob", "pw2");
        waitFor(() -> mApp.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
        // Each call builds a new LoginActivity, so the checks below apply to the second attempt's
        // screen.
        login = login("carl", "pw1");
        waitFor(() -> mApp.getString(R.string.user_is_not_exit).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(false, SPUtils.get(mApp, "is_login", false));
    }

    @Test
    public void emptyPasswordIsRefusedOnScreen() {
        LoginActivity login = login("bob", "");
        // Checked without waitFor: the empty password is refused before any request, so the toast
        // is already shown and no screen was started.
        assertEquals(mApp.getString(R.string.password_is_not_null), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordNeedsTheAccountsEmail() throws Exception {
        register("bob", "pw1", "bob@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_password_tv).performClick();
        ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
        type(forget, R.id.forget_password_email_edt, "other@example.com");
        type(forget, R.id.forget_password_new_password_edt, "pw9");
        forget.findViewById(R.id.forget_password_btn).performClick();
        waitFor(() -> mApp.getString(R.string.user_is_not_exit).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        // Only the email changes; the new-password field still holds pw9 from the first attempt.
        type(forget, R.id.forget_password_email_edt, "bob@example.com");
        forget.findViewById(R.id.forget_password_btn).performClick();
        waitFor(forget::isFinishing);
        // Proves the reset took effect: the new password logs in and the old one is refused.
        assertEquals(200, post("/user/login", "bob", "pw9").getStatus());
        assertEquals(10021, post("/user/login", "bob", "pw1").getStatus());
    }

    @Test
    public void changePasswordNeedsTheRightOldOne() throws Exception {
        register("bob", "pw1", "bob@example.com");
        // Marks the session as logged in through preferences instead of through the login screen.
        SPUtils.put(mApp, "userName", "bob");
        SPUtils.put(mApp, "is_login", true);
        // With type extra 1004 the screen lists rows whose position 8 starts SetPasswordActivity,
        // as follow asserts.
        CommonMineActivity mine = Robolectric.buildActivity(CommonMineActivity.class,
                new Intent(mApp, CommonMineActivity.class).putExtra("type", 1004)).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // The holder for position 8 exists only once the list has laid it out, hence the wait
        // before clicking it.
        list.scrollToPosition(8);
        waitFor(() -> list.findViewHolderForAdapterPosition(8) != null);
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        SetPasswordActivity change = follow(SetPasswordActivity.class);

        // On this screen the first field takes the current password and the second the new one;
        // pw0 is not bob's password.
        type(change, R.id.set_password_edt, "pw0");
        type(change, R.id.set_password_again_edt, "pw2");
        change.findViewById(R.id.set_password).performClick();
        waitFor(() -> mApp.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.set_password_edt, "pw1");
        change.findViewById(R.id.set_password).performClick();
        waitFor(change::isFinishing);
        // A successful change also updates the hashed password stored on the device.
        assertEquals(MD5Utils.getMD5("pw2"), SPUtils.get(mApp, "userPassword", ""));
        assertEquals(200, post("/user/login", "bob", "pw2").getStatus());
    }

    /**
     * Clicks without waiting, so callers wait for the server's answer themselves.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name_edt, name);
        type(login, R.id.login_password_edt, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the row's picker, turns its wheel to the value and confirms. */
    private static void pick(Activity activity, int row, int value) {
        activity.findViewById(row).performClick();
        // The picker opens in a dialog; its decor view is the root searched below.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, NumberPicker.class, null).setValue(value);
        // The confirm button is found by the platform's OK text.
        find(root, TextView.class, activity.getString(android.R.string.ok)).performClick();
    }

    /**
     * Depth-first search returning the first match in child order, or null; a non-null text
     * requires type to be a TextView type, since the match casts to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // NumberPicker children are skipped so that the picker's own inner views are never
        // matched.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void register(String name, String password, String email) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("email", email);
        // Fails the calling test unless the server answers 200.
        assertEquals(200, post("/user/register", name, password, body).getStatus());
    }

    private BaseEntity post(String path, String name, String password) throws Exception {
        return post(path, name, password, new HashMap<>());
    }

    private BaseEntity post(String path, String name, String password, Map<String, Object> body) throws Exception {
        // Writes into the given map, overwriting any userName or password already in it.
        body.put("userName", name);
        // Hashed like the app does, so the server compares the same form that the screens send.
        body.put("password", MD5Utils.getMD5(password));
        return HttpUtils.post(mApp, path, body, BaseEntity.class);
    }

    /** The first account in the server's data file. */
    private JsonObject account() throws Exception {
        // Reads the server's private data file path by reflection and parses the whole file;
        // callers assume their account is the first one in accounts.
        Field field = AZomServer.class.getDeclaredField("mDataFile");
        field.setAccessible(true);
        String data = new String(Files.readAllBytes(((File) field.get(mServer)).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }
}
