package com.pelterel.sdk;

import static com.pelterel.sdk.SdkTestSupport.id;
import static com.pelterel.sdk.SdkTestSupport.startNext;
import static com.pelterel.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LogoutActivity;
import com.pelterel.account.db.JlAccountDAO;
import com.pelterel.account.net.beans.req.PayReq;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.jolopay.JoloPayActivity;
import com.pelterel.standin.StandInServer;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.activity.InitTordaRexActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * JUnit 4 builds a new test-class instance for each test method, so each test gets its own
     * SdkTestSupport, with its own server, game activity and app.
     */
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void setUp() throws Exception {
        sdk.server.addAccount("player01", "secret1").phone = "13800000001";
        sdk.server.addAccount("player02", "secret2").phone = "13800000002";
    }

    /** Types the account on a login screen, submits it and waits until the screen is done. */
    private static LoginActivity submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(id(login, "jolo_account_et"))).setText(account);
        ((EditText) login.findViewById(id(login, "jolo_password_et"))).setText(password);
        // After the click the screen sends its login to the server. The helper waits until the
        // screen is finishing, which is when its result has been set, so callers can read that
        // result at once.
        login.findViewById(id(login, "jolo_login_btn")).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** Runs the call and checks that it opened no screen. */
    private void assertNoScreen(Runnable call) {
        // Older start requests are cleared first, so a screen opened before the call is not blamed
        // on it. The check after the call only peeks and leaves the queue as it is.
        shadowOf(sdk.game).clearNextStartedActivities();
        call.run();
        assertNull(shadowOf(sdk.game).peekNextStartedActivity());
    }

    @Test
    public void autoLoginUsesTheLastSavedAccount() {
        sdk.init("g1");
        // No saved account: the login screen takes its place and the result goes on to the game.
        TordaRex.loginAuto(sdk.game);
        // With no saved account, the auto login first opens BeforeLoginActivity, which hands over
        // to the login screen and finishes.
        ActivityController<BeforeLoginActivity> first = startNext(sdk.game, BeforeLoginActivity.class);
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertTrue(first.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FORWARD_RESULT sends the login screen's result past the finished BeforeLoginActivity
        // straight to the game.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        submit(Robolectric.buildActivity(LoginActivity.class, next).setup().get(), "player01", "secret1");
        // The account is saved locally only after a successful login, so one saved row means
        // player01 was stored for the next start.
        waitFor(() -> JlAccountDAO.initJoloAccounts().size() == 1);
        first.destroy();

        // A new start of the game: the SDK released, the user gone, init again.
        TordaRex.releaseTordaRex();
        JoloAccoutUtil.updateCurUserInfo(null, 0, null);
        sdk.init("g1");
        // While this static flag is set, loginAuto must open no screen at all. The flag is cleared
        // again straight away, because a static value would otherwise carry over to the calls
        // below.
        InitTordaRexActivity.isUpdateState = true;
        assertNoScreen(() -> TordaRex.loginAuto(sdk.game));
        InitTordaRexActivity.isUpdateState = false;

        TordaRex.loginAuto(sdk.game);
        BeforeLoginActivity auto = startNext(sdk.game, BeforeLoginActivity.class).get();
        // A second loginAuto while the first auto screen is still running is dropped and starts
        // nothing.
        assertNoScreen(() -> TordaRex.loginAuto(sdk.game));
        waitFor(auto::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auto).getResultCode());
        assertEquals("player01", shadowOf(auto).getResultIntent().getStringExtra(TordaRex.USER_NAME));
        // There are two logins in all: the typed one and the auto one with the saved account. The
        // dropped duplicate sent no request.
        assertEquals(2, sdk.server.count("/login"));
    }

    @Test
    public void logoffThenLoginSwitchesTheUser() {
        sdk.init("g1");
        TordaRex.login(sdk.game);
        ActivityController<LoginActivity> first = startNext(sdk.game, LoginActivity.class);
        submit(first.get(), "player01", "secret1");
        first.destroy();

        // logoff clears the current user and opens a fresh login screen from the game, which the
        // next line takes.
        TordaRex.logoff(sdk.game);
        assertNull(JoloAccoutUtil.getCurUser());
        submit(startNext(sdk.game, LoginActivity.class).get(), "player02", "secret2");
        assertEquals("player02", JoloAccoutUtil.getCurUserName());
    }

    /** Opens the logout screen as the game does and taps one of its dialog's buttons. */
    private LogoutActivity logout(String button) {
        TordaRex.logout(sdk.game);
        LogoutActivity logout = startNext(sdk.game, LogoutActivity.class).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(logout.getString(R.string.jolo_logout_tip),
                ((TextView) dialog.findViewById(id(logout, "content_tv"))).getText().toString());
        dialog.findViewById(id(logout, button)).performClick();
        // Tapping either button finishes the screen at once, with no wait, so its result code can
        // be read directly.
        assertTrue(logout.isFinishing());
        return logout;
    }

    @Test
    public void logoutAsksAndClearsTheUserOnlyOnOk() {
        sdk.init("g1");
        sdk.login("player01", "secret1");
        waitFor(() -> JoloAccoutUtil.getCurUser() != null);

        // Cancel leaves player01 signed in and reports RESULT_CANCELED; only OK clears the user
        // and reports RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(logout("cancel_tv")).getResultCode());
        assertEquals("player01", JoloAccoutUtil.getCurUserName());

        assertEquals(Activity.RESULT_OK, shadowOf(logout("ok_tv")).getResultCode());
        assertNull(JoloAccoutUtil.getCurUser());
        // With no user left, doVerified shows the "log in first" toast instead of going on.
        TordaRex.doVerified(sdk.game);
        assertEquals(sdk.game.getString(R.string.jolo_please_login_success_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payNeedsLoginAndReturnsTheBillingAnswer() {
        List<Integer> heard = new ArrayList<>();
        // The callback is registered before init and records only the result code of each pay
        // answer, in order.
        TordaRex.initCallBack(null, (code, data) -> heard.add(code));
        sdk.init("g1");
        // Paying before any login shows the same "log in first" toast and opens no pay screen.
        assertNoScreen(() -> TordaRex.startPay(sdk.game, "order-1001", "sig-1001"));
        assertEquals(sdk.game.getString(R.string.jolo_please_login_success_first), ShadowToast.getTextOfLatestToast());

        LoginActivity login = sdk.login("player01", "secret1");
        waitFor(login::isFinishing);
        String session = shadowOf(login).getResultIntent().getStringExtra(TordaRex.USER_SESSION);
        TordaRex.startPay(sdk.game, "order-1001", "sig-1001");
        JoloPayActivity unpaid = startNext(sdk.game, JoloPayActivity.class).get();
        waitFor(unpaid::isFinishing);
        // The server records each decoded request bean under its path, in arrival order, so index
        // 0 is the first pay, for order-1001.
        PayReq req = (PayReq) sdk.server.requests.get("/directpay").get(0);
        // All five fields are joined into one string so that a single assert shows every mismatch
        // together.
        assertEquals("order-1001 sig-1001 " + JoloAccoutUtil.getUserCode() + " " + session + " g1",
                req.getOrder() + " " + req.getSign() + " " + req.getUsercode() + " " + req.getSessionid() + " " + req.getGameCode());
        Intent answer = shadowOf(unpaid).getResultIntent();
        // The server answers unpaid until setPaid(true) is called, so the first pay screen ends
        // CANCELED but still returns the order and the server's HMAC of that order as its sign.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unpaid).getResultCode());
        assertEquals("order-1001", answer.getStringExtra(TordaRex.PAY_RESP_ORDER));
        assertEquals(sdk.server.sign("order-1001"), answer.getStringExtra(TordaRex.PAY_RESP_SIGN));

        sdk.server.setPaid(true);
        TordaRex.startPay(sdk.game, "order-1002", "sig-1002");
        JoloPayActivity paid = startNext(sdk.game, JoloPayActivity.class).get();
        waitFor(paid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        assertEquals("order-1002", shadowOf(paid).getResultIntent().getStringExtra(TordaRex.PAY_RESP_ORDER));
        // Both pay results reach the callback as well as the screens' results: CANCELED for
        // order-1001, then OK for order-1002.
        assertEquals(List.of(Activity.RESULT_CANCELED, Activity.RESULT_OK), heard);
    }
}
