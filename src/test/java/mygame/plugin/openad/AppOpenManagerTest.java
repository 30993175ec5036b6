/*
 * Tests AppOpenManager, which the manifest's Application, PluginAppExtraMulti, creates at app
 * start, against the settings it keeps through PreUtil: show type, launch count, first-foreground
 * flag, delay and ad unit id. A test uses the defaults a first launch writes, or writes its own
 * with store and preloads, then launches the game activity with ProcessLifecycleOwner running so
 * AppOpenManager, a lifecycle observer, sees foregrounds. Shown ads are read from the latest
 * dialog, fetches and Unity calls from the log.
 */
package mygame.plugin.openad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.util.concurrent.TimeUnit;

import mygame.plugin.app.PluginAppExtraMulti;
import mygame.plugin.util.PreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The app start and the app-open ad, on the manifest's Application. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    private static final String TEST_ID = "ca-app-pub-3940256099942544/9257395921";
    /**
     * Robolectric builds this Application afresh for each test, so appStartCreatesTheManagers sees
     * a launch count of 1.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> game;

    /** The process starts as on Android: the lifecycle provider, then the game's activity. */
    private void launch() {
        // The lifecycle provider must run before the activity, or the process's foreground would
        // not be reported.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        game = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    /** The player leaves the game and comes back to it. */
    private void foreground() {
        game.pause().stop();
        // ProcessLifecycleOwner reports the stop only after a short delay, so one second of idling
        // makes the return a new foreground.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        game.restart().resume();
        ShadowLooper.idleMainLooper();
    }

    private void store(int tyShow, int atOpen, int showFirst) {
        PreUtil.setInt(app, "app_open_ad_ty_show", tyShow);
        PreUtil.setInt(app, "app_open_ad_at_open", atOpen);
        PreUtil.setInt(app, "app_open_ad_is_showfirst", showFirst);
        PreUtil.setInt(app, "app_open_ad_deltime", 30);
        PreUtil.setString(app, "app_open_ad_id", TEST_ID);
    }

    private void preload() {
        // Fetching before launch lets the ad be ready at the first foreground, which otherwise
        // only starts the load.
        AppOpenManager.Instance.fetchAd();
        ShadowLooper.idleMainLooper();
        assertTrue(AppOpenManager.Instance.isAdAvailable());
    }

    private static long logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    private static boolean adShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * The process-wide lifecycle and AppOpenManager's statics outlive a test here: close the ad,
     * leave the process in the background and stop observing it.
     */
    @After
    public void closeProcess() {
        if (adShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        if (game != null) {
            game.pause().stop().destroy();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Without this the process-wide lifecycle would keep calling this manager in later tests.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(AppOpenManager.Instance);
    }

    @Test
    public void appStartCreatesTheManagers() {
        assertTrue(app instanceof PluginAppExtraMulti);
        assertNotNull(AppOpenManager.Instance);
        assertEquals(1, PreUtil.getInt(app, "count_open_game_app", 0));
        assertEquals(1, logged("AppManager", "init " + app.getPackageName()));
    }

    @Test
    public void loadsOnFirstForegroundShowsOnNextAndFetchesAfterClose() {
        launch();
        // A first launch with nothing stored writes these defaults, fetches once in portrait and
        // shows nothing, as the ad was not ready at that foreground.
        assertEquals(0, PreUtil.getInt(app, "app_open_ad_orentation", -1));
        assertEquals(0, PreUtil.getInt(app, "app_open_ad_ty_show", -1));
        assertEquals(1, PreUtil.getInt(app, "app_open_ad_at_open", -1));
        assertEquals(1, PreUtil.getInt(app, "app_open_ad_is_showfirst", -1));
        assertEquals(30, PreUtil.getInt(app, "app_open_ad_deltime", -1));
        assertEquals(TEST_ID, PreUtil.getString(app, "app_open_ad_id", ""));
        assertEquals(1, logged("mysdk", "open ad fetchAd portrait"));
        assertTrue(AppOpenManager.Instance.isAdAvailable());
        assertNull(ShadowDialog.getLatestDialog());

        foreground();
        assertTrue(adShowing());
        // The ad is shown over the game activity, the dialog's context wrapping it.
        assertEquals(game.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // Two successful fetches: the first launch's and the one started after the dismissal.
        assertEquals(2, logged("mysdk", "open ad fetchAd ok"));
        assertTrue(AppOpenManager.Instance.isAdAvailable());
    }

    @Test
    public void showsNothingWithinTheCooldown() {
        store(0, 1, 1);
        preload();
        launch();
        assertTrue(adShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        // Right after an ad closed, with the delay set to 30, the next foreground shows nothing.
        foreground();
        assertFalse(adShowing());
    }

    @Test
    public void loadsNothingBelowTheLaunchCount() {
        store(0, 5, 1);
        launch();
        // A required count of 5 on launch 1 skips even the fetch.
        assertFalse(AppOpenManager.Instance.isAdAvailable());
        assertEquals(0, logged("mysdk", "open ad fetchAd portrait"));
    }

    @Test
    public void showFirstZeroSkipsOnlyTheFirstForeground() {
        store(0, 1, 0);
        preload();
        launch();
        // showFirst 0 keeps the ready ad off the first foreground only.
        assertFalse(adShowing());

        foreground();
        assertTrue(adShowing());
    }

    @Test
    public void anAdThatFailsToShowIsReplaced() {
        store(0, 1, 1);
        preload();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        game = Robolectric.buildActivity(Activity.class).create();
        // Finishing the activity before it starts makes the show fail; a second successful fetch
        // shows the failed ad was replaced.
        game.get().finish();
        game.start();
        ShadowLooper.idleMainLooper();
        assertFalse(adShowing());
        assertEquals(2, logged("mysdk", "open ad fetchAd ok"));
    }

    @Test
    public void nonZeroShowTypeAsksUnityInstead() {
        store(1, 1, 1);
        preload();
        launch();
        // Show type 1 sends showOpenAds to Unity's bridge and opens no dialog.
        assertEquals(1, logged("Unity", "UnitySendMessage MyAdsHelperBridge.showOpenAds(showOpenAds open)"));
        assertFalse(adShowing());
    }
}
