/*
 * Decides when to show a Google app-open ad as the app returns to the foreground, and keeps one ad
 * loaded. The constructor registers for activity callbacks, which track the current activity, and
 * for process lifecycle events, and it increments a stored launch count. On each process ON_START,
 * onStart loads a default config from an asset into PreUtil, then shows the Google ad or asks
 * Unity to show its own, falling back to Google if that call cannot be made. showAdIfAvailable
 * gates on checkConditionShow (launch count, first-foreground flag, minimum seconds between
 * shows), shows the cached ad, and calls fetchAd to load a replacement. The static flags
 * isShowingAd and isFirstOpenofturn are shared across these calls.
 */
package mygame.plugin.openad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.io.DataInputStream;
import java.io.InputStream;

import mygame.plugin.util.PreUtil;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String TAG = "mysdk";
    /**
     * Becomes true when ad content appears and false on dismissal; while true, no further show is
     * attempted.
     */
    private static boolean isShowingAd = false;
    /**
     * True from construction until the first foreground is checked, so the show-first setting can
     * skip the first foreground of each launch.
     */
    private static boolean isFirstOpenofturn = true;
    public static AppOpenManager Instance = null;
    private final Application mPluginApp;
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    /**
     * Guards against overlapping loads; fetchAd uses it together with tLoadAppOpenAd.
     */
    private boolean isLoaddingAppOpenAd = false;

    /**
     * Seconds since the epoch of the last show request. It is 0 until the first show, so the delay
     * check passes on the first attempt.
     */
    private long timeShow = 0;
    private long tLoadAppOpenAd = 0;
    public AppOpenManager(Application application)  {
        Instance = this;
        this.mPluginApp = application;
        mPluginApp.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Counts constructions; checkConditionShow compares this count with app_open_ad_at_open.
        int c = PreUtil.getInt(mPluginApp, "count_open_game_app", 0);
        c++;
        PreUtil.setInt(mPluginApp,"count_open_game_app", c);
        isFirstOpenofturn = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        readDefaultConfig();
        // 0 (the default) means the Google ad is shown directly; any other value tries Unity
        // first.
        int isOpenAdTyShow = PreUtil.getInt(mPluginApp, "app_open_ad_ty_show", 0);
        if (isOpenAdTyShow == 0) {
            // show the Google open ad directly
            showAdIfAvailable();
        } else {
            boolean isShowSnap = callUnityShowOpenAds();
            if (!isShowSnap) {
                // Unity could not be asked to show its ad, fall back to Google
                showAdIfAvailable();
            }
        }

        // Later foregrounds in this launch no longer count as the first, though checkConditionShow
        // may already have cleared the flag.
        isFirstOpenofturn = false;
    }

    private static void log(String s) {
        Log.d(TAG, s);
    }

    private void readDefaultConfig() {
        InputStream is = null;
        try {
            // -100 means the config was never stored, so the asset is read only until
            // app_open_ad_at_open exists in preferences.
            int c = PreUtil.getInt(currentActivity, "app_open_ad_at_open", -100);
            if(c == -100) {
                is = mPluginApp.getAssets().open("appopenad.dat");
                DataInputStream dis = new DataInputStream(is);
                // Asset layout: five single bytes (orientation, show type, launch threshold,
                // show-first flag, delay in seconds) followed by the ad unit id. available() is
                // taken before any read, so nBytes - 5 is the id length; for example, a 43-byte
                // asset yields a 38-byte id.
                int nBytes = dis.available();
                byte orien    = dis.readByte();
                byte tyshow    = dis.readByte();
                byte showatopen    = dis.readByte();
                byte showfirst    = dis.readByte();
                byte del    = dis.readByte();
                byte[] data = new byte[nBytes - 5];
                dis.read(data, 0, data.length);
                String s = new String(data);
                PreUtil.setInt(mPluginApp, "app_open_ad_orentation", orien);
                PreUtil.setInt(mPluginApp, "app_open_ad_ty_show", tyshow);
                PreUtil.setInt(mPluginApp, "app_open_ad_at_open", showatopen);
                PreUtil.setInt(mPluginApp, "app_open_ad_is_showfirst", showfirst);
                PreUtil.setInt(mPluginApp, "app_open_ad_deltime", del);
                PreUtil.setString(mPluginApp, "app_open_ad_id", s);
                log("readDefaultConfig oren=" + orien + ", typeshow=" + tyshow + ", showat=" + showatopen + ", showfirst=" +showfirst+", del="+del+", adid="+s);
            }
        } catch (Exception e) {
            // A missing or short asset leaves the preferences unset, so the next start tries
            // again.
            log("open ad read default ex=" + e.toString());
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
            }
        }
    }

    public void fetchAd() {
        log("open ad fetchAd 1");
        // No load is made while an ad is cached.
        if (isAdAvailable())
            return;
        log("open ad fetchAd 2");
        String id = PreUtil.getString(mPluginApp, "app_open_ad_id", "");
        log("open ad fetchAd id=" + id + ", isLoaddingAppOpenAd=" + isLoaddingAppOpenAd);
        long curTime = System.currentTimeMillis();
        // A load starts if none is pending or the last one began at least 15,000 ms ago; a load
        // begun at time t blocks new loads until t + 15 s unless it finishes first. With an empty
        // id nothing is loaded and the flag stays clear.
        if (!isLoaddingAppOpenAd || curTime - tLoadAppOpenAd >= 15 * 1000) {
            if (id != null && id.length() > 0) {
                isLoaddingAppOpenAd = true;
                AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback =
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                appOpenAd = ad;
                                isLoaddingAppOpenAd = false;
                                log("open ad fetchAd ok");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                isLoaddingAppOpenAd = false;
                                log("open ad fetchAd fail1=" + loadAdError);
                            }
                        };
                AdRequest request = getAdRequest();
                int orien = PreUtil.getInt(mPluginApp, "app_open_ad_orentation", 0);
                // 0 selects portrait; any other stored value selects landscape.
                if (orien == 0) {
                    AppOpenAd.load(
                            mPluginApp, id, request,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdLoadCallback);
                    log("open ad fetchAd portrait");
                } else {
                    AppOpenAd.load(
                            mPluginApp, id, request,
                            AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, appOpenAdLoadCallback);
                    log("open ad fetchAd lanscape");
                }
                tLoadAppOpenAd = System.currentTimeMillis();
            }
        }
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Returns -1 when the launch count is below the threshold (no show, no load), 0 when a show is
     * not allowed now but a load is, and 1 when a show is allowed. With the defaults (count 1,
     * threshold 2) it returns -1. With deltime 30 and a last show at 1000 s, a check at 1030 gives
     * 30 <= 30 and returns 0, while a check at 1031 returns 1.
     */
    private  int checkConditionShow() {
        try {
            int c = PreUtil.getInt(currentActivity,"count_open_game_app", 1);
            int showatc = PreUtil.getInt(currentActivity, "app_open_ad_at_open", 2);
            int showfirst = PreUtil.getInt(currentActivity, "app_open_ad_is_showfirst", 1);
            int deltime = PreUtil.getInt(currentActivity, "app_open_ad_deltime", 30);
            if(c < showatc) {
                log("open ad checkConditionShow show at count < cf, c="+c+", cf="+showatc);
                isFirstOpenofturn = false;
                return -1;
            }
            // Whichever path is taken, only one check per launch is treated as the first;
            // showfirst 0 skips that one.
            if(isFirstOpenofturn) {
                isFirstOpenofturn = false;
                if(showfirst == 0) {
                    log("open ad checkConditionShow not show fist");
                    return 0;
                }
            }
            long curTime = System.currentTimeMillis();
            if(curTime / 1000 - timeShow <= deltime) {
                log("open ad checkConditionShow not allow deltime cf="+deltime);
                return 0;
            }
            log("open ad checkConditionShow ok");
            return 1;
        } catch (Exception e) {
            log("open ad checkConditionShow ex=" + e.toString());
            return 0;
        }
    }

    /**
     * Shows only when the condition is 1, no ad is showing and one is cached. Otherwise, unless
     * the condition is -1, it loads an ad so the next foreground has one ready; after a show, the
     * callbacks load the next ad.
     */
    public void showAdIfAvailable() {
        log("open ad showAdIfAvailable");
        int conditionShow = checkConditionShow();
        boolean isShowAd = false;
        if (conditionShow > 0) {
            if (!isShowingAd && isAdAvailable()) {
                log("open ad showAdIfAvailable show");
                isShowAd = true;
                // Recorded when the show is requested, before the content appears.
                timeShow = System.currentTimeMillis() / 1000;
                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // The used ad is dropped so isAdAvailable turns false and fetchAd
                                // is not skipped.
                                appOpenAd = null;
                                isShowingAd = false;
                                fetchAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // An ad that failed to show is dropped too, and a new one requested.
                                appOpenAd = null;
                                fetchAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                // Set only once content actually appears, not when show is called.
                                isShowingAd = true;
                            }
                        };
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            } else {
                if (isShowingAd) log("open ad showAdIfAvailable is ads showing");
                else log("open ad showAdIfAvailable is ads no avaiable");
            }
        }
        if (conditionShow >= 0 && !isShowAd)
            fetchAd();
    }

    private Activity unityActivity = null;

    /**
     * Uses reflection, so the Unity classes are needed only at run time. It sends "showOpenAds" to
     * the MyAdsHelperBridge object. It returns true once the call is made without an exception,
     * not when Unity shows anything, and false if no activity has started yet.
     */
    private boolean callUnityShowOpenAds() {
        boolean isShowSnap = false;
        if (unityActivity != null) {
            try {
                Class<?> uc = Class.forName("com.unity3d.player.UnityPlayer");
                java.lang.reflect.Method method =
                        uc.getMethod("UnitySendMessage", String.class, String.class, String.class);
                method.invoke(null, "MyAdsHelperBridge", "showOpenAds", "showOpenAds open");
                isShowSnap = true;
            } catch (Exception e) {
                isShowSnap = false;
            }
        }
        return isShowSnap;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracked on start and resume; used as the host for appOpenAd.show and as the PreUtil
        // context in checkConditionShow and readDefaultConfig.
        currentActivity = activity;
        String className = activity.getClass().getName();
        if(className.contains("")) {
            unityActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
