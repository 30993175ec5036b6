/*
 * Checks MyOpenAdsAc against the WebView that MyAdsOpen preloads: the same WebView is moved into
 * the activity's locontain frame, the extras choose full-screen or boxed form and whether a close
 * button appears, and destroying the activity destroys the WebView, clears the model and tells
 * Unity. Messages to Unity are found as lines logged under the Unity tag.
 */
package mygame.plugin.myopenads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.get.location.myunityplugin.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The playable ad that MyAdsOpen preloads and MyOpenAdsAc shows. */
@RunWith(RobolectricTestRunner.class)
public class MyOpenAdsAcTest {
    private static final String PATH = "file:///android_asset/playable.html";
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final MyAdsOpen myAdsOpen = new MyAdsOpen(game);

    /** Shows the path and builds MyOpenAdsAc from the intent that show started. */
    private ActivityController<MyOpenAdsAc> show(int btNo, int isFull) {
        // Robolectric records a started activity instead of launching it, so the intent's extras
        // are checked and the activity is built from it.
        myAdsOpen.show(PATH, btNo, isFull);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MyOpenAdsAc.class.getName(), intent.getComponent().getClassName());
        assertEquals(PATH, intent.getStringExtra("path"));
        assertEquals(btNo, intent.getIntExtra("btno", -1));
        assertEquals(isFull, intent.getIntExtra("isfull", -1));
        return Robolectric.buildActivity(MyOpenAdsAc.class, intent).setup();
    }

    /**
     * Matches the exact message text, including the bridge object, method name and path.
     */
    private static boolean unityWasSent(String methodName) {
        String msg = "UnitySendMessage MyAdsHelperBridge." + methodName + "(" + PATH + ")";
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void showsThePreloadedAdFullScreenUntilClosed() {
        // The test runs on the main thread, where runOnUiThread runs at once, so the WebView
        // exists right after load.
        myAdsOpen.load(PATH);
        WebView web = myAdsOpen.getPlayableAds(PATH, false).web;
        assertEquals(PATH, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        ActivityController<MyOpenAdsAc> controller = show(1, 1);
        MyOpenAdsAc ad = controller.get();
        ViewGroup frame = ad.findViewById(R.id.locontain);
        assertSame(frame, web.getParent());
        // isfull 1 leaves the frame with no left margin, and the page is asked to enable sound.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).leftMargin);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("EnableSound()"));
        assertTrue(unityWasSent("onAdsOpen"));

        View close = ad.findViewById(R.id.bt_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());

        // Back does not finish the ad; the close button does.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        close.performClick();
        assertTrue(ad.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the activity spends the preloaded WebView: it is destroyed and the model's
        // field is null again.
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(myAdsOpen.getPlayableAds(PATH, false).web);
        assertTrue(unityWasSent("onAdsClose"));
    }

    @Test
    public void boxedFormHasTheBoundAndNoCloseButtonWithBtNoZero() {
        myAdsOpen.load(PATH);
        WebView web = myAdsOpen.getPlayableAds(PATH, false).web;
        MyOpenAdsAc ad = show(0, 0).get();
        ViewGroup frame = ad.findViewById(R.id.locontain);
        assertSame(frame, web.getParent());
        // isfull 0 gives the frame a left margin and the WebView a bound drawable, and btno 0
        // keeps the close button hidden after the five seconds.
        assertTrue(((ViewGroup.MarginLayoutParams) frame.getLayoutParams()).leftMargin > 0);
        assertEquals(R.drawable.bg_bound, shadowOf(web.getBackground()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.bt_close).getVisibility());
    }

    @Test
    public void aPathNeverLoadedFinishesAtOnce() {
        // With no preloaded WebView the activity finishes during setup, yet still sends both
        // onAdsOpen and onAdsClose.
        ActivityController<MyOpenAdsAc> controller = show(1, 1);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(unityWasSent("onAdsOpen"));
        assertTrue(unityWasSent("onAdsClose"));
    }
}
