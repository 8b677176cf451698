// Stand-in for the AdMarvel ad SDK's interstitial screen (an outside ad service): a plain activity
// that shows the displayed placeholder ad full screen and closes it on Back.
package com.admarvel.android.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class AdMarvelActivity extends Activity {
    private AdMarvelInterstitialAds ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View placeholder = new View(this);
        placeholder.setBackgroundColor(Color.DKGRAY);
        setContentView(placeholder);
        ads = AdMarvelInterstitialAds.displayed;
        if (ads != null) {
            ads.listener.onAdmarvelActivityLaunched(this, ads);
            ads.listener.onInterstitialDisplayed(ads);
        }
    }

    @Override
    public void onBackPressed() {
        if (ads != null) {
            ads.listener.onCloseInterstitialAd(ads);
        }
        finish();
    }
}
