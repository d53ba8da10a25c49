package com.pelterel.example;

import static com.pelterel.sdk.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelterel.account.activity.LoginActivity;
import com.pelterel.sdk.SdkTestSupport;
import com.pelterel.standin.StandInServer;
import com.tordarex.home.activity.InitTordaRexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the example game under Robolectric, the SDK's host here, against the stand-in server
 * with one account (player01 / secret1), and plays it as a player would: the game inits the SDK,
 * then its login button opens the login screen, where the account and password given with
 * -Daccount and -Dpassword are typed. What the game gets back is printed, marked [game].
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport(GameActivity.class);

    @Test
    public void play() {
        StandInServer.Account player = sdk.server.addAccount("player01", "secret1");
        player.phone = "13800000001";
        player.birthday = "1990-01-01";
        ActivityController<InitTordaRexActivity> init = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class);
        sdk.grantPhoneState(init.get());
        waitFor(init.get()::isFinishing);
        returnResult(init.getIntent(), shadowOf(init.get()).getResultCode(), shadowOf(init.get()).getResultIntent());

        sdk.game.findViewById(android.R.id.content).findViewWithTag("login").performClick();
        ActivityController<LoginActivity> login = SdkTestSupport.startNext(sdk.game, LoginActivity.class);
        LoginActivity screen = login.get();
        ((EditText) screen.findViewById(SdkTestSupport.id(screen, "jolo_account_et"))).setText(System.getProperty("account"));
        ((EditText) screen.findViewById(SdkTestSupport.id(screen, "jolo_password_et"))).setText(System.getProperty("password"));
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(SdkTestSupport.id(screen, "jolo_login_btn")).performClick();
        waitFor(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts);
        if (screen.isFinishing()) {
            returnResult(login.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        } else {
            System.out.println("[game] login screen says: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Hands a finished screen's result back to the game, as Android does. */
    private void returnResult(Intent request, int resultCode, Intent data) {
        shadowOf(sdk.game).receiveResult(request, resultCode, data);
    }
}
