package com.pelterel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import android.widget.EditText;

import com.pelterel.account.Jolo;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.standin.StandInServer;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.update.DownloadService;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server, a game activity, and running the SDK's screens as Android would. */
public class SdkTestSupport extends ExternalResource {

    public Application app;
    public final StandInServer server = new StandInServer();
    public Activity game;

    private final Class<? extends Activity> gameActivity;

    public SdkTestSupport() {
        this(Activity.class);
    }

    public SdkTestSupport(Class<? extends Activity> gameActivity) {
        this.gameActivity = gameActivity;
    }

    /** Starts the server, points the SDK at it, then starts the game's activity. */
    @Override
    protected void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        server.pointSdkAt(app);
        game = Robolectric.buildActivity(gameActivity).setup().get();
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

    /** Starts the activity that {@code from} last started for a result, as the system would. */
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

    /** The player allows the phone-state permission, if the init screen asked for it. */
    public void grantPhoneState(Activity init) {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        if (shadowOf(init).getLastRequestedPermission() != null) {
            init.onRequestPermissionsResult(0, TordaRex.PERMISSIONS_CONTACTS, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    public static int id(Activity activity, String name) {
        return ResourceUtil.getIdResIDByName(activity, name);
    }

    /** Opens the login screen as a game does and submits the account and password. */
    public LoginActivity login(String account, String password) {
        TordaRex.login(game);
        LoginActivity login = startNext(game, LoginActivity.class).get();
        ((EditText) login.findViewById(id(login, "jolo_account_et"))).setText(account);
        ((EditText) login.findViewById(id(login, "jolo_password_et"))).setText(password);
        login.findViewById(id(login, "jolo_login_btn")).performClick();
        return login;
    }

    /** Stops the server and clears the SDK's process-wide state, as a new process would have it. */
    @Override
    protected void after() {
        server.stop();
        JoloAccoutUtil.updateCurUserInfo(null, 0, null);
        JoloAccoutUtil.release();
        JoloAccoutUtil.setActivityTheme(0);
        InitTordaRexActivity.isInit = false;
        InitTordaRexActivity.isUpdateState = false;
        Jolo.accountListener = null;
        JoloPay.payListener = null;
        for (Class<?> screen : new Class<?>[]{LoginActivity.class, BeforeLoginActivity.class}) {
            try {
                Field flag = screen.getDeclaredField("hasCreate");
                flag.setAccessible(true);
                flag.setBoolean(null, false);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }
}
