/*
 * Volley success listener that saves a downloaded image into the device's MediaStore image
 * collection under the given title, with an empty description.
 */
package com.dorvero.android.ads.common.mraid;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.dorvero.android.ads.volley.Response;

import java.util.Map;

final class SaveImageListener implements Response.Listener
{
	private MraidController controller;
	private String imageTitle;
	
	SaveImageListener(MraidController mraidController, final String title)
	{
		controller = mraidController;
		imageTitle = title;
	}
	
	@Override
	public final void a(Object response, Map headers)
	{
		// The response is cast to Bitmap, so this listener suits only requests that return images.
		Bitmap bitmap = (Bitmap) response;
		MediaStore.Images.Media.insertImage(controller.adView.getContext().getContentResolver(), bitmap, imageTitle, "");
	}
}
