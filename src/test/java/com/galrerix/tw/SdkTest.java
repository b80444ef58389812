/*
 * Drives the SDK through AppConsole text commands as the game's JS would, then checks the
 * callbacks, toasts, dialogs and screens the console records in seen, and what SdkServer stored.
 * Each test gets a fresh console and sends init first. guestLogin is the shared step for tests
 * that need a logged-in account, and loginsSince narrows seen to login callbacks after a mark, so
 * earlier traffic does not count.
 */
package com.galrerix.tw;

import android.view.View;
import android.widget.TextView;

import com.global.sdk.R;
import com.global.sdk.util.EventUtils;
import com.global.sdk.views.PayItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK calls as the game's JS drives them through Sdk_gm. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private AppConsole app;

    @Before
    public void initSdk() throws Exception {
        app = new AppConsole();
        app.start();
        app.run("sendNativeSdkInit {}");
    }

    /**
     * Opens the login screen and taps guest login, then fails the test unless a login success
     * reaches JS.
     */
    private void guestLogin() {
        app.run("sendNativeSdkLogin {}");
        app.run("click gm_login_account_new_rl_guest_login");
        assertTrue(app.await("callJsLoginSuccess"));
    }

    @Test
    public void initReportsCompleteAndLanguage() {
        assertTrue(app.await("callJsInitComplete 100001"));
        assertTrue(app.await("callJsWorkPlace en"));
    }

    @Test
    public void initWithTheServerDownShowsTheFailure() throws Exception {
        // Only this test stops the server; finally restarts it so later tests find it running.
        SdkServer.stop();
        try {
            app.run("sendNativeSdkInit {}");
            // Expects the toast text the SDK shows when init cannot reach the server.
            assertTrue(app.await("toast 初始化失败"));
        } finally {
            SdkServer.start();
        }
    }

    @Test
    public void loginReachesJsAndClosesTheLoginScreen() {
        guestLogin();
        // The success line carries three fields joined by [gm]: digits, a word and 1000.
        assertTrue(app.seen.stream().anyMatch(s -> s.matches("callJsLoginSuccess \\d+\\[gm\\]\\w+\\[gm\\]1000")));
        assertTrue(app.await("finish NewLoginActivity"));
    }

    /** What reached JS about logins since seen held mark lines, without tokens. */
    private List<String> loginsSince(int mark) {
        // Cuts each line at its first [gm], so "callJsLoginSuccess 42[gm]tok[gm]1000" becomes
        // "callJsLoginSuccess 42".
        return app.seen.subList(mark, app.seen.size()).stream().filter(s -> s.startsWith("callJsLogin"))
                .map(s -> s.replaceAll("\\[gm\\].*", "")).collect(Collectors.toList());
    }

    @Test
    public void reloginAndAccountSwitchReachJs() {
        guestLogin();
        // The guest's success line with the uid kept and the token cut.
        String guest = loginsSince(0).get(0);
        app.run("sendNativeSdkLoginout {}");
        // Marks seen so only callbacks from the relogin are counted.
        int mark = app.seen.size();
        app.run("sendNativeSdkLogin {}");
        // Row 0 of the saved-accounts list is the guest just logged out, so the relogin must
        // report the same uid.
        app.run("click list 0");
        assertEquals(Arrays.asList(guest), loginsSince(mark));
        mark = app.seen.size();
        // The change command opens the account switch; row 1 picks another account, then grid item
        // 1 and its dialog's button1 finish a login.
        app.run("sendNativeCommonCfg change");
        app.run("click list 1");
        app.run("click gm_login_gv 1");
        app.run("click button1");
        List<String> switched = loginsSince(mark);
        // A switch must first log the guest out, then report a login for a different account.
        assertEquals(2, switched.size());
        assertEquals("callJsLoginOut 100001", switched.get(0));
        assertTrue(switched.get(1).startsWith("callJsLoginSuccess") && !switched.get(1).equals(guest));
    }

    @Test
    public void logoutAndSwitchTellJs() {
        app.run("sendNativeSdkLoginout {}");
        app.run("sendNativeSdkSwitchLogin {}");
        // Logout and switch each answer with the same logout callback, once apiece.
        assertEquals(2, app.seen.stream().filter("callJsLoginOut 100001"::equals).count());
    }

    @Test
    public void roleReportsReachTheServerButNotALateRoleCreate() {
        guestLogin();
        // A levelup report must be stored as spot type 3 with the role's level.
        app.run("sendNativeSdkRoleInfo {\"logType\":\"levelup\",\"roleName\":\"Ann\",\"level\":\"9\",\"roleId\":\"r1\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"vipLevel\":\"0\"}");
        // A roleCreate sent after login must not reach the server at all.
        app.run("sendNativeSdkRoleInfo {\"logType\":\"roleCreate\",\"roleName\":\"Bob\",\"level\":\"2\",\"roleId\":\"r2\","
                + "\"serverId\":\"s1\",\"serverName\":\"One\",\"vipLevel\":\"0\"}");
        assertTrue(SdkServer.spots().stream().anyMatch(s -> s.contains("\"roleName\":\"Ann\"") && s.contains("\"spotType\":\"3\"")
                && s.contains("\"roleLevel\":\"9\"")));
        assertFalse(SdkServer.spots().stream().anyMatch(s -> s.contains("\"roleName\":\"Bob\"")));
    }

    @Test
    public void payListsThePayTypesAndTheServerAnswersUnpaid() {
        guestLogin();
        app.run("sendNativeSdkPay {\"uid\":7,\"data\":{\"goodsname\":\"Gems\",\"ProductID\":\"p1\",\"ProductPrice\":\"99\","
                + "\"playerName\":\"Ann\",\"serverId\":\"s1\",\"serverName\":\"One\",\"cpOrderId\":\"A12\",\"goods_id\":\"7\"}}");
        // One dialog line lists each pay type followed by any note it has.
        assertTrue(app.await("dialog Pay with | Google  | MyCard Pay  | +10% gems | Offer | PayPal | +5% gems | Offer"));
        app.run("click gm_paytype_name 4");
        // The server answers unpaid, and the ProductPrice of 99 is shown as 0.99.
        assertTrue(app.await("toast order 1 p1 0.99 on One by payssion: unpaid"));
    }

    @Test
    public void commonCfgOpensUserCenterServiceAndSwitch() {
        // userInfo sets the bind flag and opens the email step; back then finishes the
        // single-login host because its back stack is empty.
        app.run("sendNativeCommonCfg userInfo");
        assertTrue(EventUtils.getIntance().isBind());
        assertTrue(app.await("screen AccountLoginFragment"));
        app.run("click gm_title_back");
        assertTrue(app.await("finish SingleLoginActivity"));
        app.run("sendNativeCommonCfg kefu");
        assertTrue(app.await("open https://service.example/help"));
        app.run("sendNativeCommonCfg change");
        assertTrue(app.await("screen LoginMainNewFragment"));
    }

    @Test
    public void payRowShowsADiscountNoteOnlyWhenTheSettingsHaveOne() {
        // A row built straight on the front activity, outside any dialog.
        PayItemView row = new PayItemView(app.front());
        row.setData("paypal_card");
        // paypal_card has a note in the settings, so its text shows with a visible offer badge;
        // google has none, so the text is empty and the badge gone.
        assertEquals("+5% gems", ((TextView) row.findViewById(R.id.pay_duosong)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_youhui).getVisibility());
        row.setData("google");
        assertEquals("", ((TextView) row.findViewById(R.id.pay_duosong)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.pay_youhui).getVisibility());
    }
}
