// Stand-in for the AdMarvel ad SDK's video ad screen (an outside ad service): a plain activity.
// The stand-in's placeholder interstitials show in AdMarvelActivity, so it never starts this one.
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity {
}
