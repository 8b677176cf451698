/*
 * Wallet listener that shows a short toast on the owning activity with the new virtual-currency
 * amount or the failure message; it stores nothing.
 */
package com.synovan.ads.interstitial;

import android.widget.Toast;

import com.dorvero.android.ads.wallet.WalletListener;

class WalletCallbackListener implements WalletListener
{
	final VmaxInterstitial outer;

	WalletCallbackListener(VmaxInterstitial outer) {
		this.outer = outer;
	}

	@Override
	public void onUpdateVirtualCurrency(long vcAmount) {
		Toast.makeText(outer.activity, "onUpdateVirtualCurrency " + vcAmount, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onUpdateFailedVirtualCurrency(String errorMessage) {
		Toast.makeText(outer.activity, "onUpdateFailedVirtualCurrency : " + errorMessage, Toast.LENGTH_SHORT).show();
	}
}
