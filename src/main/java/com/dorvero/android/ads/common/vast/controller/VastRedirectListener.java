/*
 * Feeds downloaded redirect XML back into the controller's parser with null headers, so
 * onParseComplete skips header handling; nothing happens if the response or headers are null.
 */
package com.dorvero.android.ads.common.vast.controller;

import com.dorvero.android.ads.volley.Response;

import java.util.Map;

final class VastRedirectListener implements Response.Listener {

    private VastAdController controller;

    VastRedirectListener(VastAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void a(Object response, Map headers) {
        String vastXml = (String) response;
        if (vastXml != null && headers != null) {
            controller.invokeParser(vastXml, null);
        }
    }
}
