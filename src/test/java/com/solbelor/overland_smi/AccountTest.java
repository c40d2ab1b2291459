/*
 * Drives the account screens end to end under Robolectric: each test launches a screen, taps views
 * by id or by shown text, types into fields and follows started activities with next, waiting with
 * waitFor for the stub server's answers. Results are checked through toasts, the started intents'
 * extras and the records in the stub server's store, looked up by phone number. signIn sets up a
 * session through the app's login call for tests that start past the login screen. The helpers
 * here add typing and text-based clicks, including on the latest showing dialog.
 */
package com.solbelor.overland_smi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbelor.overland_smi.activity.MainActivity;
import com.solbelor.overland_smi.activity.login.AuditActivity;
import com.solbelor.overland_smi.activity.login.LevelListActivity;
import com.solbelor.overland_smi.activity.login.LoginActivity;
import com.solbelor.overland_smi.activity.login.LoginActivityQwx;
import com.solbelor.overland_smi.activity.login.PwdActivity;
import com.solbelor.overland_smi.activity.login.RegisterActivity;
import com.solbelor.overland_smi.activity.login.UpdatePwdActivity;
import com.solbelor.overland_smi.activity.mine.SettingActivity;
import com.solbelor.overland_smi.activity.utils.VersionActivity;
import com.solbelor.overland_smi.activity.utils.WebViewActivity;
import com.solbelor.overland_smi.app.Constants;
import com.solbelor.overland_smi.manager.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.obj;
import static stubserver.Store.s;

/** Log in with WeCom, register, reset the password, log out or delete the account, version and agreements. */
public class AccountTest extends AppTest {

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a visible view showing the text, then clicks it or its nearest clickable parent. */
    private static void click(Supplier<View> root, String text) {
        // Filled by the poll below and never cleared, so it stays non-empty once a match appears.
        ArrayList<View> found = new ArrayList<>();
        waitFor(text, () -> {
            View r = root.get();
            // A null root, such as no dialog showing yet, simply keeps the poll waiting.
            if (r != null) r.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog shows, so click keeps polling until one does.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    private JsonObject user(String tel) {
        return server.store().find("user", "tel", tel);
    }

    @Test
    public void weComLogsInASeededUser() {
        // the user has allowed file storage, which the screen asks for before opening the home
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.readPermissions);
        LoginActivityQwx qwx = launch(LoginActivityQwx.class);
        qwx.findViewById(R.id.iv_login_wx).performClick();
        next(qwx, MainActivity.class);
        // The toast and the realname show the stub's seeded user was the one logged in.
        assertEquals("登录成功", toast());
        assertEquals("张经理", LoginManager.getInstance().getLoginBean().getRealname());
    }

    @Test
    public void registeringWithTheSmsCodeAwaitsTheAudit() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.edt_phone_num, "13700000001");
        reg.findViewById(R.id.tv_get_code).performClick();
        // Waiting on the countdown gives the code request time to reach the stub before the code
        // is typed.
        waitFor("the countdown", () -> ((TextView) reg.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒"));
        type(reg, R.id.edt_code, "654321");
        type(reg, R.id.edt_pwd, "abc123");
        type(reg, R.id.edt_user_name, "孙新人");
        reg.findViewById(R.id.edt_job).performClick();
        // Confirms the job dialog without changing its selection; the record below expects 店长.
        click(AccountTest::dialog, "确定");
        reg.findViewById(R.id.edt_shop).performClick();
        LevelListActivity levels = next(reg, LevelListActivity.class);
        // One tap per level, from the top level down to the shop.
        for (String level : new String[]{"总部", "华东大区", "上海徐汇店"}) {
            click(() -> levels.getWindow().getDecorView(), level);
        }
        // Picking the shop closes the level list.
        assertTrue(levels.isFinishing());
        reg.findViewById(R.id.tv_protocol).performClick();
        assertEquals("用户服务协议", shadowOf(reg).getNextStartedActivity().getStringExtra("arg_title"));
        reg.findViewById(R.id.cb_record).performClick();
        reg.findViewById(R.id.btn_register).performClick();
        // The first attempt uses 654321 and must be refused; the retry below with 123456 passes.
        waitFor("the refusal", () -> "验证码错误".equals(toast()));
        type(reg, R.id.edt_code, "123456");
        reg.findViewById(R.id.btn_register).performClick();
        next(reg, AuditActivity.class);
        JsonObject u = user("13700000001");
        // Joined into one string so a failure shows all four fields at once; ischeck 0 goes with
        // the audit screen reached above.
        assertEquals("0 店长 3 孙新人", s(u, "ischeck") + " " + s(u, "jobtitle") + " " + s(u, "level_id") + " " + s(u, "realname"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        PwdActivity pwd = next(login, PwdActivity.class);
        type(pwd, R.id.edt_phone_num, "13800000001");
        pwd.findViewById(R.id.tv_get_code).performClick();
        // Waits until the stub's store holds code 123456 for this number under kind "2" before
        // typing it.
        waitFor("the code", () -> "123456".equals(server.store().sms("13800000001", "2")));
        // The code goes into this screen's edt_pwd field.
        type(pwd, R.id.edt_pwd, "123456");
        pwd.findViewById(R.id.btn_next).performClick();
        UpdatePwdActivity update = next(pwd, UpdatePwdActivity.class);
        type(update, R.id.edt_pwd, "abc123");
        type(update, R.id.edt_pwd2, "abc124");
        update.findViewById(R.id.btn_ok).performClick();
        // Read at once, without waitFor, since the mismatch is reported without a server call.
        assertEquals("两次输入密码不一致，请重新输入", toast());
        type(update, R.id.edt_pwd2, "abc123");
        update.findViewById(R.id.btn_ok).performClick();
        // The reset leads back to the login screen, where the new password must work.
        LoginTest.login(next(update, LoginActivity.class), "abc123");
        assertEquals("abc123", s(user("13800000001"), "password"));
    }

    @Test
    public void logOutFromTheHomesSettings() {
        // Signs in through the app's call first so the home screen opens logged in.
        signIn("13800000002");
        MainActivity home = launch(MainActivity.class);
        home.findViewById(R.id.tv_setting).performClick();
        SettingActivity setting = next(home, SettingActivity.class);
        setting.findViewById(R.id.tv_out).performClick();
        next(setting, LoginActivity.class);
        // Logging out leaves an empty token.
        assertEquals("", LoginManager.getInstance().getUserToken());
    }

    @Test
    public void aDeletedAccountCannotLogInAgain() {
        signIn("13800000002");
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.tv_cancellation).performClick();
        // Confirms the deletion dialog.
        click(AccountTest::dialog, "确定");
        LoginActivity login = next(setting, LoginActivity.class);
        assertEquals("账号注销成功", toast());
        // The stub keeps the record but marks it deleted, and the login below must still be
        // refused.
        assertEquals("1", s(user("13800000002"), "deleted"));
        type(login, R.id.edt_account, "13800000002");
        type(login, R.id.edt_pwd, "123456");
        login.findViewById(R.id.cb_record).performClick();
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the refusal", () -> "账号或密码错误".equals(toast()));
    }

    @Test
    public void versionChecksAndAgreements() {
        signIn("13800000002");
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.ll_versionName).performClick();
        // With only the seeded version list the check reports up to date.
        waitFor("the check", () -> "已经是最新版本".equals(toast()));
        // Adding a newer entry to the stub's version list makes the next check offer an update.
        server.store().list("version").add(obj("build_version_num", "25", "content", "修复已知问题", "url", "http://127.0.0.1/app.apk", "is_force", "2"));
        setting.findViewById(R.id.tv_versions).performClick();
        VersionActivity version = next(setting, VersionActivity.class);
        // texts turns the line break in the message into " / ".
        waitFor("the new version", () -> texts(version).contains("发现新版本，更新内容： / 修复已知问题"));
        version.findViewById(R.id.tv_update).performClick();
        // Update starts an intent carrying the download url as its data.
        assertEquals("http://127.0.0.1/app.apk", shadowOf(version).getNextStartedActivity().getDataString());
        setting.findViewById(R.id.tv_policy).performClick();
        assertTrue(texts(next(setting, WebViewActivity.class)).startsWith("返回 | 隐私政策"));
        // the login screen's privacy dialog links to the user agreement
        LoginActivity login = launch(LoginActivity.class);
        // Launching the login screen shows the privacy dialog; its second clickable span, index 1,
        // must open the web screen titled 用户协议.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[1].onClick(content);
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals("用户协议", web.getStringExtra("arg_title"));
    }
}
