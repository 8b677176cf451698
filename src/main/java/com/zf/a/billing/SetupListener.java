/*
 * Receives the result of the setup started in the GoogleBilling constructor and stores its success
 * in ready, the flag that gates purchase, restore and activity-result handling.
 */
package com.zf.a.billing;

import com.velnevio.util.Logger;

class SetupListener implements BillingHelper.OnSetupFinishedListener {
	private static final String TAG = "GoogleBilling";
	
	final GoogleBilling billing;
	
	SetupListener(GoogleBilling billing) {
		this.billing = billing;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		billing.ready = result.isSuccess();

		if (!billing.ready) {
			Logger.info(TAG, "Problem setting up in-app billing: " + result);
		} else {
			Logger.info(TAG, "Setup Finished");
		}
	}

}
