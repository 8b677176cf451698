/*
 * Dismisses the sponsorship interstitial's progress dialog when run; running it with no dialog
 * open returns at once.
 */
package com.synovan.ads.interstitial;

class HideProgressTask implements Runnable {
    final SponsorshipInterstitial owner;

    HideProgressTask(SponsorshipInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        // Clears the field so the next ShowProgressTask opens a new dialog.
        if (owner.progressDialog == null) return;
        owner.progressDialog.dismiss();
        owner.progressDialog = null;
    }
}
