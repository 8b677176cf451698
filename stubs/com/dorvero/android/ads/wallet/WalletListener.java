// Stand-in for the Vmax ad SDK's wallet callbacks (an outside ad service): the calls the project's
// listener takes. The placeholder ads pay no currency, so none is called.
package com.dorvero.android.ads.wallet;

public interface WalletListener {
    void onUpdateVirtualCurrency(long amount);
    void onUpdateFailedVirtualCurrency(String errorMessage);
}
