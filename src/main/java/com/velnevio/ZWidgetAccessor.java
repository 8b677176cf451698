/*
 * Holds the widget's IntentInterpreter; setIntentInterpreter replaces any earlier one, and null is
 * accepted.
 */
package com.velnevio;

/**
 * The engine's access to the home-screen widget, registered under ZView.WIDGET_ACCESSOR. It keeps
 * the interpreter of the intents that the widget sends.
 */
public class ZWidgetAccessor {

	private IntentInterpreter intentInterpreter;

	public void setIntentInterpreter(IntentInterpreter intentInterpreter) {
		this.intentInterpreter = intentInterpreter;
	}
}
