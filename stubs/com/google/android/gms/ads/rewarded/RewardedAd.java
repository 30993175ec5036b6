// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// a rewarded ad, shown as a green full-screen dialog; once shown it reports its paid event, and
// when the player closes it, it grants the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private OnPaidEventListener paidListener;
    private OnUserEarnedRewardListener rewardListener;

    private RewardedAd() {
        super("Rewarded ad", Color.rgb(46, 125, 50));
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd()),
                error -> loadCallback.onAdFailedToLoad(error));
    }

    public void setOnPaidEventListener(OnPaidEventListener paidListener) {
        this.paidListener = paidListener;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        this.rewardListener = rewardListener;
        showDialog(activity);
        paidListener.onPaidEvent(new AdValue());
    }

    @Override
    protected void onClosed() {
        // Any close grants the reward here, unlike the SDK, which needs the ad watched.
        rewardListener.onUserEarnedReward(new RewardItem());
    }
}
