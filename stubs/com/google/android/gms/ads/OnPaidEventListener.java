// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// hears that an ad earned money.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
