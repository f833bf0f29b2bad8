/*
 * Robolectric tests, on a paused main looper, that take the app from MainActivity's start gate
 * through the guide and login screens against StandIn. Each test starts StandIn and clears the
 * ApiClient session, so the start gate sees no login. tearDown idles the main looper before
 * stopping StandIn, so pending screen work ends first. signIn fills the form and returns the next
 * started activity, or null when the login opens nothing. clickText walks a view tree to tap
 * visible text views. The tests cover a host that is no address, a two-factor code, the host
 * picker with two consoles, and a check of the new session key over HTTP.
 */
package cn.obritia.qcconsole.Module.Login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import cn.obritia.qcconsole.MainActivity;
import cn.obritia.qcconsole.Module.Home.HomeActivity;
import cn.obritia.qcconsole.R;
import cn.obritia.qcconsole.SDK.QCCoreAPI.ApiClient;
import cn.obritia.qcconsole.SDK.Utils.ResourceUtils;
import cn.obritia.qcconsole.SDK.config2.HostConfig;
import cn.obritia.qcconsole.support.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start gate and the login screen, from MainActivity, against the console stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginFlowTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        // Without clearing, a session left from an earlier test could let launch skip the guide.
        ApiClient.getInstance().clearAllSession();
    }

    @After
    public void tearDown() {
        // The screens' effects play to their end, as they would on a device, before the next test.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        standIn.stop();
    }

    /** Fills the login form and presses sign-in; returns the screen the login opened, if any. */
    static Activity signIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // The settle lets the login request and its callbacks run. next() then gives null if
        // nothing was started, which the failing-login tests assert.
        StandIn.settle(1500);
        return StandIn.next(login);
    }

    /** Taps the shown text view that reads the given text, as a finger can. */
    static void clickText(View view, String text) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The text must match exactly. There is no early return, so every visible matching view in
        // the tree is clicked.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void hostThatIsNoAddressEndsTheLoadingWithAMessage() throws Exception {
        // As the console picker saves a host typed with a space.
        HostConfig.addHost("my console", null, null);
        // The saved host contains a space, so no valid address can be built from it.
        Activity guide = StandIn.launch();
        guide.findViewById(R.id.guide_login_button).performClick();
        Activity login = StandIn.next(guide);
        assertNull(signIn(login, StandIn.USER, StandIn.PASSWORD));
        // The latest dialog must no longer be showing, so the loading ended even though the
        // request could not go out.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Compared with the translated login_error string, so the check follows whatever language
        // the resources give.
        assertTrue(StandIn.text(ShadowToast.getLatestToast().getView()).contains(ResourceUtils.translate("login_error")));
    }

    @Test
    public void twoFactorAccountEntersWithAuthenticatorCode() throws Exception {
        Activity guide = StandIn.launch();
        guide.findViewById(R.id.guide_login_button).performClick();
        Activity login = StandIn.next(guide);
        ((EditText) login.findViewById(R.id.login_username_edittext)).setText("mfa@example.com");
        ((EditText) login.findViewById(R.id.login_password_edittext)).setText("mfa-pass-1");
        login.findViewById(R.id.login_button).performClick();
        // This account opens the authenticator screen. Its intent is taken from the login's
        // started activities and built by hand.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent started = shadowOf(login).getNextStartedActivity();
        Activity code = Robolectric.buildActivity(LoginAuthenticatorActivity.class, started).setup().get();
        ((EditText) code.findViewById(R.id.login_auth_edittext)).setText("135790");
        code.findViewById(R.id.login_button).performClick();
        StandIn.settle(1000);
        // The first code is expected to be rejected, so the screen stays open.
        assertFalse(code.isFinishing());
        ((EditText) code.findViewById(R.id.login_auth_edittext)).setText("246810");
        code.findViewById(R.id.login_button).performClick();
        StandIn.waitFor(code::isFinishing);
        assertEquals(20, shadowOf(code).getResultCode());
        // The result code the authenticator set is handed to the login screen, as the framework
        // would deliver it.
        shadowOf(login).receiveResult(started, 20, null);
        // Given that result, the login goes on to MainActivity, and a fresh launch then reaches
        // home.
        assertEquals(MainActivity.class, StandIn.next(login).getClass());
        assertEquals(HomeActivity.class, StandIn.launch().getClass());
    }

    @Test
    public void noSessionGoesToGuideThenLoginToHome() throws Exception {
        // Another console was added last, so it is the current one at the start.
        StandIn other = StandIn.start();
        // With no session, launch lands on the guide.
        Activity guide = StandIn.launch();
        assertEquals(GuideActivity.class, guide.getClass());
        guide.findViewById(R.id.guide_login_button).performClick();
        Activity login = StandIn.next(guide);
        assertEquals(LoginActivity.class, login.getClass());

        // The host picker lists both; a tap on the stand-in's host picks it and names it on the form.
        login.findViewById(R.id.login_icon_caret_down).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The picker lists the other console too, by its base.
        assertTrue(StandIn.text(picker).contains(other.base));
        clickText(picker, standIn.base);
        // The other console stops right after the pick, so a login sent to it could not succeed.
        other.stop();
        String host = standIn.base.substring("http://".length());
        assertTrue(StandIn.text(login.findViewById(R.id.cloud_desc_tv)).contains(host));

        // An empty password opens no screen and shows a toast.
        assertNull(signIn(login, StandIn.USER, ""));
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(MainActivity.class, signIn(login, StandIn.USER, StandIn.PASSWORD).getClass());
        // The login went to the picked console: it knows the session.
        String sk = ApiClient.getInstance().getSessionKey();
        // The \A delimiter makes Scanner return the whole response body as one token.
        String check = new Scanner(new URL(standIn.base + "/mobile/checksk?sk=" + sk).openStream(), "UTF-8").useDelimiter("\\A").next();
        // A ret_code of 0 from checksk means the console accepts this session key.
        assertEquals(0, new JSONObject(check).getInt("ret_code"));
        assertEquals(HomeActivity.class, StandIn.launch().getClass());
    }
}
