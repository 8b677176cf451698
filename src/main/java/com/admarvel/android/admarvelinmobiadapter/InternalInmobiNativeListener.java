/*
 * Turns a loaded InMobi native ad into AdMarvel native ad data and reports the outcome to an
 * AdMarvel adapter listener. On load success, updateAdMarvelNativeAd parses the ad content as a
 * JSON string, copies the recognised fields into a map under AdMarvel keys and hands the map to
 * the AdMarvelNativeAd given at construction; the listener then receives either that ad or a
 * failure with code 205 when parsing threw. Load failures go straight to the listener with the
 * same code, and display, dismissal and leaving the application are only logged. Both
 * collaborators are held by strong references, unlike the banner and interstitial listeners.
 */
package com.admarvel.android.admarvelinmobiadapter;

import com.admarvel.android.ads.AdMarvelAdapterListener;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.admarvel.android.ads.nativeads.AdMarvelNativeCta;
import com.admarvel.android.ads.nativeads.AdMarvelNativeImage;
import com.admarvel.android.ads.nativeads.AdMarvelNativeRating;
import com.admarvel.android.util.Logging;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

import java.util.HashMap;

import org.json.JSONObject;

public class InternalInmobiNativeListener implements InMobiNative.NativeAdListener {

    /**
     * Filled in place by updateAdMarvelNativeAd and then passed to the listener; when it is null
     * no fields are copied.
     */
    final AdMarvelNativeAd adMarvelNativeAd;
    final AdMarvelAdapterListener adMarvelNativeAdAdapterListener;

    public InternalInmobiNativeListener(AdMarvelAdapterListener adMarvelNativeAdAdapterListener, AdMarvelNativeAd adMarvelNativeAd) {
        this.adMarvelNativeAdAdapterListener = adMarvelNativeAdAdapterListener;
        this.adMarvelNativeAd = adMarvelNativeAd;
    }


    /**
     * Returns false only when an exception escapes the per-field handlers, such as ad content that
     * is not a String or not valid JSON, or an icon or screenshots value that is not a JSON
     * object, since getJSONObject in those conditions runs outside the inner try. If the ad or the
     * InMobi object is null it returns true without updating anything.
     */
    private boolean updateAdMarvelNativeAd(InMobiNative inMobiNative) {
        boolean bRet = false;
        try {
            HashMap<String, Object> nativeAdDataMap = new HashMap<String, Object>();
            if (adMarvelNativeAd != null && inMobiNative != null) {

                JSONObject resp = new JSONObject((String) inMobiNative.getAdContent());
                // isNull is true both for an absent key and for JSON null, so missing fields are
                // simply left out of the map; title maps to displayName and description to
                // shortMessage.
                if (!resp.isNull("title") && resp.get("title") != null) {
                    nativeAdDataMap.put("displayName", resp.get("title"));
                }
                if (!resp.isNull("description") && resp.get("description") != null) {
                    nativeAdDataMap.put("shortMessage", resp.get("description"));
                }
                if (!resp.isNull("icon") && resp.getJSONObject("icon") != null) {
                    JSONObject jsonIcon = resp.getJSONObject("icon");
                    // A bad url, height or width inside the icon is caught here and drops only the
                    // icon entry, while the rest of the parse continues.
                    try {
                        String iconURL = null;
                        int iconHeight = 0;
                        int iconWidth = 0;

                        if (!jsonIcon.isNull("url")) {
                            iconURL = jsonIcon.getString("url");
                        }
                        if (!jsonIcon.isNull("height")) {
                            iconHeight = jsonIcon.getInt("height");
                        }
                        if (!jsonIcon.isNull("width")) {
                            iconWidth = jsonIcon.getInt("width");
                        }
                        AdMarvelNativeImage adMarvelNativeImage = new AdMarvelNativeImage();
                        if (iconURL != null) {
                            adMarvelNativeImage.setImageUrl(iconURL);
                        }
                        // Only positive sizes are copied: an icon of
                        // {"url":"u","height":0,"width":50} gives an image with url u, width 50
                        // and no height set.
                        if (iconHeight > 0) {
                            adMarvelNativeImage.setHeight(iconHeight);
                        }
                        if (iconWidth > 0) {
                            adMarvelNativeImage.setWidth(iconWidth);
                        }
                        nativeAdDataMap.put("icon", adMarvelNativeImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The screenshots object follows the same rules as the icon and is stored under
                // campaignImage.
                if (!resp.isNull("screenshots") && resp.getJSONObject("screenshots") != null) {
                    JSONObject jsonScreenShot = resp.getJSONObject("screenshots");
                    try {
                        String screenShotURL = null;
                        int screenShotHeight = 0;
                        int screenShotWidth = 0;

                        if (!jsonScreenShot.isNull("url")) {
                            screenShotURL = jsonScreenShot.getString("url");
                        }
                        if (!jsonScreenShot.isNull("height")) {
                            screenShotHeight = jsonScreenShot.getInt("height");
                        }
                        if (!jsonScreenShot.isNull("width")) {
                            screenShotWidth = jsonScreenShot.getInt("width");
                        }
                        AdMarvelNativeImage adMarvelNativeImage = new AdMarvelNativeImage();
                        if (screenShotURL != null) {
                            adMarvelNativeImage.setImageUrl(screenShotURL);
                        }
                        if (screenShotHeight > 0) {
                            adMarvelNativeImage.setHeight(screenShotHeight);
                        }
                        if (screenShotWidth > 0) {
                            adMarvelNativeImage.setWidth(screenShotWidth);
                        }
                        nativeAdDataMap.put("campaignImage", adMarvelNativeImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A CTA entry is made when either key is present; a response with landingURL but
                // no cta yields a CTA with only a click URL.
                if (!resp.isNull("landingURL") || !resp.isNull("cta")) {
                    try {
                        String cta = null;
                        String ldUrl = null;

                        if (!resp.isNull("cta")) {
                            cta = resp.getString("cta");
                        }
                        if (!resp.isNull("landingURL")) {
                            ldUrl = resp.getString("landingURL");
                        }
                        AdMarvelNativeCta adMarvelNativeCta = new AdMarvelNativeCta();
                        if (cta != null) {
                            adMarvelNativeCta.setTitle(cta);
                        }

                        if (ldUrl != null) {
                            adMarvelNativeCta.setClickUrl(ldUrl);
                        }

                        nativeAdDataMap.put("cta", adMarvelNativeCta);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The rating is stored as strings against a fixed base of 5, e.g. 4.5 becomes
                // value "4.5" and base "5"; a non-numeric rating is logged and skipped.
                if (!resp.isNull("rating")) {
                    try {
                        double rating = 0.0;
                        if (!resp.isNull("rating")) {
                            rating = resp.getDouble("rating");
                        }
                        AdMarvelNativeRating adMarvelNativeRating = new AdMarvelNativeRating();
                        adMarvelNativeRating.setBase(String.valueOf(5));
                        adMarvelNativeRating.setValue(String.valueOf(rating));
                        nativeAdDataMap.put("rating", adMarvelNativeRating);

                    } catch (Exception e) {
                        Logging.log("Error in setting Rating fields");
                    }
                }
                // Called once, after each field has been tried, so the ad receives all parsed
                // fields in a single update.
                adMarvelNativeAd.updateNativeAdFromAdapter(nativeAdDataMap);

            }
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    @Override
    public void onAdLoadSucceeded(final InMobiNative inMobiNative) {
        Logging.log("Inmobi SDK Adapter - onAdLoadSucceeded - " + inMobiNative.getAdContent());

        // Parsing runs before the listener is told anything; a failed parse is reported as a load
        // failure with code 205 rather than as success.
        boolean bUpdateAdmarvelNativeAd = updateAdMarvelNativeAd(inMobiNative);
        if (bUpdateAdmarvelNativeAd && adMarvelNativeAdAdapterListener != null) {
            adMarvelNativeAdAdapterListener.onReceiveNativeAd(adMarvelNativeAd);
            Logging.log("Inmobi SDK : onAdLoadSucceeded");
        } else if (!bUpdateAdmarvelNativeAd && adMarvelNativeAdAdapterListener != null) {
            adMarvelNativeAdAdapterListener.onFailedToReceiveAd(205, AdMarvelUtils.getErrorReason(205));
            Logging.log("Inmobi SDK : onAdLoadSucceeded - Error Parsing");
        } else {
            Logging.log("Inmobi SDK : onAdLoadSucceeded No listenr found");
        }
    }

    @Override
    public void onAdLoadFailed(final InMobiNative inMobiNative, final InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The InMobi status is only logged; the listener gets the fixed code 205 and its reason
        // text.
        if (adMarvelNativeAdAdapterListener != null) {
            adMarvelNativeAdAdapterListener.onFailedToReceiveAd(205, AdMarvelUtils.getErrorReason(205));
            Logging.log("Inmobi SDK Adapter - onAdLoadFailed - " + inMobiAdRequestStatus.toString());
        } else {
            Logging.log("Inmobi SDK Adapter - onAdLoadFailed no listener found ... - " + inMobiAdRequestStatus.toString());
        }
    }


    @Override
    public void onAdDisplayed(final InMobiNative inMobiNative) {
        Logging.log("Inmobi SDK Adapter - onAdDisplayed - ");
    }

    @Override
    public void onAdDismissed(final InMobiNative inMobiNative) {
        Logging.log("Inmobi SDK Adapter - onAdDismissed - ");
    }

    @Override
    public void onUserLeftApplication(final InMobiNative inMobiNative) {
        Logging.log("Inmobi SDK Adapter - onUserLeftApplication - ");
    }
}
