/*
 * Drives AdsAdmobMy on a Robolectric activity and checks the callbacks it sends through a proxy
 * IFAdsAdmobMy that records each into events. Loads are answered on the main looper, so tests idle
 * it before reading events, and banner tests read the BNView and BNParentView fields to check
 * placement and visibility. JUnit makes a new instance per test, so each test starts with its own
 * activity, list and AdsAdmobMy.
 */
package mygame.plugin.myads.adsmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Banner, interstitial and rewarded ads, with the game's own IFAdsAdmobMy. */
@RunWith(RobolectricTestRunner.class)
public class AdsAdmobMyTest {
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    // each callback's name, then its argument if any
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * args is null for callbacks without parameters; the others take one err string, so args[0] is
     * the whole argument.
     */
    private final AdsAdmobMy ads = new AdsAdmobMy(game, (IFAdsAdmobMy) Proxy.newProxyInstance(
            IFAdsAdmobMy.class.getClassLoader(), new Class<?>[]{IFAdsAdmobMy.class},
            (proxy, method, args) -> events.add(method.getName() + (args == null ? "" : " " + args[0]))));

    private static RelativeLayout.LayoutParams params(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    /** The player closes the full-screen ad. */
    private static void closeAd() {
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerShowsMovesHidesAndIsClicked() {
        ads.showBanner(BANNER_ID, 1, false, 0f);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("onBannerLoaded", "onBannerImpression"), events);
        AdView banner = ads.BNView;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(params(banner).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        // The banner's container sits directly in the activity's content view.
        assertSame(game.findViewById(android.R.id.content), ads.BNParentView.getParent());

        ads.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, ads.BNParentView.getVisibility());

        ads.setBannerPos(0, 0.5f);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(0, params(banner).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(params(banner).getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0);
        DisplayMetrics metrics = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // Worked example: 1080 px wide at density 3 gives a 960 px banner, centred at 60, plus
        // 1080 / 4 = 270, so leftMargin is 330.
        float centred = (metrics.widthPixels - 320 * metrics.density) / 2;
        assertEquals((int) (centred + metrics.widthPixels / 4f), params(banner).leftMargin);

        events.clear();
        banner.performClick();
        // A banner click reports click, open and close at once, since nothing opens.
        assertEquals(List.of("onBannerClick", "onBannerOpen", "onBannerClose"), events);
    }

    @Test
    public void bannerIsKeptPerIdAndAShortIdFails() {
        ads.showBanner(BANNER_ID, 1, false, 0f);
        ShadowLooper.idleMainLooper();
        AdView first = ads.BNView;
        // A different id gets its own AdView; the first is hidden rather than replaced, and is
        // kept for that id.
        ads.showBanner(BANNER_ID + "2", 1, true, 0f);
        ShadowLooper.idleMainLooper();
        assertNotSame(first, ads.BNView);
        assertEquals(View.INVISIBLE, first.getVisibility());

        events.clear();
        ads.showBanner(BANNER_ID, 1, false, 0f);
        ShadowLooper.idleMainLooper();
        assertSame(first, ads.BNView);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Showing a kept id again makes its view visible without a new load, so no callback
        // arrives.
        assertEquals(List.of(), events);

        ads.showBanner("ab", 1, false, 0f);
        // The short id fails at once, before any idling, with a fixed message.
        assertEquals(List.of("onBannerLoadFail No ads id"), events);
    }

    @Test
    public void aNewIdDuringABannerLoadIsLoadedInstead() {
        ads.showBanner(BANNER_ID, 1, false, 0f);
        // The second id is asked for before the first load is answered, and only one loaded and
        // impression pair arrives, for it.
        ads.showBanner(BANNER_ID + "2", 1, false, 0f);
        ShadowLooper.idleMainLooper();
        assertEquals(BANNER_ID + "2", ads.BNView.getAdUnitId());
        assertEquals(List.of("onBannerLoaded", "onBannerImpression"), events);
    }

    @Test
    public void interstitialLoadsShowsAndIsDismissedFromAnotherThread() throws Exception {
        ads.loadFull("ca-app-pub-3940256099942544/1033173712");
        ShadowLooper.idleMainLooper();
        assertTrue(ads.showFull());
        closeAd();
        // The dismissal arrives from another thread, so this polls up to 100 × 20 ms = 2 s for the
        // fourth event.
        for (int i = 0; i < 100 && events.size() < 4; i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("onFullLoaded", "onFullShowed", "onFullImpresstion", "onFullDismissed"), events);
    }

    @Test
    public void rewardedLoadsShowsAndRewardsOnClose() {
        ads.loadGift("ca-app-pub-3940256099942544/5224354917");
        ShadowLooper.idleMainLooper();
        assertTrue(ads.showGift());
        closeAd();
        // The reward is reported when the player closes the ad, before onGiftDismissed.
        assertEquals(List.of("onGiftLoaded", "onGiftShowed", "onGiftImpresstion", "onGiftReward",
                "onGiftDismissed"), events);
    }

    @Test
    public void showBeforeLoadIsRefusedAndLoadFailuresAreReported() {
        assertFalse(ads.showFull());
        assertFalse(ads.showGift());
        // An empty id is answered after idling with a load failure, and a failed load leaves
        // nothing to show.
        ads.loadFull("");
        ads.loadGift("");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("onFullLoadFail No ad: the ad unit id is missing",
                "onGiftLoadFail No ad: the ad unit id is missing"), events);
        assertFalse(ads.showFull());
        assertFalse(ads.showGift());
    }
}
