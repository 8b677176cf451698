// Stand-in for the AdMarvel ad SDK's fetched ad (an outside ad service): a blank placeholder ad
// for one site.
package com.admarvel.android.ads;

public class AdMarvelAd {
    private final String siteId;

    AdMarvelAd(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteId() {
        return siteId;
    }
}
