/*
 * Robolectric test of a whole login. A server account is created, the SDK is initialised, and
 * credentials are submitted on the login screen. The test then checks the result intent and the
 * callback registered through TordaRex.initCallBack.
 */
package com.pelterel.sdk;

import static com.pelterel.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelterel.account.Jolo;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void loginReturnsTheUserToTheGame() {
        StandInServer.Account player = sdk.server.addAccount("player01", "secret1");
        player.phone = "13800000001";
        player.birthday = "1990-01-01";
        List<Intent> heard = new ArrayList<>();
        // The callback records every intent it receives, and exactly one delivery is expected.
        TordaRex.initCallBack((code, data) -> heard.add(data), null);
        sdk.init("g1");

        LoginActivity login = sdk.login("player01", "secret1");
        waitFor(login::isFinishing);

        Intent result = shadowOf(login).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("player01", result.getStringExtra(TordaRex.USER_NAME));
        // The test never sets usercode, so the expected user id is read from the server's account
        // record.
        assertEquals(player.usercode, result.getStringExtra(TordaRex.USER_ID));
        assertNotNull(result.getStringExtra(TordaRex.USER_SESSION));
        // The signature must equal the server's own signature of the returned ACCOUNT extra.
        assertEquals(sdk.server.sign(result.getStringExtra(TordaRex.ACCOUNT)), result.getStringExtra(TordaRex.ACCOUNT_SIGN));
        assertEquals(1, heard.size());
        assertEquals("player01", heard.get(0).getStringExtra(TordaRex.USER_NAME));
    }
}
