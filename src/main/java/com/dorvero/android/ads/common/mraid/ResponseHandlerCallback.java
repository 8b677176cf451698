/*
 * Handler callback that takes the response string from message 0's data bundle and passes it, with
 * the header wrapper's response type, to the controller's parser.
 */
package com.dorvero.android.ads.common.mraid;

import android.os.Handler;
import android.os.Message;

final class ResponseHandlerCallback implements Handler.Callback
{
	private MraidController controller;
	
	ResponseHandlerCallback(MraidController mraidController)
	{
		this.controller = mraidController;
	}
	
	@Override
	public final boolean handleMessage(Message message)
	{
		switch (message.what)
		{
			case 0:
			{
				controller.invokeParser(message.getData().getString("response"), controller.getHeaderWrapper().getResponseType());
				break;
			}
			default:
				break;
		}
		// Returning true marks every message as handled, so the Handler's own handleMessage never
		// runs.
		return true;
	}
}
