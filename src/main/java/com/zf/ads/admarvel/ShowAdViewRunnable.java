/*
 * Adds the banner's view to its container, then points it at the banner's activity, resumes it and
 * gives it focus; these view calls belong on the UI thread.
 */
package com.zf.ads.admarvel;

class ShowAdViewRunnable implements Runnable {
    final AdMarvelBanner banner;

    ShowAdViewRunnable(AdMarvelBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.container.addView(banner.view);
        banner.view.updateCurrentActivity(banner.activity);
        banner.view.resume(banner.activity);
        banner.view.focus();
    }
}
