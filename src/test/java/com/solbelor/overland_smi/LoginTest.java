/*
 * Drives the app's entry screens under Robolectric with the inherited helpers: launch starts an
 * activity, next takes the activity a screen started as the given class, toast reads the latest
 * toast, and waitFor polls a labelled condition. The static login helper fills the account form
 * and follows the login screen to MainActivity, so other tests can reuse it. The tests cover the
 * launcher reaching login with the server stopped, the ad banner before login, a login whose
 * remembered password is checked in SPUtils, and a rejected password.
 */
package com.solbelor.overland_smi;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.login.LoginActivity;
import com.solbelor.overland_smi.activity.login.SplashActivity;
import com.solbelor.overland_smi.activity.login.WelcomeActivity;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.manager.LoginManager;
import com.solbelor.overland_smi.util.SPUtils;
import com.youth.banner.Banner;

import org.junit.Test;

import java.security.Security;

import stubshadows.AndroidKeyStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and logging in with phone and password onto the home page. */
public class LoginTest extends AppTest {

    /** Logs the seeded manager in from the login screen and returns the home page. */
    public static MainActivity login(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
        // Both fields and cb_record are set before btn_login is tapped; next is then asked for
        // MainActivity, so the caller gets the home page only if the login screen went on to it.
        login.findViewById(R.id.cb_record).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return next(login, MainActivity.class);
    }

    @Test
    public void withoutBackendTheLauncherOpensLoginWhichChecksThePhone() {
        // The phone-check toast is read straight after the click with no waitFor, so that check
        // has to happen before any request to the stopped server.
        server.stop();
        // With the server stopped, WelcomeActivity leads straight to LoginActivity; in
        // adsShowThenTheLoginScreen, with it running, the same launch leads to SplashActivity.
        LoginActivity login = next(launch(WelcomeActivity.class), LoginActivity.class);
        // Both fields are still empty, so the phone check is what refuses the tap.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确手机号", toast());
    }

    @Test
    public void adsShowThenTheLoginScreen() {
        SplashActivity splash = next(launch(WelcomeActivity.class), SplashActivity.class);
        Banner<?, ?> banner = splash.findViewById(R.id.banner_welcom);
        // The banner's real count is polled until the two ads have loaded; only then is the splash
        // followed on to the login screen.
        waitFor("the ads", () -> banner.getRealCount() == 2);
        next(splash, LoginActivity.class);
    }

    @Test
    public void loginLandsOnTheHomePageAndKeepsTheRememberedPasswordEncrypted() {
        // The provider is registered before any screen starts, so that encrypting the remembered
        // password can find a key store on the test JVM.
        Security.addProvider(new AndroidKeyStore());
        LoginActivity login = launch(LoginActivity.class);
        // Ticking cb_record_pwd before logging in is what makes the password come back on the
        // fresh login screen at the end.
        login.findViewById(R.id.cb_record_pwd).performClick();
        MainActivity home = login(login, "123456");
        assertEquals("张经理", LoginManager.getInstance().getLoginBean().getRealname());
        assertFalse(LoginManager.getInstance().getUserToken().isEmpty());
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // The banner, tv_new_case and ll_cms fill in separately, so all three are polled together
        // before anything on the home page is asserted.
        waitFor("the home page", () -> banner.getRealCount() == 2
                && ((TextView) home.findViewById(R.id.tv_new_case)).length() > 0
                && ((LinearLayout) home.findViewById(R.id.ll_cms)).getChildCount() == 2);
        assertTrue(texts(home), ((TextView) home.findViewById(R.id.tv_new_product)).length() > 0);
        // The stored user info must hold the phone but not the literal password, which is the
        // check that the remembered password is kept encrypted.
        String kept = SPUtils.getInstance().getString("arg_user_info");
        assertTrue(kept, kept.contains("13800000001") && !kept.contains("123456"));
        // A freshly launched login screen refills edt_pwd with the plain password, so the stored
        // form must decrypt with the provider registered above.
        assertEquals("123456", ((EditText) launch(LoginActivity.class).findViewById(R.id.edt_pwd)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheBackendsMessage() {
        // The login steps are repeated inline because login() would wait for MainActivity, which
        // never starts here.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("wrong");
        login.findViewById(R.id.cb_record).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // Polled, because the refusal text arrives only once the server has answered.
        waitFor("the message", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // Not finishing and no started activity together show that the refused login stays on this
        // screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.tv_privacy).performClick();
        // Each link opens a WebViewActivity whose title bar carries the page name; the second link
        // is followed from the same login screen.
        assertEquals("隐私政策", ((TextView) next(login, WebViewActivity.class).findViewById(R.id.iv_bar_title)).getText().toString());
        login.findViewById(R.id.tv_protocol).performClick();
        assertEquals("用户服务协议", ((TextView) next(login, WebViewActivity.class).findViewById(R.id.iv_bar_title)).getText().toString());
    }
}
