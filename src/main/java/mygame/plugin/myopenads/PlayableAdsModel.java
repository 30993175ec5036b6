package mygame.plugin.myopenads;

import android.webkit.WebView;

/**
 * One playable ad: the WebView that MyAdsOpen preloads and MyOpenAdsAc shows, then destroys and
 * clears.
 */
public class PlayableAdsModel {
    /**
     * It is null before load and again after a show; the next load builds a new one.
     */
    public WebView web;
}
