package com.pelterel.sdk;

import static com.pelterel.sdk.SdkTestSupport.id;
import static com.pelterel.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.TextView;

import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.update.DownloadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * JUnit builds a fresh instance for each test method, so every test gets its own
     * SdkTestSupport and server.
     */
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots of an earlier test's storage in a static cache
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of FileProvider, so it can be reached only through
        // reflection with access forced. Clearing it makes the roots be read again from this
        // test's storage.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Robolectric keeps this from an earlier test
        shadowOf(sdk.app.getPackageManager()).setCanRequestPackageInstalls(false);
        sdk.server.latestVersion = 5;
        sdk.server.updateTooltip = "new levels";
        // The size the server reports is length / 1024 in whole KB. Here 204800 / 1024 gives
        // "200KB", which the dialog must show.
        sdk.server.apk = new byte[200 * 1024];
        // A fixed seed gives the same random bytes on every run. Because the bytes have no
        // pattern, a truncated or shifted copy fails the byte-for-byte compare.
        new Random(3).nextBytes(sdk.server.apk);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        TordaRex.initTordaRex(sdk.game, "g1");
        InitTordaRexActivity init = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class).get();
        // Update checking waits for the phone-state grant, so the dialog is polled for only after
        // it.
        sdk.grantPhoneState(init);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof JoloGameUpdateDialog);
        JoloGameUpdateDialog dialog = (JoloGameUpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本", text(dialog, init, "jolo_update_title_tv"));
        assertEquals("new levels", text(dialog, init, "jolo_update_tooltip_tv"));
        assertEquals("200KB", text(dialog, init, "jolo_update_size_tv"));
        Button sure = dialog.findViewById(id(init, "jolo_update_sure_btn"));
        assertEquals("立即更新", sure.getText().toString());
        assertEquals("立即更新", sure.getTag());
        // the init time-out is cancelled: no result while the update is pending
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(init.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(init).getResultCode());

        // not allowed to install yet: the settings screen opens for a result
        sure.performClick();
        // The settings screen is started for a result, so it appears in the for-result queue, not
        // among plain starts.
        Intent settings = shadowOf(init).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        shadowOf(sdk.app.getPackageManager()).setCanRequestPackageInstalls(true);
        sure.performClick();
        ShadowDownloadManager downloads = shadowOf(sdk.app.getSystemService(DownloadManager.class));
        // With permission now granted, the same button queues exactly one download instead of
        // opening settings again.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(sdk.server.url() + "/apk/game.apk", shadowOf(request).getUri().toString());

        // the download manager writes the file and reports success; the screen may see it before the broadcast
        Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), sdk.server.apk);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The button must switch to its install text from the status alone. Only after that is the
        // completion broadcast sent, which covers the order in which the screen learns first.
        waitFor(() -> "安装".equals(sure.getText().toString()));
        sdk.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));

        // The queue is cleared so that the next started activity read is the install request and
        // nothing started earlier.
        shadowOf(init).clearNextStartedActivities();
        sure.performClick();
        Intent install = shadowOf(init).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is offered as a content URI under the app's update FileProvider authority,
        // not as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.pelterel.sdk.update.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void downloadServiceWritesTheFileOrReportsTheNetworkFailure() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service.onBind(new Intent());
        // A one-element array lets the listener, an anonymous class, set the flag that the wait
        // checks.
        boolean[] done = new boolean[1];
        service.setOnUpdateListener(new DownloadService.OnUpdateListener() {
            @Override
            public void onProgress(float progress, int netSpeed, String loadSize, String totalSize) {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        binder.startDownload(sdk.server.url() + "/apk/game.apk");
        waitFor(() -> done[0]);
        // in the app's own folder, where no other app can swap the package before it is installed
        File file = new File(sdk.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertArrayEquals(sdk.server.apk, Files.readAllBytes(file.toPath()));
        // After a successful download the service itself starts the installer with a content URI.
        assertEquals("content", shadowOf(sdk.app).getNextStartedActivity().getData().getScheme());

        int closedPort;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the second download's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        binder.startDownload("http://127.0.0.1:" + closedPort + "/apk/game.apk");
        // The refused connection must end in the network-failure toast instead of a success.
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedDownloadIsToldOnceAndCanBeStartedAgain() throws Exception {
        // Permission is granted up front, so the first tap queues the download directly.
        shadowOf(sdk.app.getPackageManager()).setCanRequestPackageInstalls(true);
        TordaRex.initTordaRex(sdk.game, "g1");
        ActivityController<InitTordaRexActivity> screen = SdkTestSupport.startNext(sdk.game, InitTordaRexActivity.class);
        InitTordaRexActivity init = screen.get();
        sdk.grantPhoneState(init);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof JoloGameUpdateDialog);
        Button sure = ShadowDialog.getLatestDialog().findViewById(id(init, "jolo_update_sure_btn"));
        sure.performClick();
        ShadowDownloadManager downloads = shadowOf(sdk.app.getSystemService(DownloadManager.class));
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        // The wait is 2.5 s of real time, after which the main looper runs what it has queued,
        // giving any repeated failure report time to appear. The toast count taken before it must
        // not change.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the failure is told once", toasts, ShadowToast.shownToastCount());

        sure.performClick();
        // After a failure the same button queues a new request, the second one recorded.
        assertEquals(2, downloads.getRequestCount());
        // The screen is taken through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy();
    }

    /**
     * Finds a text view in the dialog by its resource name, resolved through the activity, and
     * returns its text.
     */
    private static String text(JoloGameUpdateDialog dialog, Activity activity, String name) {
        return ((TextView) dialog.findViewById(id(activity, name))).getText().toString();
    }
}
