/*
 * Registers the controller as the close button's click listener and then makes the button visible.
 */
package com.dorvero.android.ads.common.mraid;

import android.view.View;

final class ShowCloseButtonRunnable implements Runnable
{

	private MraidController controller;

	ShowCloseButtonRunnable(MraidController mraidController)
	{
		controller = mraidController;
	}

	@Override
	public final void run()
	{
		controller.closeButton.setOnClickListener(controller);
		controller.closeButton.setVisibility(View.VISIBLE);
	}

}
