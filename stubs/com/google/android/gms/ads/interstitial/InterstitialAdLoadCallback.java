// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// the answer to an interstitial's load.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
