/*
 * Walks each login path end to end: every test starts from an initialised SDK with the main login
 * screen open, acts through AppConsole commands, and checks the screens, toasts, dialogs and
 * finishes it records, reading mailed codes back from SdkServer. Helpers chain: register runs
 * through toNewPassword and setPasswords and ends logged out with the account saved, and
 * toAccountLogin then goes from that saved account to the email step. resetSettings turns
 * only_fast_login back off after every test, because one test turns it on.
 */
package com.global.sdk.ui.login;

import android.content.Intent;
import android.widget.TextView;

import com.galrerix.tw.AppConsole;
import com.global.sdk.R;
import com.global.sdk.manager.FileUserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each path of the login screens, from the login host or the single-login host to the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private AppConsole app;
    /**
     * nanoTime makes the address differ per test instance, so a registration does not reuse an
     * address an earlier test registered.
     */
    private final String email = "p" + System.nanoTime() + "@mail.example";

    @Before
    public void openLogin() throws Exception {
        app = new AppConsole();
        app.start();
        app.run("sendNativeSdkInit {}");
        app.run("sendNativeSdkLogin {}");
    }

    @After
    public void resetSettings() throws Exception {
        // Runs even when a test fails, so fast-login-only mode does not carry into the next test.
        SdkServer.settings().put("only_fast_login", 0);
    }

    private long count(String text) {
        // Matches by prefix, so count("finish") counts finishes of any activity.
        return app.seen.stream().filter(s -> s.startsWith(text)).count();
    }

    private void type(String id, String text) {
        app.run("type " + id + " " + text);
    }

    private void next() {
        // The same Next id is clicked on every step screen these tests reach.
        app.run("click gm_reg_view_input_captcha_tvbtn_next");
    }

    private String text(int id) {
        // Reads from the front activity, so it sees the screen now on top.
        return ((TextView) app.front().findViewById(id)).getText().toString();
    }

    /** From the main screen to the new password of a registration. */
    private void toNewPassword() {
        app.run("click gm_login_account_new_rl_acounnt_login");
        type("gm_input_email_et", email);
        // A new email fails the existence check, so Next mails a "reg" code and opens the code
        // screen.
        next();
        // The code screen reuses the email field's id, so the mailed code is typed into
        // gm_input_email_et.
        type("gm_input_email_et", SdkServer.mailedCode(email, "reg"));
        next();
        assertTrue(app.await("screen RegisterPasswordFragment"));
    }

    private void setPasswords(String first, String second) {
        // The first password goes into the shared input id, the repeat into its own field.
        type("gm_input_email_et", first);
        type("gm_reg_view_input_pasword_et_pwd2", second);
        next();
    }

    /** A registration that logs in, then a logout; the account stays saved. */
    private void register(String pwd) {
        toNewPassword();
        setPasswords(pwd, pwd);
        // button1 confirms the dialog after registration, and then the login host must close.
        app.run("click button1");
        assertTrue(app.await("finish NewLoginActivity"));
        app.run("sendNativeSdkLoginout {}");
    }

    /** From the saved accounts to the email step. */
    private void toAccountLogin() {
        app.run("sendNativeSdkLogin {}");
        // With one saved user, row 0 is that user and row 1 the other-account entry.
        app.run("click list 1");
        app.run("click gm_login_account_new_rl_acounnt_login");
    }

    private void openSingleLogin(int type) {
        // Starts the single-login host with type as its "type" extra, then lets pending work run.
        app.front().startActivity(new Intent(app.front(), SingleLoginActivity.class).putExtra("type", type));
        app.settle();
    }

    @Test
    public void onlyFastLoginConfirmsTheNoticeThenLogsInAsGuest() throws Exception {
        // Init is sent again so the SDK picks up the changed server setting.
        SdkServer.settings().put("only_fast_login", 1);
        app.run("sendNativeSdkInit {}");
        app.run("sendNativeSdkLogin {}");
        assertTrue(app.await("dialog Notice | Maintenance"));
        app.run("click button1");
        assertTrue(app.await("callJsLoginSuccess"));
        assertTrue(app.await("finish NewLoginActivity"));
    }

    @Test
    public void mainScreenGridAndLinks() {
        // The settings' login types yield six grid items.
        assertEquals(6, ((android.widget.GridView) app.front().findViewById(R.id.gm_login_gv)).getCount());
        // Both links are clicked before waiting, then each URL must have been opened.
        app.run("click tv_ko4_gm_account_xieyiyinsi");
        app.run("click tv2_gm_account_xieyiyinsi");
        assertTrue(app.await("open https://service.example/privacy"));
        assertTrue(app.await("open https://service.example/agreement"));
        app.run("click gm_login_gv 0");
        assertTrue(app.await("screen AccountLoginFragment"));
    }

    @Test
    public void savedAccountsLogInWithTheirToken() {
        // Two finishes are expected below: the guest login's and the token relogin's.
        app.run("click gm_login_account_new_rl_guest_login");
        app.run("sendNativeCommonCfg change");
        assertTrue(app.await("screen LoginAccountSelectFragment"));
        app.run("click list 0");
        assertEquals(2, count("finish"));
        app.run("sendNativeCommonCfg change");
        // Row 1 is the other-account entry, which redirects to the main login screen.
        app.run("click list 1");
        assertTrue(app.await("screen LoginMainNewFragment"));
    }

    @Test
    public void registrationThenEmailLogin() {
        register("abc123");
        toAccountLogin();
        type("gm_input_email_et", email);
        next();
        // A registered email passes the existence check, so the password screen opens.
        assertTrue(app.await("screen LoginPasswordFragment"));
        type("gm_input_email_et", "abc123");
        next();
        app.run("click button1");
        // One finish from the registration's login, one from this email login.
        assertEquals(2, count("finish"));
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        register("abc123");
        toAccountLogin();
        type("gm_input_email_et", email);
        next();
        // On the password screen this opens the forgotten-password path, and the email step comes
        // back prefilled from the isForget arguments.
        app.run("click gm_reg_view_input_captcha_hint_btn_countdown");
        assertEquals(email, text(R.id.gm_input_email_et));
        // In forget mode Next skips the existence check and mails a "forgetpass" code.
        next();
        type("gm_input_email_et", SdkServer.mailedCode(email, "forgetpass"));
        next();
        setPasswords("new456", "new456");
        assertTrue(app.await("screen ResetPasswordSuccesssFragment"));
        app.run("click gm_reset_password_success_tv_back_game");
        app.run("click button1");
        // One finish from registration, one from the login after the reset.
        assertEquals(2, count("finish"));
    }

    @Test
    public void userCenterBindsAnEmailToTheGuest() {
        app.run("click gm_login_account_new_rl_guest_login");
        app.run("sendNativeCommonCfg userInfo");
        type("gm_input_email_et", email);
        next();
        // The user-center email step runs in bind mode, so the mailed code is of type "bind".
        type("gm_input_email_et", SdkServer.mailedCode(email, "bind"));
        next();
        setPasswords("abc123", "abc123");
        assertTrue(app.await("finish SingleLoginActivity"));
        app.run("sendNativeCommonCfg userInfo");
        type("gm_input_email_et", email);
        // The same email is sent again for binding; the server must refuse it.
        next();
        assertTrue(app.await("toast email already registered"));
    }

    @Test
    public void guestLoginKeepsOneAccountPerDevice() throws Exception {
        app.run("click gm_login_account_new_rl_guest_login");
        openSingleLogin(6);
        assertTrue(app.await("finish SingleLoginActivity"));
        // A second guest login from this device must reuse the saved account, not add one.
        assertEquals(1, FileUserInfoManager.getInstance().getUserList().size());
        // Without game_url in the server settings the next login fails with an IOException toast;
        // finally restores it for later tests.
        Object gameUrl = SdkServer.settings().remove("game_url");
        try {
            openSingleLogin(6);
            assertTrue(app.await("toast java.io.IOException"));
        } finally {
            SdkServer.settings().put("game_url", gameUrl);
        }
    }

    @Test
    public void thirdPartyLoginFromTheGridAndTheSingleLoginHost() {
        app.run("click gm_login_gv 1");
        app.run("click button1");
        assertTrue(app.await("callJsLoginSuccess"));
        openSingleLogin(4);
        // One finish from the grid login and one from the single-login host.
        assertEquals(2, count("finish"));
    }

    @Test
    public void deviceAccountLogsIn() {
        app.run("click gm_login_account_new_rl_guest_login");
        // Init is sent again after the guest login so the device list comes from a fresh init
        // answer.
        app.run("sendNativeSdkInit {}");
        app.run("sendNativeCommonCfg change");
        app.run("click list 1");
        app.run("click gm_login_account_rl_other_devices");
        assertTrue(app.await("screen GaidLoginFragment"));
        app.run("click list 0");
        // One finish from the guest login, one from the device-account login.
        assertEquals(2, count("finish"));
    }

    @Test
    public void lastLoginFromTheGrid() {
        app.run("click gm_login_account_new_rl_guest_login");
        app.run("sendNativeCommonCfg change");
        app.run("click list 1");
        // Grid item 5 is the last-login entry, which logs the saved guest in again.
        app.run("click gm_login_gv 5");
        assertEquals(2, count("finish"));
    }

    @Test
    public void passwordRuleAndMatch() {
        toNewPassword();
        // Letters alone break the password rule and mismatched repeats show the same-password
        // hint; neither case may open a dialog.
        setPasswords("abcdef", "abcdef");
        assertEquals(app.front().getString(R.string.pass_re), text(R.id.gm_login_email_hint_tv));
        setPasswords("abc123", "abc124");
        assertEquals(app.front().getString(R.string.gm_two_pwd_same), text(R.id.gm_reg_view_input_pasword_tv_pwd2hint));
        assertEquals(0, count("dialog"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        register("abc123");
        toAccountLogin();
        // Next with the field still empty.
        next();
        assertTrue(app.await("toast The email must not be empty"));
        type("gm_input_email_et", email);
        next();
        // Next twice: once reaches the password screen, once more with no password.
        next();
        assertTrue(app.await("toast The password must not be empty"));
        // Opens the forget path, Next mails the code, and Next again leaves the code field empty.
        app.run("click gm_reg_view_input_captcha_hint_btn_countdown");
        next();
        next();
        assertTrue(app.await("toast The code must not be empty"));
    }

    @Test
    public void serverRefusalsKeepTheScreen() {
        register("abc123");
        toAccountLogin();
        type("gm_input_email_et", email);
        next();
        // A wrong password keeps the password screen; the last recorded line must be the toast, so
        // no screen change followed.
        type("gm_input_email_et", "abc124");
        next();
        app.run("click button1");
        assertTrue(app.await("toast wrong password"));
        assertTrue(app.seen.get(app.seen.size() - 1).startsWith("toast"));
        app.run("click gm_reg_view_input_captcha_hint_btn_countdown");
        next();
        // A wrong code must likewise end in a toast with no screen change after it.
        type("gm_input_email_et", "000000x");
        next();
        assertTrue(app.await("toast wrong code"));
        assertTrue(app.seen.get(app.seen.size() - 1).startsWith("toast"));
    }
}
