// Stand-in for the Vmax ad SDK's wallet entry (an outside ad service): only a type the project
// holds a field of.
package com.dorvero.android.ads.wallet;

public class WalletElement {
}
