/*
 * Wraps the Google Mobile Ads SDK for one activity, driving a banner, an interstitial ("full") ad
 * and a rewarded ("gift") ad, and passes load, show, click and reward events to the IFAdsAdmobMy
 * callback. Most public entry points record the request in fields and post the view or SDK work to
 * the UI thread with runOnUiThread. Banners live in a full-screen RelativeLayout overlay that is
 * added to the activity once. Each banner that loads is cached by ad unit id, so switching back to
 * an id reuses its view. Interstitial and rewarded ads each keep a loading flag, a loaded flag and
 * the ad object. A load is refused while either flag is set, and a show request clears both flags.
 */
package mygame.plugin.myads.adsmob;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;

public class AdsAdmobMy {

    /**
     * Hosts the banner overlay, is passed to every SDK load and show call, and posts work onto its
     * UI thread.
     */
    private Activity mActivity;
    /**
     * Receives the ad events; it is set once here and called with no null check, so it must not be
     * null.
     */
    private IFAdsAdmobMy mCb;

    public AdsAdmobMy(Activity activity, IFAdsAdmobMy cb) {
        mActivity = activity;
        mCb = cb;
        // SDK initialization starts as soon as the wrapper is built; the completion listener is
        // empty, so loads do not wait for it.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Only logs, since SDK initialization already ran in the constructor.
     */
    public void Initialize() {
        log("Initialize");
    }

    static final String myTag = "mysdk";

    /**
     * Gates log() only; checkSafeArea writes to Log directly whatever this flag holds.
     */
    boolean _isLog = true;

    public void setLog(boolean enable) {
        _isLog = enable;
    }

    private void log(String s) {
        if (_isLog) {
            Log.d(myTag, "myadsmob: " + s);
        }
    }

    // banner
    ViewGroup BNParentView;
    /**
     * The banner currently shown or loading; it may also be a value in mapBannerECPM, and in that
     * case it is kept rather than destroyed when another id is requested.
     */
    AdView BNView;
    /**
     * True from loadAd until a load callback fires or the view is destroyed for another id; while
     * true, no second banner request starts.
     */
    boolean BNIsLoading = false;
    boolean BNIsLoaded = false;
    /**
     * Holds whether the caller wants the banner visible; onAdLoaded reads it to choose between
     * showBanner and hideBanner.
     */
    boolean BNIsShow = false;
    /**
     * Horizontal offset as a fraction of half the screen width: 0 centres the banner, 1 moves it
     * right by half the screen and -1 moves it left; values within ±0.0001 count as 0.
     */
    float BNDxCenter = 0;
    /**
     * 0 places the banner at the top of the overlay; any other value places it at the bottom.
     */
    int BNPos = 0;

    // loaded banners kept per ad unit id
    HashMap<String, AdView> mapBannerECPM = new HashMap<>();

    /**
     * Repositions the current banner without loading a new one, and marks the banner as wanted, so
     * a banner still loading is shown when it arrives.
     */
    public void setBannerPos(int bnPos, float BNDxCenter) {
        log("setBannerPos pos=" + bnPos + ", dxCenter=" + BNDxCenter);
        this.BNIsShow = true;
        this.BNPos = bnPos;
        this.BNDxCenter = BNDxCenter;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        });
    }

    /**
     * Records the placement, then on the UI thread either re-shows the cached banner for idBanner
     * or starts a new load; ipad selects the leaderboard size.
     */
    public void showBanner(String idBanner, int bnPos, boolean ipad, float BNDxCenter) {
        log("showBanner id=" + idBanner + ", pos=" + bnPos + ", ipd=" + ipad + ", dxCenter=" + BNDxCenter);
        this.BNIsShow = true;
        this.BNPos = bnPos;
        this.BNDxCenter = BNDxCenter;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBanner(idBanner, ipad);
            }
        });
    }

    /**
     * Must run on the UI thread because it adds and removes views. Example: requesting id A, then
     * B, then A loads A and B once each, and the third call only re-shows A from the map.
     */
    void loadBanner(String idBanner, boolean ipad) {
        log("loadBanner id=" + idBanner + ", ipd=" + ipad);
        // Null ids and ids shorter than three characters are reported through the fail callback,
        // and the current banner is left untouched.
        if (idBanner == null || idBanner.length() < 3) {
            mCb.onBannerLoadFail("No ads id");
            return;
        }

        // The old banner is hidden first, so only one banner is visible after a switch.
        if (BNView != null) {
            BNView.setVisibility(View.INVISIBLE);
        }

        // A banner already loaded for this id is reused from the map and only shown again, with no
        // new request; a banner still loading for another id is dropped with its request.
        if (mapBannerECPM.containsKey(idBanner)) {
            if (BNIsLoading) {
                BNParentView.removeView(BNView);
                BNView.destroy();
                BNIsLoading = false;
            }
            // A cached banner keeps its layout params, so showBanner only updates the rules and
            // margin of the existing view.
            BNView = mapBannerECPM.get(idBanner);
            showBanner();
            return;
        }

        if (BNView != null) {
            log("loadBanner curr not with id");
            // The current banner is destroyed only if the map does not hold it, since views in the
            // map are kept for reuse; a load still pending for it ends with it.
            if (!mapBannerECPM.containsValue(BNView)) {
                log("loadBanner curr not with id and not save to map");
                if (BNParentView != null) {
                    BNParentView.removeView(BNView);
                    BNView.destroy();
                    BNIsLoading = false;
                }
            }
        }

        // Cleared whether or not the old view was destroyed; a banner kept in the map stays in the
        // overlay, hidden.
        BNView = null;
        // Only one banner request runs at a time; a pending one ended above with its banner.
        if (BNIsLoading) {
            log("loadbanner banner isloading");
            return;
        }

        if (BNView == null) {
            log("loadBanner load");
            BNView = new AdView(this.mActivity);
            // AdSize.LEADERBOARD is 728x90 dp and AdSize.BANNER is 320x50 dp; the width feeds the
            // centring maths below.
            if (ipad) {
                BNView.setAdSize(AdSize.LEADERBOARD);
            } else {
                BNView.setAdSize(AdSize.BANNER);
            }

            BNView.setAdUnitId(idBanner);
            BNView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    log("banner onclosed");
                    mCb.onBannerClose();
                    // After the user returns from a click-through, the banner is placed and made
                    // visible again.
                    AdsAdmobMy.this.showBanner();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    log("banner onloaded");
                    mCb.onBannerLoaded();
                    BNIsLoading = false;
                    BNIsLoaded = true;

                    AdView oldinMap = null;
                    // The first banner to load for an id is cached. A later banner for the same id
                    // replaces the cached one, which is taken out of the overlay and destroyed.
                    if (!mapBannerECPM.containsKey(BNView.getAdUnitId())) {
                        mapBannerECPM.put(BNView.getAdUnitId(), BNView);
                    } else {
                        oldinMap = mapBannerECPM.get(BNView.getAdUnitId());
                        if (oldinMap != BNView) {
                            log("banner onloaded map include curr but value with curr id != curr");
                            // replace the stale banner for this id and destroy it
                            mapBannerECPM.remove(BNView.getAdUnitId());
                            mapBannerECPM.put(BNView.getAdUnitId(), BNView);
                            if (BNParentView != null) {
                                BNParentView.removeView(oldinMap);
                                oldinMap.destroy();
                            }
                        }
                    }

                    // If hideBanner was called while the banner was loading, it loads but stays
                    // invisible until showBanner or setBannerPos.
                    if (BNIsShow) {
                        showBanner();
                    } else {
                        hideBanner();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    log("banner onload fail=" + loadAdError.toString());
                    // Views are cleaned up only for a pending request, and a banner already cached
                    // for its id is kept. The fail callback fires in every case.
                    if (BNIsLoading) {
                        BNIsLoading = false;
                        BNIsLoaded = false;

                        if (BNView != null) {
                            if (!mapBannerECPM.containsKey(BNView.getAdUnitId())) {
                                if (BNParentView != null) {
                                    BNParentView.removeView(BNView);
                                    BNView.destroy();
                                    BNView = null;
                                }
                            }
                        }
                    }
                    mCb.onBannerLoadFail(loadAdError.toString());
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    log("banner on opened");
                    mCb.onBannerOpen();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    log("banner onclick");
                    mCb.onBannerClick();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    log("banner on impression");
                    mCb.onBannerImpression();
                }
            });

            // The overlay is created once at full size over the activity content, and every later
            // banner is added to it.
            if (BNParentView == null) {
                BNParentView = new RelativeLayout(mActivity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mActivity.addContentView(BNParentView, params);
            }
            RelativeLayout.LayoutParams bnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (BNPos == 0) {
                bnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else {
                bnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }

            try {
                DisplayMetrics metrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                // Example: screen width 1080 px at density 3 makes a 320 dp banner 960 px, so
                // (1080 - 960) / 2 = 60; with BNDxCenter 0.5, 0.5 * 1080 / 2 = 270 is added,
                // giving 330.
                float centerX = (metrics.widthPixels - BNView.getAdSize().getWidth() * metrics.density) / 2 + BNDxCenter * metrics.widthPixels / 2;

                // A non-zero offset positions the banner by leftMargin alone; at zero, the
                // CENTER_HORIZONTAL rule is added as well.
                if (-0.0001 > BNDxCenter || BNDxCenter > 0.0001) {
                    bnParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                bnParams.leftMargin = (int) centerX;
                if (-0.0001 <= BNDxCenter && BNDxCenter <= 0.0001) {
                    bnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }
            } catch (Exception e) {
                log("banner on set dc center err=" + e.toString());
                // If reading the display metrics or ad size throws, the banner falls back to plain
                // centring.
                bnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            }

            BNParentView.addView(BNView, bnParams);
            AdRequest adRequest = new AdRequest.Builder().build();
            BNView.loadAd(adRequest);
            // Set right after loadAd; it stays true until a load callback or an id switch clears
            // it.
            BNIsLoading = true;
            BNIsLoaded = false;

            // Two seconds after the request, on Android P and above, the cutout insets are logged.
            // Handler() uses the calling thread's looper, which here is the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        checkSafeArea(mActivity);
                    }
                }
            }, 2000);
        } else {
            log("loadBanner bn != null");
        }
    }

    /**
     * Writes short-edges cutout mode into the window attributes object and logs the cutout's top
     * and bottom safe insets in pixels; it does nothing more when the window has no insets or no
     * cutout.
     */
    private void checkSafeArea(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootView().getRootWindowInsets();
        if (windowInsets != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout != null) {
                int bottom = displayCutout.getSafeInsetBottom();
                int top = displayCutout.getSafeInsetTop();
                Log.d(myTag, "top=" + top);
                Log.d(myTag, "bottom=" + bottom);
            }
        }
    }

    /**
     * Makes the current banner and the overlay visible and reapplies position and offset; it runs
     * from setBannerPos, on reuse, after a load and after a close.
     */
    void showBanner() {
        log("showBanner");
        if (BNView != null) {
            // BNParentView is non-null whenever BNView is, because the overlay is created before
            // any banner is attached to it.
            BNParentView.setVisibility(View.VISIBLE);

            BNView.setVisibility(View.VISIBLE);
            // The cast holds because every banner is added with RelativeLayout params; the rule
            // for the opposite edge is removed first so the two edges are never set together.
            RelativeLayout.LayoutParams bnParams = (RelativeLayout.LayoutParams) BNView.getLayoutParams();
            if (BNPos == 0) {
                bnParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else {
                bnParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                bnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }

            try {
                DisplayMetrics metrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                float centerX = (metrics.widthPixels - BNView.getAdSize().getWidth() * metrics.density) / 2 + BNDxCenter * metrics.widthPixels / 2;

                if (-0.0001 > BNDxCenter || BNDxCenter > 0.0001) {
                    bnParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                }
                bnParams.leftMargin = (int) centerX;
                if (-0.0001 <= BNDxCenter && BNDxCenter <= 0.0001) {
                    bnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                }
            } catch (Exception e) {
                log("banner on set dc center err=" + e.toString());
                bnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            }

            // Setting the params again makes the changed rules take effect on the next layout
            // pass.
            BNView.setLayoutParams(bnParams);
        } else {
            log("showBanner BNView = null");
        }
    }

    /**
     * BNIsShow is cleared at once, so a banner that finishes loading later stays hidden; the views
     * are only hidden on the UI thread, not destroyed.
     */
    public void hideBanner() {
        log("hideBanner");
        BNIsShow = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BNParentView != null) {
                    BNParentView.setVisibility(View.INVISIBLE);
                }
                if (BNView != null) {
                    BNView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    // full
    boolean FullIsLoading = false;
    /**
     * True once an interstitial is stored in FullAd and not yet handed to showFull.
     */
    boolean FullISLoaded = false;
    InterstitialAd FullAd = null;

    /**
     * The loading flag is set before posting, so repeated calls made before the UI thread runs
     * _loadFull are refused, as are calls while an ad is ready.
     */
    public void loadFull(String idFull) {
        log("loadFull=" + idFull);
        if (FullISLoaded || FullIsLoading) {
            log("loadFull FullISLoaded=" + FullISLoaded + ", FullIsLoading=" + FullIsLoading);
            return;
        }
        FullIsLoading = true;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _loadFull(idFull);
            }
        });
    }

    /**
     * Returns false when no interstitial is ready. On true, the flags are cleared before the ad
     * appears, so loadFull can fetch the next ad while this one is on screen.
     */
    public boolean showFull() {
        log("showFull");
        if (FullAd == null || !FullISLoaded) {
            return false;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _showFull();
            }
        });
        FullIsLoading = false;
        FullISLoaded = false;
        return true;
    }

    /**
     * Sets the flags again and drops any previous ad before the request; one of the two callbacks
     * later resets FullIsLoading.
     */
    void _loadFull(String idFull) {
        log("_loadFull=" + idFull);
        FullIsLoading = true;
        FullISLoaded = false;
        FullAd = null;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mActivity, idFull, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                log("full onloaded");
                FullIsLoading = false;
                FullISLoaded = true;
                FullAd = interstitialAd;

                mCb.onFullLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                super.onAdFailedToLoad(loadAdError);
                log("full onload fail=" + loadAdError.toString());
                FullIsLoading = false;
                FullISLoaded = false;
                FullAd = null;
                mCb.onFullLoadFail(loadAdError.toString());
            }
        });

    }

    void _showFull() {
        log("_showFull");
        if (FullAd != null) {
            // The callback is attached just before show, so each ad instance reports its own show,
            // dismiss and impression events.
            FullAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    log("full onfail to show=" + adError.toString());
                    mCb.onFullFailedToShow(adError.toString());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                    log("full on show");
                    mCb.onFullShowed();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    log("full on dismiss");
                    // mCb learns of the dismiss about 25 ms later on a new background thread, not
                    // the UI thread, so any UI work there must switch threads.
                    runonOtherThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(25);
                            } catch (Exception e) {
                            }
                            mCb.onFullDismissed();
                        }
                    });
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    log("full on impression");
                    mCb.onFullImpresstion();
                }
            });
            FullAd.show(mActivity);
        }
    }

    /**
     * Starts a new thread for each call; a null runnable is ignored.
     */
    private void runonOtherThread(Runnable rn) {
        if (rn != null) {
            new Thread(rn).start();
        }
    }

    // gift
    boolean GiftIsLoading = false;
    boolean GiftISLoaded = false;
    RewardedAd GiftAd = null;

    /**
     * Uses the same guard as loadFull: refused while a rewarded ad is loading or ready, with the
     * loading flag set before posting.
     */
    public void loadGift(String idGift) {
        log("loadGift=" + idGift);
        if (GiftISLoaded || GiftIsLoading) {
            log("loadGift GiftISLoaded=" + GiftISLoaded + ", GiftIsLoading=" + GiftIsLoading);
            return;
        }
        GiftIsLoading = true;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _loadGift(idGift);
            }
        });
    }

    /**
     * Returns false unless a rewarded ad is loaded. On true, both flags are cleared before the ad
     * shows, so the next loadGift is accepted right away.
     */
    public boolean showGift() {
        log("showGift");
        if (GiftAd == null || !GiftISLoaded) {
            return false;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _showGift();
            }
        });
        GiftISLoaded = false;
        GiftIsLoading = false;
        return true;
    }

    /**
     * Works like _loadFull for rewarded ads: it resets state, then a callback either stores the ad
     * and reports it loaded or clears it and reports the error text.
     */
    void _loadGift(String idGift) {
        log("_loadGift=" + idGift);
        GiftIsLoading = true;
        GiftISLoaded = false;
        GiftAd = null;

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mActivity, idGift, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);

                log("gift onloaded");
                GiftISLoaded = true;
                GiftIsLoading = false;
                GiftAd = rewardedAd;

                mCb.onGiftLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                log("gift onload fail=" + loadAdError.toString());
                GiftISLoaded = false;
                GiftIsLoading = false;
                GiftAd = null;
                mCb.onGiftLoadFail(loadAdError.toString());
            }
        });

    }

    void _showGift() {
        log("_showGift");
        if (GiftAd != null) {
            GiftAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    log("gift onfail to show=" + adError.toString());
                    mCb.onGiftFailedToShow(adError.toString());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                    log("gift on show");
                    mCb.onGiftShowed();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    log("gift ondismiss");
                    // Unlike the interstitial, dismissal is reported at once on the callback's own
                    // thread.
                    mCb.onGiftDismissed();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                    log("gift onimpression");
                    mCb.onGiftImpresstion();
                }
            });
            // Paid events are only logged; the AdValue is not passed to mCb.
            GiftAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    log("gift on paid");
                }
            });

            // onGiftReward fires only from this listener, so a dismiss can arrive without any
            // reward.
            GiftAd.show(mActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    mCb.onGiftReward();
                    log("gift on earn rw");
                }
            });
        }
    }
}
