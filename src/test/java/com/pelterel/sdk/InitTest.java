package com.pelterel.sdk;

import static com.pelterel.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelterel.account.activity.JoloWebPageActivity;
import com.pelterel.account.constants.Constants;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.SdkConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void initFetchesTheConfigAndReportsSuccess() {
        // The server hands these objects to init. The assertions below expect the phone and
        // contact type in the contact-config file, the mark name and download flag in the main SDK
        // file, and gbaoPayConfig in JoloAccoutUtil.
        ContactConfig contact = new ContactConfig();
        contact.setPhone("400-100-2000");
        contact.setContactType((short) 2);
        sdk.server.contactConfig = contact;
        sdk.server.gbaoPayConfig = 3;
        SdkConfig config = new SdkConfig();
        config.setMarkName("Partner");
        config.setApkDownloadValid((byte) 1);
        sdk.server.sdkConfig = config;

        // sdk.init grants phone state and returns only once the init screen is finishing, so its
        // result is already set.
        InitTordaRexActivity init = sdk.init("g1");

        assertEquals(Activity.RESULT_OK, shadowOf(init).getResultCode());
        assertEquals("success", shadowOf(init).getResultIntent().getStringExtra(TordaRex.INIT_STATE));
        assertEquals("400-100-2000", CommonPreferences.getData(sdk.app, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", ""));
        assertEquals(2, CommonPreferences.getData(sdk.app, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", 0));
        assertEquals("Partner", CommonPreferences.getData(sdk.app, JoloPay.SP_CP_FILE_NAME, "SP_CP_NAME_KEY", ""));
        assertEquals(1, CommonPreferences.getData(sdk.app, JoloPay.SP_CP_FILE_NAME, "SP_CP_APKDOWNLOAD_ISSHOW_KEY", 0));
        assertEquals(3, JoloAccoutUtil.getGbaoPayConfig());
    }

    @Test
    public void loginBeforeInitOnlyShowsTheTip() {
        // Nothing has initialised the SDK in this test, so login is expected to start no activity
        // and only toast the init tip.
        TordaRex.login(sdk.game);

        assertNull(shadowOf(sdk.game).getNextStartedActivity());
        assertEquals(sdk.app.getString(com.pelterel.sdk.R.string.jolo_init_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPanelShowsUntilAgreed() {
        // Passing true makes the init screen show the privacy agreement panel before it asks for
        // any permission.
        TordaRex.initTordaRex(sdk.game, "g1", true);
        InitTordaRexActivity init = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class).get();
        View panel = init.findViewById(SdkTestSupport.id(init, "privacy_agreement_ll"));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertNull("nothing is asked before agreeing", shadowOf(init).getLastRequestedPermission());

        init.findViewById(SdkTestSupport.id(init, "user_agreement_link_tv")).performClick();
        JoloWebPageActivity page = Robolectric.buildActivity(JoloWebPageActivity.class,
                shadowOf(init).getNextStartedActivity()).setup().get();
        // The test expects the page's WebView to be the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The agreement URL is the constant followed by the game code, here
        // Constants.USER_PRIVACY_AGREEMENT + "g1".
        assertEquals(Constants.USER_PRIVACY_AGREEMENT + "g1", shadowOf(web).getLastLoadedUrl());

        init.findViewById(SdkTestSupport.id(init, "privacy_agreenment_agree_btn")).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // Agreeing is what triggers the first permission request, for the first entry of
        // PERMISSIONS_CONTACTS.
        assertEquals(TordaRex.PERMISSIONS_CONTACTS[0], shadowOf(init).getLastRequestedPermission().requestedPermissions[0]);
        sdk.grantPhoneState(init);
        waitFor(init::isFinishing);

        // A second init expects the agreement to be remembered, so the panel starts hidden.
        TordaRex.initTordaRex(sdk.game, "g1", true);
        InitTordaRexActivity again = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class).get();
        assertEquals(View.GONE, again.findViewById(SdkTestSupport.id(again, "privacy_agreement_ll")).getVisibility());
        waitFor(again::isFinishing);
    }

    @Test
    public void sdkConfigIsFetchedOnceADay() {
        sdk.server.sdkConfig = new SdkConfig();
        sdk.server.sdkConfig.setApkDownloadValid((byte) 0);
        // Both inits fall within one day of the first fetch, so the server counts a single
        // /getsdkconfig request.
        sdk.init("g1");
        sdk.init("g1");
        assertEquals(1, sdk.server.count("/getsdkconfig"));

        // Setting the stored fetch time DAY + 1 = 86,400,001 ms in the past makes the next init
        // fetch again.
        CommonPreferences.saveData(sdk.app, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY, System.currentTimeMillis() - DAY - 1);
        sdk.init("g1");
        assertEquals(2, sdk.server.count("/getsdkconfig"));
    }

    @Test
    public void phoneStateIsAskedAgainOnlyAfterTwoDays() {
        TordaRex.initTordaRex(sdk.game, "g1");
        InitTordaRexActivity first = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class).get();
        // The first init of the test asks for a permission.
        assertTrue(shadowOf(first).getLastRequestedPermission() != null);

        TordaRex.initTordaRex(sdk.game, "g1");
        InitTordaRexActivity second = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class).get();
        assertNull("within two days init goes on without asking", shadowOf(second).getLastRequestedPermission());
        waitFor(second::isFinishing);

        // Moving the last check 2 × DAY + 1 = 172,800,001 ms into the past crosses the two-day
        // limit, so the third init asks again.
        CommonPreferences.saveData(sdk.app, JoloPay.SP_CHECK_PERMISSION_FILE_NAME, JoloPay.SP_CHECK_PERMISSION_KEY,
                System.currentTimeMillis() - 2 * DAY - 1);
        TordaRex.initTordaRex(sdk.game, "g1");
        InitTordaRexActivity third = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class).get();
        assertTrue(shadowOf(third).getLastRequestedPermission() != null);
    }

    @Test
    public void aSilentHostIsSwitchedAndInitStillSucceeds() {
        // With the server stopped, every request init makes fails, which drives the host switch.
        sdk.server.stop();

        InitTordaRexActivity init = sdk.init("g1");

        assertEquals("success", shadowOf(init).getResultIntent().getStringExtra(TordaRex.INIT_STATE));
        String gisHost = (String) CommonPreferences.getData(sdk.app, JoloPay.SP_MAIN_HOST, JoloPay.SP_GIS_MAIN_HOST_KEY, "");
        assertNotEquals(sdk.server.url(), gisHost);
        assertEquals(JoloHostUtils.getGisHost(), gisHost);
        // the standby address and, when that fails too, the default one are both secure
        assertTrue(gisHost.startsWith("https://"));
        JoloHostUtils.updateMainHost(gisHost + "/getsdkconfig");
        assertTrue(JoloHostUtils.getGisHost().startsWith("https://"));
    }

    @Test
    public void updateMainHostAlternatesBetweenTheTwoAddresses() {
        JoloHostUtils.initJoloHost(sdk.app);
        JoloHostUtils.setPpsHost("http://pps.home.example");
        JoloHostUtils.setPpsHost(sdk.server.url());
        JoloHostUtils.setGisHost("http://gis.home.example");

        // A failure on a URL under the current PPS host switches it to Constants.PPS_URL.
        JoloHostUtils.updateMainHost(sdk.server.url() + "/login");
        assertEquals(Constants.PPS_URL, JoloHostUtils.getPPSHost());
        JoloHostUtils.updateMainHost(sdk.server.url() + "/login");
        assertEquals("a late failure of the old address changes nothing", Constants.PPS_URL, JoloHostUtils.getPPSHost());
        // A failure under Constants.PPS_URL switches back, and the new host is also written to the
        // SP_MAIN_HOST preferences.
        JoloHostUtils.updateMainHost(Constants.PPS_URL + "/login");
        assertEquals("http://pps.home.example", JoloHostUtils.getPPSHost());
        assertEquals("http://pps.home.example",
                CommonPreferences.getData(sdk.app, JoloPay.SP_MAIN_HOST, JoloPay.SP_PPS_MAIN_HOST_KEY, ""));
        // PPS failures leave the GIS host set above unchanged.
        assertEquals("http://gis.home.example", JoloHostUtils.getGisHost());
    }
}
