package mygame.plugin.myopenads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * Playable-ad manager that the game calls: preloads each ad's page in a WebView, starts
 * MyOpenAdsAc to show it, and tells Unity when an ad opens and closes.
 */
public class MyAdsOpen {
    /**
     * The latest constructor wins; a second MyAdsOpen replaces the first here.
     */
    public static MyAdsOpen mInstance = null;
    private final Activity mActivity;
    // one model per ad path
    private final HashMap<String, PlayableAdsModel> mapPlayableAds = new HashMap<>();

    public MyAdsOpen(Activity activity) {
        mInstance = this;
        mActivity = activity;
    }

    /**
     * With isCreate false, a path never loaded gives null. The map is not synchronized, and load
     * only touches it on the UI thread.
     */
    public PlayableAdsModel getPlayableAds(String path, boolean isCreate) {
        PlayableAdsModel playableAds = mapPlayableAds.get(path);
        if (playableAds == null && isCreate) {
            playableAds = new PlayableAdsModel();
            mapPlayableAds.put(path, playableAds);
        }
        return playableAds;
    }

    /**
     * Preloads the page on the UI thread, unless the path's WebView is still loaded; a show spends
     * it.
     */
    public void load(String path) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayableAdsModel playableAds = getPlayableAds(path, true);
                // A WebView still held is kept, so loading a path twice doesn't reload its page.
                if (playableAds.web == null) {
                    WebView webView = new WebView(mActivity);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(path);
                    playableAds.web = webView;
                }
            }
        });
    }

    /**
     * Nothing here checks the preload: a path never loaded makes MyOpenAdsAc finish at once. btNo
     * 0 never shows the close button, and isFull 0 gives the boxed form.
     */
    public void show(String path, int btNo, int isFull) {
        Intent intent = new Intent(mActivity, MyOpenAdsAc.class);
        intent.putExtra("path", path);
        intent.putExtra("btno", btNo);
        intent.putExtra("isfull", isFull);
        mActivity.startActivity(intent);
    }

    public static void onAdsOpen(String path) {
        callUnity("onAdsOpen", path);
    }

    public static void onAdsClose(String path) {
        callUnity("onAdsClose", path);
    }

    /**
     * Uses reflection, as AppOpenManager does, so this class works without Unity on the classpath.
     */
    private static void callUnity(String methodName, String path) {
        try {
            Class<?> uc = Class.forName("com.unity3d.player.UnityPlayer");
            java.lang.reflect.Method method =
                    uc.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // The first argument names the Unity GameObject that receives the call; renaming that
            // object on the game's side silences both messages.
            method.invoke(null, "MyAdsHelperBridge", methodName, path);
        } catch (Exception e) {
            Log.d("mysdk", "MyAdsOpen " + methodName + " ex=" + e.toString());
        }
    }
}
