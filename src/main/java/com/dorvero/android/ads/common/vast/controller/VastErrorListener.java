/*
 * Reports a failed redirect download to the controller's ad view as a load failure with the text
 * "error", and does nothing once cleanUp has cleared the view.
 */
package com.dorvero.android.ads.common.vast.controller;

import com.dorvero.android.ads.volley.Response;
import com.dorvero.android.ads.volley.VolleyError;

final class VastErrorListener implements Response.ErrorListener {

    private VastAdController controller;

    VastErrorListener(VastAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (controller.adView != null) {
            controller.adView.didFailedToLoadAd("error");
        }
    }
}
