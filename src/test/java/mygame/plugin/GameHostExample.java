/*
 * Walks through the plug-in's ad kinds in one Robolectric run, in the order a player meets them,
 * with a proxy that prints each IFAdsAdmobMy callback. All steps share one game activity, so their
 * order matters: the last step pauses and restarts the activity the earlier ads were shown over.
 * Loads, dismissals and the close button's delay arrive as main-looper messages, so each step
 * idles the looper before reading a result.
 */
package mygame.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.get.location.myunityplugin.R;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import mygame.plugin.myads.adsmob.AdsAdmobMy;
import mygame.plugin.myads.adsmob.IFAdsAdmobMy;
import mygame.plugin.myopenads.MyAdsOpen;
import mygame.plugin.myopenads.MyOpenAdsAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host's part, as Android and the game would, and prints the plug-in's log
 * and the game's callbacks, so that one run shows what each part does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    private static void step(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    /** The player closes the full-screen ad on screen. */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void run() throws Exception {
        step("App start: Android created the manifest's Application");
        // The Application was created before the test began, so its start-up logs are printed from
        // the record first; streaming then makes later logs appear as they happen.
        ShadowLog.getLogs().forEach(item -> System.out.println(item.tag + ": " + item.msg));
        ShadowLog.stream = System.out;

        step("App-open ad: the process starts and the game's activity comes to the foreground");
        // The lifecycle provider must be set up before the activity starts, or AppOpenManager,
        // which observes ProcessLifecycleOwner, would not see the first foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();

        IFAdsAdmobMy callbacks = (IFAdsAdmobMy) Proxy.newProxyInstance(
                IFAdsAdmobMy.class.getClassLoader(), new Class<?>[]{IFAdsAdmobMy.class},
                (proxy, method, args) -> {
                    System.out.println("game callback: " + method.getName()
                            + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        AdsAdmobMy ads = new AdsAdmobMy(game.get(), callbacks);
        ads.setLog(true);
        ads.Initialize();

        step("Banner: shown at the bottom, moved to the top right, hidden");
        ads.showBanner("ca-app-pub-3940256099942544/6300978111", 1, false, 0f);
        ShadowLooper.idleMainLooper();
        ads.setBannerPos(0, 0.5f);
        ads.hideBanner();

        step("Interstitial: loaded, shown and closed");
        ads.loadFull("ca-app-pub-3940256099942544/1033173712");
        ShadowLooper.idleMainLooper();
        System.out.println("showFull: " + ads.showFull());
        closeAd();
        // The interstitial's dismissal is reported from another thread, so this pause lets its
        // callback print before the next heading.
        Thread.sleep(200);

        step("Rewarded: loaded, shown and closed");
        ads.loadGift("ca-app-pub-3940256099942544/5224354917");
        ShadowLooper.idleMainLooper();
        System.out.println("showGift: " + ads.showGift());
        closeAd();

        step("Playable ad: preloaded, shown, its close button pressed after 5 s");
        String path = "file:///android_asset/playable.html";
        MyAdsOpen playable = new MyAdsOpen(game.get());
        playable.load(path);
        // show only starts an intent, which Robolectric records instead of launching, so the ad
        // activity is built from that intent.
        playable.show(path, 1, 1);
        ActivityController<MyOpenAdsAc> ad = Robolectric.buildActivity(MyOpenAdsAc.class,
                shadowOf(game.get()).getNextStartedActivity()).setup();
        // The close button stays hidden until five seconds have passed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ad.get().findViewById(R.id.bt_close).performClick();
        // Destroying the ad activity destroys its WebView, clears the path's model and sends
        // onAdsClose to Unity.
        ad.pause().stop().destroy();

        step("App-open ad: the player leaves the game and comes back to it");
        game.pause().stop();
        // ProcessLifecycleOwner reports the process stop only after a short delay, so a second of
        // idling is needed before the return counts as a new foreground.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        game.restart().resume();
        ShadowLooper.idleMainLooper();
        System.out.println("app-open ad on screen: " + ShadowDialog.getLatestDialog().isShowing());
        closeAd();
    }
}
