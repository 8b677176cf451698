/*
 * Shows a full-screen WebView that loads the URL passed in the "webViewUrl" intent extra, and
 * exposes a ZWebPlayerInterface to the page's scripts under the name "Android". A static field
 * tracks the live instance. That lets a new onCreate, ZWebPlayer.stopVideo or the script callbacks
 * finish it through finishCurrent. The back key reports a close through the interface before
 * finishing.
 */
package com.zf.ytplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.nazara.ctrm.free.google.R;
import com.velnevio.ZActivities;

/**
 * This is the Activity for showing a Webview with embedded Youtube player.
 * It will automatically monitor for ended videos to close the activity.
 */
public class ZWebPlayerActivity extends Activity {
    public static final Class<?> activityClass = ZWebPlayerActivity.class;

    private static ZWebPlayerActivity current = null;
    private WebView webView = null;
    Runnable focusRunnable = null;
    private ZWebPlayerInterface jsInterface = null;

    @SuppressLint({"InlinedApi", "NewApi"})
    private void enterFullScreen() {
        // The returned runnable is kept so onWindowFocusChanged can reapply full screen whenever
        // focus comes back.
        focusRunnable = ZActivities.makeFullScreen(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // A new instance finishes any earlier player first, so current tracks only the newest one.
        if (current != this) {
            finishCurrent();
        }

        current = this;

        super.onCreate(bundle);

        // Disable title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        enterFullScreen();

        // Handle on visibility change listener
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new PlayerUiVisibilityListener(this));
        }

        jsInterface = new ZWebPlayerInterface();

        // Set content
        View layout = View.inflate(this, R.layout.webview_ytplayer, null);
        webView = (WebView) layout.findViewById(R.id.player_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        setContentView(layout);

        String webViewUrl = getIntent().getStringExtra("webViewUrl");

        // Page scripts reach onPlayerStateChange and onPlayerClose through the object named
        // "Android". These calls depend on JavaScript being enabled above.
        webView.addJavascriptInterface(jsInterface, "Android");
        webView.loadUrl(webViewUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            // Load a blank page before destroying the webview
            webView.loadUrl("about:blank");
            webView.destroy();
        }

        // Clear current only if it still points here, since a newer player may already have
        // replaced it.
        if (current == this) {
            current = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from opening search over the player.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Notify the native side that the player was closed
                jsInterface.onBackPressed();
                finish();
                // Returning true consumes the back key so the default back handling does not also
                // run.
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && focusRunnable != null) {
            focusRunnable.run();
        }
    }

    /**
     * This is static, so ZWebPlayer and the script interface can close the player without holding
     * a reference to it.
     */
    public static void finishCurrent() {
        if (current != null) {
            current.finish();
        }
        current = null;
    }
}
