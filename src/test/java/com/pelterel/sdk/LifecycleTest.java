/*
 * Robolectric tests of how the SDK starts, shuts down and keeps its files. They cover the init
 * screen's theme, and what release closes and stops. They also cover the update-service unbinding,
 * the daily limit on the overlay settings prompt, and database backup and restore. Each test gets
 * a fresh SdkTestSupport rule. The backup test also installs TempDataDirectory so files under the
 * data directory stay in Robolectric's temporary folder. Asynchronous SDK work is awaited with
 * waitFor, which runs the main looper until a condition holds.
 */
package com.pelterel.sdk;

import static com.pelterel.sdk.SdkTestSupport.id;
import static com.pelterel.sdk.SdkTestSupport.startNext;
import static com.pelterel.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.db.JlADBHelper;
import com.pelterel.account.db.JlAccountDAO;
import com.pelterel.account.util.DataBaseUtils;
import com.pelterel.account.util.FileUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.Backup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /** Robolectric leaves Environment.getDataDirectory() at the real /data: keep it in the test's temporary folder. */
    @Implements(Environment.class)
    public static class TempDataDirectory extends ShadowEnvironment {
        @Implementation
        protected static File getDataDirectory() {
            return RuntimeEnvironment.getTempDirectory().createIfNotExists("data").toFile();
        }
    }

    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void initScreenTakesTheGameTheme() {
        // A dialog theme set before init should make the init window float. The rule's after()
        // sets the theme back to 0.
        TordaRex.setActivityTheme(android.R.style.Theme_Material_Light_Dialog);
        assertTrue(sdk.init("g1").getWindow().isFloating());
    }

    @Test
    public void releaseClosesTheDatabaseAndStopsTheFloatBall() {
        sdk.server.addAccount("player01", "secret1").phone = "13800000001";
        sdk.init("g1");
        TordaRex.login(sdk.game);
        ActivityController<LoginActivity> first = startNext(sdk.game, LoginActivity.class);
        LoginActivity login = first.get();
        ((EditText) login.findViewById(id(login, "jolo_account_et"))).setText("player01");
        ((EditText) login.findViewById(id(login, "jolo_password_et"))).setText("secret1");
        login.findViewById(id(login, "jolo_login_btn")).performClick();
        // Login finishes asynchronously. One entry in JlAccountDAO's list shows the account was
        // saved before the screen is destroyed.
        waitFor(() -> JlAccountDAO.initJoloAccounts().size() == 1);
        first.destroy();

        // Release is expected to set the database helper to null and stop FloatBallService.
        TordaRex.releaseTordaRex();
        assertNull(JlADBHelper.getDbHelper());
        assertEquals(FloatBallService.class.getName(), shadowOf(sdk.app).getNextStoppedService().getComponent().getClassName());
        // A second release, with nothing left open, must not throw.
        TordaRex.releaseTordaRex();

        // Opening login again after a new init reads the saved accounts back, so player01 is still
        // the first entry.
        sdk.init("g1");
        TordaRex.login(sdk.game);
        LoginActivity again = startNext(sdk.game, LoginActivity.class).get();
        ListView saved = again.findViewById(id(again, "jolo_accounts_lv"));
        assertEquals("player01", ((JoloAccount) saved.getAdapter().getItem(0)).getLoginStr());
    }

    @Test
    public void everyInitScreenUnbindsTheUpdateServiceWhenDestroyed() {
        // as on Android, unbinding does not report a disconnect
        shadowOf(sdk.app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Each pass adds one unbound connection, giving 1 after the first screen and 2 after the
        // second.
        for (int i = 0; i < 2; i++) {
            TordaRex.initTordaRex(sdk.game, "g1");
            ActivityController<InitTordaRexActivity> init = startNext(sdk.game, InitTordaRexActivity.class);
            // grantPhoneState answers a permission request only if one was made, so each pass
            // works whether or not it is asked.
            sdk.grantPhoneState(init.get());
            waitFor(init.get()::isFinishing);
            init.pause().stop().destroy();
            assertEquals(i + 1, shadowOf(sdk.app).getUnboundServiceConnections().size());
        }
    }

    @Test
    public void overlaySettingsOpenAtMostOnceADay() {
        sdk.init("g1");
        // Clears activities started during init so the next read sees only what
        // initFloatPermission starts.
        shadowOf(sdk.app).clearNextStartedActivities();
        TordaRex.initFloatPermission(sdk.game);
        // Two calls in a row, yet only one settings intent is expected. The null check below
        // confirms no second one.
        TordaRex.initFloatPermission(sdk.game);
        Intent settings = shadowOf(sdk.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + sdk.app.getPackageName(), settings.getDataString());
        assertNull(shadowOf(sdk.app).getNextStartedActivity());

        // Moving the last-shown time back exactly 86,400,000 ms, one day, lets the prompt open
        // again.
        CommonPreferences.saveData(sdk.app, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis() - 86_400_000L);
        TordaRex.initFloatPermission(sdk.game);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(sdk.app).getNextStartedActivity().getAction());
    }

    /**
     * Creates missing parent folders, then Files.writeString creates or overwrites the file. Its
     * returned path is turned back into a File.
     */
    private static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        return Files.writeString(file.toPath(), text).toFile();
    }

    @Test
    @Config(shadows = TempDataDirectory.class)
    public void databaseBackupAndRestoreCopyTheFiles() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sdk.init("g1");
        File db = new File(FileUtils.CFG_PATH_SDCARD_DATABASE_DIR, "jladb.db");
        File copy = new File(FileUtils.BACKUP_PATH, "jladb.db");
        // Confirms TempDataDirectory took effect, so backups go under the temporary folder and not
        // the real /data.
        assertTrue(copy.getPath().startsWith(RuntimeEnvironment.getTempDirectory().createIfNotExists("data").toString()));
        // Records each callback in order, as the onSuccess code or -1 for onFail.
        List<Integer> results = new ArrayList<>();
        DataBaseUtils.MessageShow show = new DataBaseUtils.MessageShow() {
            public void onPepare() {
            }

            public void onSuccess(int result) {
                results.add(result);
            }

            public void onFail() {
                results.add(-1);
            }
        };

        // No database file yet: both backups fail.
        assertFalse(new Backup(sdk.app).doBackup());
        // With no database file, the backup command reports onFail, so results become [-1].
        new DataBaseUtils(sdk.app).doDataBackUp("backupDatabase", show);
        waitFor(() -> results.size() == 1);

        write(db, "saved accounts");
        new DataBaseUtils(sdk.app).doDataBackUp("backupDatabase", show);
        waitFor(() -> results.size() == 2);
        assertEquals("saved accounts", Files.readString(copy.toPath()));
        write(db, "changed");
        // db now reads "changed". Restoring copies the backup over it, so both files end up
        // holding "saved accounts".
        new DataBaseUtils(sdk.app).doDataBackUp(DataBaseUtils.COMMAND_RESTORE, show);
        waitFor(() -> results.size() == 3);
        assertArrayEquals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(db.toPath()));
        // Expected codes in order: -1 for the failed backup, 1 for the backup, 2 for the restore.
        assertEquals(List.of(-1, 1, 2), results);

        // Backup copies the database and preferences folders, and restore brings both back.
        File prefs = write(new File(Backup.CFG_PATH_SDCARD_DATABASE_DIR, "jolo_shared_prefs/p.xml"), "prefs");
        // db holds "saved accounts" from the restore above and p.xml holds "prefs". Both are
        // backed up, overwritten with "lost", then restored.
        Backup backup = new Backup(sdk.app);
        assertTrue(backup.doBackup());
        write(db, "lost");
        write(prefs, "lost");
        assertTrue(backup.doRestore());
        assertEquals("saved accounts", Files.readString(db.toPath()));
        assertEquals("prefs", Files.readString(prefs.toPath()));
    }
}
