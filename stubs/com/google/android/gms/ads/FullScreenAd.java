// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// what its interstitial, rewarded and app-open ads share. show opens a plain full-screen dialog,
// a solid colour with the ad's kind on it, that stands for the ad until the player closes it. An
// activity that is finishing can't show it, and the failure is reported.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public abstract class FullScreenAd {
    private final String word;
    private final int color;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String word, int color) {
        this.word = word;
        this.color = color;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void showDialog(Activity activity) {
        if (activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The activity is finishing"));
            return;
        }
        TextView view = new TextView(activity);
        view.setText(word);
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        // A dialog on the given activity; the SDK shows its own ad activity instead.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            onClosed();
            callback.onAdDismissedFullScreenContent();
        });
        dialog.show();
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
    }

    /** What the ad does when the player closes it, before its dismissal is reported. */
    protected void onClosed() {
    }
}
