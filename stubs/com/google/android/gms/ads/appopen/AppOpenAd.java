// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// an app-open ad, shown as a purple full-screen dialog.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private AppOpenAd() {
        super("App open ad", Color.rgb(106, 27, 154));
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback loadCallback) {
        // Context and orientation are ignored here, unlike the SDK.
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new AppOpenAd()),
                error -> loadCallback.onAdFailedToLoad(error));
    }

    public void show(Activity activity) {
        showDialog(activity);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
