/*
 * The order of calls matters: setPlusApiOptions comes before setup, which reads the options and
 * builds the client, and setup comes before any call that uses client, which is null until then.
 * After that the activity forwards onStart, onStop and onActivityResult. connectOnStart and the
 * automatic-attempt counter decide whether a start connects, and each outcome reaches the listener
 * through onConnected, failed, or the resolution result.
 */
package com.zf.socialgamingnetwork;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.velnevio.util.Logger;

/**
 * Signs the player in to the Play games services. It builds the API client for the clients asked
 * (CLIENT_GAMES, which saved games go through too, and CLIENT_PLUS), connects it when the player
 * asks, and again on each start until the player signs out, and reports the outcome to its
 * listener. A failed connection that has a resolution (choosing an account, giving consent) is
 * resolved through an activity started for result RC_RESOLVE.
 */
public class GameServicesHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	public interface SignInListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	public static final int CLIENT_GAMES = 1;
	/**
	 * The flags combine by OR: passing 3 (CLIENT_GAMES | CLIENT_PLUS) adds both APIs.
	 */
	public static final int CLIENT_PLUS = 2;
	static final int RC_RESOLVE = 9001;
	private static final String TAG = "GameServicesHelper";

	private Activity activity;
	private final int clients;
	private boolean debugLog;
	private Plus.PlusOptions plusOptions;
	private SignInListener listener;
	private GoogleApiClient client;
	/**
	 * Defaults to 0, which allows no automatic connection until the player signs in.
	 */
	private int maxAutoSignInAttempts;
	/**
	 * Only ever incremented, so the limit counts over the helper's whole life: with a maximum of
	 * 1, only the first start connects without a sign-in.
	 */
	private int autoSignInAttempts;
	/** Set when the player asks to sign in, cleared when the player signs out or declines. */
	private boolean connectOnStart;
	/** True while the activity started for RC_RESOLVE has not given its result. */
	public boolean expectingResolution;

	public GameServicesHelper(Activity activity, int clients) {
		this.activity = activity;
		this.clients = clients;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setPlusApiOptions(Plus.PlusOptions options) {
		plusOptions = options;
	}

	public void setup(SignInListener listener) {
		this.listener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		if ((clients & CLIENT_GAMES) != 0) {
			builder.addApi(Games.API);
		}
		if ((clients & CLIENT_PLUS) != 0) {
			builder.addApi(Plus.API, plusOptions);
		}
		client = builder.build();
	}

	public void setMaxAutoSignInAttempts(int max) {
		maxAutoSignInAttempts = max;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	/** Connects when the player signed in before, or while automatic attempts are left. */
	public void onStart(Activity activity) {
		// The newest activity is kept, so a later resolution starts from it rather than from a
		// stopped one.
		this.activity = activity;
		if (connectOnStart) {
			client.connect();
		} else if (autoSignInAttempts < maxAutoSignInAttempts) {
			autoSignInAttempts++;
			client.connect();
		}
	}

	public void onStop() {
		client.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		connectOnStart = true;
		if (client.isConnected()) {
			listener.onSignInSucceeded();
		} else {
			client.connect();
		}
	}

	/** Signs the player out: the connection ends and the next start does not connect again. */
	public void signOut() {
		disconnect();
	}

	/** Ends the connection; the next start does not connect again either. */
	public void disconnect() {
		connectOnStart = false;
		client.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		log("connected");
		// Success is reported for every connection, whether automatic or asked for.
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		log("connection failed, error " + result.getErrorCode());
		if (result.hasResolution()) {
			try {
				// Set before starting; it is cleared again if the intent cannot be sent, and the
				// failure path then runs.
				expectingResolution = true;
				result.startResolutionForResult(activity, RC_RESOLVE);
				// The outcome now arrives through onActivityResult, so the listener hears nothing
				// yet.
				return;
			} catch (IntentSender.SendIntentException e) {
				expectingResolution = false;
			}
		}
		failed();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored, so the activity may forward every result here.
		if (requestCode != RC_RESOLVE) {
			return;
		}
		expectingResolution = false;
		log("resolution result " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			// A granted resolution connects again; that attempt can fail again and start another
			// resolution.
			client.connect();
		} else {
			failed();
		}
	}

	private void failed() {
		// Clearing the flag keeps a declined or failed sign-in from being retried at the next
		// start, though automatic attempts that remain may still connect.
		connectOnStart = false;
		listener.onSignInFailed();
	}

	private void log(String message) {
		if (debugLog) {
			Logger.debug(TAG, message);
		}
	}
}
