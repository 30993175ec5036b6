// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// why a load failed.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
