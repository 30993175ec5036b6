// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// hears that initialize is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
