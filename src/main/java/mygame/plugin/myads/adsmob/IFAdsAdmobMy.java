/*
 * Banner, interstitial (Full) and rewarded (Gift) ad events reach the game through these methods;
 * each err argument is a failure's text, and only the rewarded set has a reward event, which tests
 * see before onGiftDismissed.
 */
package mygame.plugin.myads.adsmob;

/**
 * Callbacks of AdsAdmobMy; the game implements it and hands it to AdsAdmobMy's constructor.
 */
public interface IFAdsAdmobMy {
    void onBannerLoaded();

    void onBannerLoadFail(String err);

    void onBannerClose();

    void onBannerOpen();

    void onBannerClick();

    void onBannerImpression();

    void onFullLoaded();

    void onFullLoadFail(String err);

    void onFullFailedToShow(String err);

    void onFullShowed();

    void onFullDismissed();

    void onFullImpresstion();

    void onGiftLoaded();

    void onGiftLoadFail(String err);

    void onGiftFailedToShow(String err);

    void onGiftShowed();

    void onGiftDismissed();

    void onGiftImpresstion();

    void onGiftReward();
}
