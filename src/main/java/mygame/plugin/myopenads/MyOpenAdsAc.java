/*
 * Shows a playable ad, held as a WebView by MyAdsOpen, either full screen or inside a bordered
 * frame. onCreate reads the ad path, close-button mode and full-screen flag from the intent extras
 * and fetches the ad model. It moves the model's WebView into this layout and calls the page's
 * EnableSound function. onDestroy detaches and destroys the WebView, clears the model's reference
 * and reports the close to MyAdsOpen under the same path that was reported on open.
 */
package mygame.plugin.myopenads;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.get.location.myunityplugin.R;

public class MyOpenAdsAc extends Activity {
    PlayableAdsModel playableAds;
     int isFull = 0;
     String pathAds = "";
     Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The path keys the ad in MyAdsOpen and is kept in the field so onDestroy can report
        // onAdsClose for the same ad.
        pathAds = bundle.getString("path", "");
        // Only btno 1 (the default) schedules the close button to appear after 5 s; any other
        // value leaves it invisible.
        int btNo = bundle.getInt("btno", 1);
        isFull = bundle.getInt("isfull", 1);
        playableAds = MyAdsOpen.mInstance.getPlayableAds(pathAds, true);
        if (isFull == 1) {
            setContentView(R.layout.activity_my_open_ads_full);
        } else {
            setContentView(R.layout.activity_my_open_ads);
        }
        final Button btclose = this.findViewById(R.id.bt_close);
        btclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The open is reported even when no WebView exists and the screen finishes at once;
        // onDestroy still reports the matching close.
        MyAdsOpen.onAdsOpen(pathAds);
        if (playableAds == null || playableAds.web == null) {
            this.finish();
        } else {
            WebView webView = playableAds.web;
            // A view can have only one parent, and addView below throws IllegalStateException
            // otherwise; removeAllViews empties that whole earlier container, not just this view.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeAllViews();
            }
            FrameLayout frame = findViewById(R.id.locontain);
            // Only the framed layout gets the bg_bound drawable as the WebView background.
            if (isFull != 1)
                webView.setBackgroundResource(R.drawable.bg_bound);
            frame.addView(webView);
            callJavaScript(webView, "EnableSound");
        }
        btclose.setVisibility(View.INVISIBLE);
        if (btNo == 1) {
            handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    btclose.setVisibility(View.VISIBLE);
                }
            };
            handler.postDelayed(runnable, 5000);
        }
    }

    /**
     * Builds a call such as f('it\'s',3) from callJavaScript(w, "f", "it's", 3): the arguments are
     * comma-joined, strings are wrapped in single quotes, and every argument has its single quotes
     * escaped. The page catches any error and logs it to its console.
     */
    private void callJavaScript(WebView webView, String methodName, Object... args) {
        StringBuilder argsBuilder = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                argsBuilder.append(",");
            }
            boolean isString = args[i] instanceof String;
            if (isString) {
                argsBuilder.append("'");
            }
            String argValue = args[i].toString();
            argValue = argValue.replace("'", "\\'");
            argsBuilder.append(argValue);
            if (isString) {
                argsBuilder.append("'");
            }
        }
        String js = "javascript:try{"
                + methodName + "(" + argsBuilder.toString() + ")"
                + "}catch(error){console.error(error.message);}";
        // evaluateJavascript exists from API 19; on older versions the call is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // In KitKat+ you should use the evaluateJavascript method
            webView.evaluateJavascript(js, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close button's pending reveal is dropped with the screen.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (playableAds != null) {
            if (playableAds.web != null) {
                WebView webView = playableAds.web;
                try {
                    if (webView.getParent() != null) {
                        ((ViewGroup) webView.getParent()).removeView(webView);
                        webView.destroy();
                    }
                }catch(Exception e){}
            }
            // Cleared whether or not the detach above succeeded.
            playableAds.web = null;
        }
        MyAdsOpen.onAdsClose(pathAds);
    }

    /**
     * Empty override, so the back key does nothing; the screen closes through the close button or
     * finish.
     */
    @Override
    public void onBackPressed() {
    }
}
