/*
 * Shows the sponsorship loading spinner on the UI thread. If a dialog is already held, the call
 * returns early and no second dialog is made.
 */
package com.synovan.ads.interstitial;

class ShowProgressTask implements Runnable {
    final SponsorshipInterstitial owner;

    ShowProgressTask(SponsorshipInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog != null) return;
        owner.progressDialog = SponsorshipInterstitial.createProgressDialog(owner.activity, SponsorshipInterstitial.LOADING_TEXT);
        owner.progressDialog.show();
    }
}
