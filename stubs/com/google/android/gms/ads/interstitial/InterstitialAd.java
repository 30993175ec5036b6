// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// an interstitial, shown as a blue full-screen dialog.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
        super("Interstitial ad", Color.rgb(21, 101, 192));
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        // Context is ignored here, unlike the SDK.
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd()),
                error -> loadCallback.onAdFailedToLoad(error));
    }

    public void show(Activity activity) {
        showDialog(activity);
    }
}
