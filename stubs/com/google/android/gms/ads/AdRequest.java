// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// a request is answered later on the main looper, with an ad when the ad unit id is not empty.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    private AdRequest() {
    }

    /** Answers this request for an ad unit: onLoaded, or onFailed when the id is missing. */
    public void answer(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only an empty id fails; the SDK loads online.
            if (adUnitId == null || adUnitId.isEmpty()) {
                onFailed.accept(new LoadAdError("No ad: the ad unit id is missing"));
            } else {
                onLoaded.run();
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
