/*
 * Drives the login, bind-phone, advert and real-name screens under Robolectric against the test
 * server in sdk.server. Each test adds accounts, calls sdk.init, opens LoginActivity the way the
 * game would with open(), and submits a name and password with submit(). It then checks the dialog
 * fragments shown, the toasts, the stored data and the Intents in heard. heard fills from the
 * login callback registered in setUp, so an empty list means the game received no login result.
 */
package com.pelterel.sdk;

import static com.pelterel.sdk.SdkTestSupport.id;
import static com.pelterel.sdk.SdkTestSupport.startNext;
import static com.pelterel.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LoginEvtActivity;
import com.pelterel.account.activity.VerifiedActivity;
import com.pelterel.account.db.JlAccountDAO;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.dialog.AntiAddictionDialog;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.standin.StandInServer;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.utils.SaveDataBeanMgr;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Bind phone, advert, real-name verification and the login rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    private static final String ID17 = "11010519900517123";
    /**
     * The server's own check digit completes ID17, so this ID passes; a bad ID is made by swapping
     * that last digit for a different one.
     */
    private static final String GOOD_ID = ID17 + StandInServer.checkDigit(ID17);

    /**
     * Supplies the app, the game activity and the server for each test.
     */
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();
    private final List<Intent> heard = new ArrayList<>();
    /**
     * Controller of the last opened login screen, kept so that open() can destroy it before
     * opening the next.
     */
    private ActivityController<LoginActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Every login result Intent is appended to heard in the order it is delivered.
        TordaRex.initCallBack((code, data) -> heard.add(data), null);
    }

    /**
     * A 12-year-old with a time limit and no phone must bind one. A wrong code is rejected and the
     * form stays; the right code saves the phone locally and on the server. The anti-addiction
     * notice then follows, in place of any login result.
     */
    @Test
    public void minorBindsPhoneThenGetsTheNoticeAndNoResult() {
        account("kid02", yearsAgo(12, 0), 1).phone = null;
        sdk.init("g1");

        LoginActivity login = open();
        submit(login, "kid02");
        View bind = shown(login, "BindPhoneDialogFragment");
        type(login, bind, "jolo_bind_phone_et", "13700000002");
        click(login, bind, "jolo_fetch_code_btn");
        waitFor(() -> toast().equals(string("jolo_get_auth_code_suc")));
        String code = sdk.server.sentCodes.get("13700000002");
        // Picks whichever of two fixed codes differs from the one sent, so this attempt is always
        // wrong.
        type(login, bind, "jolo_auth_code_et", code.equals("000000") ? "111111" : "000000");
        click(login, bind, "jolo_bind_btn");
        waitFor(() -> toast().equals("验证码错误"));
        shown(login, "BindPhoneDialogFragment");
        // the fetch button counts down 60 s, then offers a new code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds into the countdown, the label shows the fetching text with a remaining time
        // in the fifties, hence the "(5" prefix.
        assertTrue(text(login, bind, "jolo_fetch_code_btn").startsWith(string("jolo_fetching") + "(5"));
        // Sixty more seconds run past the end of the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(string("jolo_fetchcode"), text(login, bind, "jolo_fetch_code_btn"));

        type(login, bind, "jolo_auth_code_et", code);
        click(login, bind, "jolo_bind_btn");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog);
        assertEquals("13700000002", JoloAccoutUtil.getCurUser().bindphone);
        assertEquals("13700000002", sdk.server.accounts.get("kid02").phone);

        Dialog notice = ShadowDialog.getLatestDialog();
        TextView ok = notice.findViewById(id(login, "ok_tv"));
        assertEquals("我知道了", ok.getText().toString());
        // Dismissing the notice closes only the dialog: the screen stays open and the game still
        // has no result.
        ok.performClick();
        assertFalse(notice.isShowing());
        assertTrue(heard.isEmpty());
        assertFalse(login.isFinishing());
    }

    /**
     * An advert with link type 1 appears after a login that has already delivered its result. Its
     * link opens the ticket center with request code 104, which shows the count fetched from the
     * server.
     */
    @Test
    public void advertAfterLoginOpensTheTicketCenter() {
        account("player01", "1990-01-01", 0).usableTickets = 3;
        WebGameAd ad = new WebGameAd();
        ad.setAdTitle("新服开启");
        ad.setAdContent("登录即送代金券");
        ad.setAdLinkType(1);
        sdk.server.advert = new SdkAdvInfo();
        sdk.server.advert.setWebGameAd(ad);
        sdk.init("g1");
        // The advert must be loaded before the screen opens, since the screen reads it 200 ms
        // after opening.
        waitFor(() -> JLSDKAdvInfoDataMgr.getGameAdv() != null);

        LoginActivity login = open();
        submit(login, "player01");
        View advert = shown(login, "AdvertDialogFragment");
        assertEquals("新服开启", text(login, advert, "jolo_advert_title_tv"));
        assertEquals("登录即送代金券", text(login, advert, "jolo_advert_content_tv"));
        assertEquals("player01", heard.get(0).getStringExtra(TordaRex.USER_NAME));

        // TicketCenterActivity reads the count only when it is created, so the fetch must land
        // before the click.
        waitFor(() -> SaveDataBeanMgr.getInstance().mAbleTicketTotal == 3);
        click(login, advert, "jolo_advert_link_btn");
        assertEquals(104, shadowOf(login).peekNextStartedActivityForResult().requestCode);
        TicketCenterActivity tickets = startNext(login, TicketCenterActivity.class).get();
        ViewGroup content = tickets.findViewById(android.R.id.content);
        assertEquals("可用代金券：3 张", ((TextView) content.getChildAt(0)).getText().toString());
    }

    /**
     * Once closed, the prompt stays away for the rest of the day. The second login finishes
     * without it, and both logins still deliver results.
     */
    @Test
    public void bindPromptShowsAtMostOnceADay() {
        account("anna", "1990-01-01", 0).phone = null;
        sdk.init("g1");

        LoginActivity first = open();
        submit(first, "anna");
        click(first, shown(first, "BindPhoneDialogFragment"), "jolo_bind_close_tv");
        assertTrue(first.isFinishing());

        LoginActivity second = open();
        submit(second, "anna");
        assertTrue(second.isFinishing());
        assertNull(second.getFragmentManager().findFragmentByTag("BindPhoneDialogFragment"));
        assertEquals(2, heard.size());

        // a day and a minute later it asks again
        CommonPreferences.saveData(sdk.app, LoginEvtActivity.SP_BIND_PHONE_FILE_NAME, LoginEvtActivity.SP_BIND_PHONE_TIME_KEY,
                System.currentTimeMillis() - 24 * 60 * 60 * 1000L - 60_000L);
        LoginActivity third = open();
        submit(third, "anna");
        shown(third, "BindPhoneDialogFragment");
    }

    /**
     * teen was born 18 years ago tomorrow, so is still 17 and is held by the notice. grown turns
     * 18 today and free has no time limit, so both finish, giving two results with grown first.
     */
    @Test
    public void onlyAMinorWithATimeLimitIsStopped() {
        account("teen", yearsAgo(18, 1), 1);
        account("grown", yearsAgo(18, 0), 1);
        account("free", yearsAgo(12, 0), 0);
        sdk.init("g1");

        LoginActivity teen = open();
        submit(teen, "teen");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AntiAddictionDialog);
        assertFalse(teen.isFinishing());
        for (String name : new String[]{"grown", "free"}) {
            LoginActivity login = open();
            submit(login, name);
            assertTrue(name, login.isFinishing());
        }
        assertEquals(2, heard.size());
        assertEquals("grown", heard.get(0).getStringExtra(TordaRex.USER_NAME));
    }

    /**
     * A wrong password keeps the screen open. Two logins then list the saved accounts newest
     * first, and typing narrows the list. The close icon removes an account from the list and from
     * memory at once, and from the database later.
     */
    @Test
    public void savedAccountsNewestFirstFilteredAndDeletable() {
        account("player01", "1990-01-01", 0);
        account("pilot02", "1990-01-01", 0);
        sdk.init("g1");

        LoginActivity login = open();
        ((EditText) login.findViewById(id(login, "jolo_password_et"))).setText("wrong");
        ((EditText) login.findViewById(id(login, "jolo_account_et"))).setText("player01");
        login.findViewById(id(login, "jolo_login_btn")).performClick();
        waitFor(() -> toast().equals("账号或密码错误"));
        assertFalse(login.isFinishing());
        submit(login, "player01");
        submit(open(), "pilot02");

        login = open();
        ListView list = login.findViewById(id(login, "jolo_accounts_lv"));
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("pilot02", ((JoloAccount) adapter.getItem(0)).getLoginStr());
        assertEquals("player01", ((JoloAccount) adapter.getItem(1)).getLoginStr());
        EditText accountET = login.findViewById(id(login, "jolo_account_et"));
        accountET.setText("pl");
        // "pl" matches player01 but not pilot02.
        assertEquals(1, adapter.getCount());
        assertEquals("player01", ((JoloAccount) adapter.getItem(0)).getLoginStr());
        accountET.setText("");

        // The filter was cleared, so row 0 is pilot02 again, and pilot02 is the account deleted
        // here.
        adapter.getView(0, null, list).findViewById(id(login, "jolo_close_iv")).performClick();
        assertEquals(1, adapter.getCount());
        assertEquals("player01", JoloAccoutUtil.getAccounts().get(0).getLoginStr());
        assertEquals(1, JoloAccoutUtil.getAccounts().size());
        // the database deletes on its own thread
        waitFor(() -> JlAccountDAO.initJoloAccounts().size() == 1);
        assertEquals("player01", JlAccountDAO.initJoloAccounts().get(0).getLoginStr());
    }

    /**
     * doVerified before any login only shows a toast. After login it opens the verify screen,
     * rejects a wrong ID, and accepts the right one with RESULT_OK, real-name type 1 and the
     * birthday. A third call only reports that verification has passed.
     */
    @Test
    public void doVerifiedAsksFirstToLogInThenVerifiesOnce() {
        account("player01", null, 0).realnameType = 3;
        sdk.init("g1");
        TordaRex.doVerified(sdk.game);
        assertEquals(string("jolo_please_login_success_first"), toast());
        submit(open(), "player01");

        TordaRex.doVerified(sdk.game);
        VerifiedActivity verified = startNext(sdk.game, VerifiedActivity.class).get();
        // Ends with a digit other than the right check digit, so this ID is invalid.
        View form = verify(verified, ID17 + (GOOD_ID.endsWith("0") ? "1" : "0"));
        waitFor(() -> toast().equals("身份证号码不正确"));
        shown(verified, "VerifiedDialogFragment");
        type(verified, form, "jolo_idcard_et", GOOD_ID);
        click(verified, form, "jolo_verified_submit_btn");
        waitFor(verified::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verified).getResultCode());
        Intent result = shadowOf(verified).getResultIntent();
        assertEquals(1, result.getIntExtra(TordaRex.USER_REALNAME_TYPE, -1));
        assertEquals("1990-05-17", result.getStringExtra(TordaRex.USER_INFORMATION_BIRTH));

        TordaRex.doVerified(sdk.game);
        assertEquals(string("jolo_verified_passed"), toast());
    }

    /**
     * An account that requires verification at login gets the form, and the game hears nothing
     * until the ID passes. It then receives exactly one result, carrying type 1 and the birthday.
     */
    @Test
    public void loginAsksForVerificationThenGivesTheResult() {
        StandInServer.Account player = account("player03", null, 1);
        player.realnameType = 3;
        player.authenRequired = 1;
        sdk.init("g1");

        LoginActivity login = open();
        submit(login, "player03");
        verify(login, GOOD_ID);
        assertTrue(heard.isEmpty());
        waitFor(login::isFinishing);
        assertEquals(1, heard.size());
        assertEquals(1, heard.get(0).getIntExtra(TordaRex.USER_REALNAME_TYPE, -1));
        assertEquals("1990-05-17", heard.get(0).getStringExtra(TordaRex.USER_INFORMATION_BIRTH));
    }

    /**
     * Registers an account whose password is "pw-" + name and whose phone is made unique by the
     * account count. Tests set phone to null when they need the bind prompt.
     */
    private StandInServer.Account account(String name, String birthday, int timeLimit) {
        StandInServer.Account account = sdk.server.addAccount(name, "pw-" + name);
        account.phone = String.valueOf(13900000000L + sdk.server.accounts.size());
        account.birthday = birthday;
        account.timeLimit = (short) timeLimit;
        return account;
    }

    /**
     * Returns an ISO date the given number of years back, shifted by plusDays; yearsAgo(18, 1) is
     * one day short of an 18th birthday.
     */
    private static String yearsAgo(int years, int plusDays) {
        return LocalDate.now().minusYears(years).plusDays(plusDays).toString();
    }

    /** Opens a login screen as the game does; the last one goes, as the system would end it. */
    private LoginActivity open() {
        // Tears down the previous screen so that only one login screen is live.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // The game's own login call starts the screen; startNext takes that started Intent and
        // builds the activity from it.
        TordaRex.login(sdk.game);
        screen = startNext(sdk.game, LoginActivity.class);
        // a player takes longer than the 200 ms after which the screen reads the advert
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return screen.get();
    }

    /** Logs in with the account's password; waits till the screen finishes, asks something or shows a toast. */
    private void submit(LoginActivity login, String name) {
        ((EditText) login.findViewById(id(login, "jolo_account_et"))).setText(name);
        ((EditText) login.findViewById(id(login, "jolo_password_et"))).setText("pw-" + name);
        // Counting the toasts before the click means only a new toast ends the wait.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(id(login, "jolo_login_btn")).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts || asking());
    }

    /**
     * Any showing dialog other than the waiting spinner counts as the screen asking the player
     * something.
     */
    private static boolean asking() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && !(latest instanceof CustomWaitingDialog);
    }

    /** Fills the real-name form with a name and the ID and submits it. */
    private static View verify(Activity screen, String idCard) {
        waitFor(() -> screen.getFragmentManager().findFragmentByTag("VerifiedDialogFragment") != null);
        View form = shown(screen, "VerifiedDialogFragment");
        type(screen, form, "jolo_realname_et", "张三");
        type(screen, form, "jolo_idcard_et", idCard);
        click(screen, form, "jolo_verified_submit_btn");
        return form;
    }

    private static View shown(Activity screen, String tag) {
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag(tag);
        // Fails with the tag as its message when the fragment is absent or its dialog is hidden.
        assertTrue(tag, dialog != null && dialog.getDialog().isShowing());
        return dialog.getView();
    }

    private static void type(Activity screen, View form, String idName, String text) {
        ((EditText) form.findViewById(id(screen, idName))).setText(text);
    }

    private static void click(Activity screen, View form, String idName) {
        form.findViewById(id(screen, idName)).performClick();
    }

    private static String text(Activity screen, View form, String idName) {
        return ((TextView) form.findViewById(id(screen, idName))).getText().toString();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so equals comparisons never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private String string(String name) {
        // Resolves the string by name, the same lookup the SDK uses, so the expected text follows
        // the resources.
        return sdk.app.getString(ResourceUtil.getStringResIDByName(sdk.app, name));
    }
}
