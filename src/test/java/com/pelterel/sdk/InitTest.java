package com.pelterel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.bean.ContactConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    private SdkTestSupport sdk;

    @Before
    public void setUp() throws Exception {
        sdk = new SdkTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        sdk.close();
    }

    @Test
    public void initFetchesTheConfigAndReportsSuccess() {
        ContactConfig contact = new ContactConfig();
        contact.setPhone("400-100-2000");
        contact.setContactType((short) 2);
        sdk.server.contactConfig = contact;
        sdk.server.gbaoPayConfig = 3;

        InitTordaRexActivity init = sdk.init("g1");

        assertEquals(Activity.RESULT_OK, shadowOf(init).getResultCode());
        assertEquals("success", shadowOf(init).getResultIntent().getStringExtra(TordaRex.INIT_STATE));
        assertEquals("400-100-2000", CommonPreferences.getData(sdk.app, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", ""));
        assertEquals(2, CommonPreferences.getData(sdk.app, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", 0));
        assertTrue(InitTordaRexActivity.isInit);
    }
}
