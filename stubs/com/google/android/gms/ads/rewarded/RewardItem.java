// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// the reward that a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
