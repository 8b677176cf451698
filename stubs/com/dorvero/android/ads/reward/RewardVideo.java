// Stand-in for the Vmax ad SDK's reward video (an outside ad service): only a type the project
// holds a field of.
package com.dorvero.android.ads.reward;

public class RewardVideo {
}
