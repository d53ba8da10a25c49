package com.pelterel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.pelterel.standin.StandInServer;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.update.DownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, a game activity, and running the SDK's screens as Android would. */
public class SdkTestSupport {

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server = new StandInServer();
    public Activity game;

    public SdkTestSupport() throws Exception {
        server.start();
        server.pointSdkAt(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
    }

    /** Runs the main looper, and lets time pass, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that from last started for a result, as the system would. */
    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no activity started", next != null);
        assertTrue(next.intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next.intent).setup();
    }

    /** Initialises the SDK as a game does, with the phone-state permission granted. */
    public InitTordaRexActivity init(String gameCode) {
        TordaRex.initTordaRex(game, gameCode);
        InitTordaRexActivity init = startNext(game, InitTordaRexActivity.class).get();
        grantPhoneState(init);
        waitFor(init::isFinishing);
        return init;
    }

    public void grantPhoneState(Activity init) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        init.onRequestPermissionsResult(0, TordaRex.PERMISSIONS_CONTACTS, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    public void close() {
        server.stop();
    }
}
