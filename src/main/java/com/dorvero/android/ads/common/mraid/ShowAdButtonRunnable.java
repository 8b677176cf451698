/*
 * Makes the controller's ad button visible, setting the controller as its click listener before
 * the button appears.
 */
package com.dorvero.android.ads.common.mraid;

import android.view.View;

/* package */final class ShowAdButtonRunnable implements Runnable
{
	private MraidController controller;
	
	/* package */ShowAdButtonRunnable(MraidController mraidController)
	{
		controller = mraidController;
	}

	@Override
	public final void run()
	{
		controller.adButton.setOnClickListener(controller);
		controller.adButton.setVisibility(View.VISIBLE);
	}
}
