package com.zf.socialgamingnetwork;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.velnevio.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The type Google plus.
 */
public class ZGooglePlus {

	private static final String TAG = "ZGooglePlus";

	/**
	 * Native callbacks are always queued on this view's GL thread, never called directly from the
	 * result callbacks.
	 */
	final GLSurfaceView view;
	final GameServicesHelper servicesHelper;

	// google play services config
	private int playServicesStatus;

	/**
	 * Instantiates a new Z Google plus.
	 * @param context the context
	 * @param view the view
	 * @param servicesHelper the services helper
	 */
	public ZGooglePlus(Context context, GLSurfaceView view, GameServicesHelper servicesHelper) {

		this.view = view;
		this.servicesHelper = servicesHelper;

		// The status is kept for isPlayServicesAvailable. An unavailable result is only logged,
		// and the connection callbacks are registered anyway.
		playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (!isPlayServicesAvailable()) {
			Logger.warn(TAG, "Google play services are unavailable");
		}

		servicesHelper.getApiClient().registerConnectionCallbacks(connectionCallbacks);
	}

	private boolean isPlayServicesAvailable() {

		return playServicesStatus == ConnectionResult.SUCCESS;
	}

	/**
	 * Checks whether the API client is connected.
	 * @return the boolean
	 */
	public boolean isConnected2() {
		return servicesHelper.getApiClient().isConnected();
	}

	/**
	 * Load person.
	 * @param id the id
	 */
	public void loadPerson(String id) {
		// The result reaches native through onPlayerReceived, or through onLoadError with this id
		// on any failure.
		PendingResult<People.LoadPeopleResult> result = Plus.PeopleApi
				.load(servicesHelper.getApiClient(), id);
		result.setResultCallback(new PersonLoadCallback(view, id));
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when the
	 * constructor registers it.
	 */
	private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new PlusConnectionCallbacks(this);

	private static void queuePersonReceived(final GLSurfaceView view,
			final PersonInfo info) {
		view.queueEvent(new PlayerReceivedTask(info));
	}

	private static void queueLocalPlayerReceived(final GLSurfaceView view,
			final LocalPlayerInfo player) {
		view.queueEvent(new LocalPlayerReceivedTask(player));
	}

	private static void queueFriendsReceived(final GLSurfaceView view,
			final Iterator<PersonInfo> friends) {
		view.queueEvent(new FriendsReceivedTask(friends));
	}

	private static void queueLoadError(final GLSurfaceView view,
			final String id, final String reason) {
		view.queueEvent(new LoadErrorTask(id, reason));
	}

	/**
	 * On player received.
	 * @param info the info
	 */
	public static native void onPlayerReceived(PersonInfo info);

	/**
	 * On local player received.
	 * @param info the info
	 */
	public static native void onLocalPlayerReceived(LocalPlayerInfo info);

	/**
	 * On friends received.
	 * @param friends the friends
	 */
	public static native void onFriendsReceived(Iterator<PersonInfo> friends);

	/**
	 * On load error.
	 * @param id the id
	 * @param reason the reason
	 */
	public static native void onLoadError(String id, String reason);

	private static class PersonLoadCallback implements
			ResultCallback<People.LoadPeopleResult> {

		private final String personId;
		private final GLSurfaceView view;

		/**
		 * Instantiates a new Person load callback.
		 * @param view the view
		 * @param personId the person id
		 */
		public PersonLoadCallback(GLSurfaceView view, String personId) {
			this.personId = personId;
			this.view = view;
		}

		@Override
		public void onResult(People.LoadPeopleResult peopleResult) {

			// queued stays false unless exactly one person came back. Zero or several matches
			// under a SUCCESS status also report an error, with an empty reason.
			boolean queued = false;
			String reason = "";

			switch (peopleResult.getStatus().getStatusCode()) {
			case CommonStatusCodes.SUCCESS:

				PersonBuffer personBuffer = peopleResult.getPersonBuffer();
				// Closed in finally. PersonInfo reads its strings out before that, so nothing
				// refers to the buffer afterwards.
				try {
					if (personBuffer.getCount() == 1) {
						queuePersonReceived(view,
								new PersonInfo(personBuffer.get(0)));
						queued = true;
					}
				} finally {
					personBuffer.close();
				}
				break;

			case CommonStatusCodes.SIGN_IN_REQUIRED:
				Log.e(TAG, "SIGN_IN_REQUIRED");
				reason = "sign_in_required";
				break;

			default:
				Log.e(TAG,
						"Error when listing people: "
								+ peopleResult.getStatus());
				// The status text itself is passed to native as the reason.
				reason = peopleResult.getStatus().toString();
				break;
			}
			if (!queued) {
				queueLoadError(view, personId, reason);
			}
		}
	}

	/**
	 * The type Person info.
	 */
	static class PersonInfo {
		private final String id;
		private final String displayName;
		private final String imageUrl;

		/**
		 * Null when the person has no image.
		 */
		static String imageUrlOf(Person person) {
			String result;
			Person.Image personImage = person.getImage();
			if (personImage != null) {
				result = personImage.getUrl();
			} else {
				result = null;
			}
			return result;
		}

		/**
		 * Instantiates a new Person info.
		 * @param person the person
		 */
		public PersonInfo(Person person) {
			this(person.getId(), person.getDisplayName(), imageUrlOf(person));
		}

		/**
		 * Instantiates a new Person info.
		 * @param id the id
		 * @param displayName the display name
		 * @param imageUrl the image url
		 */
		public PersonInfo(String id, String displayName, String imageUrl) {
			this.id = id;
			this.displayName = displayName;
			this.imageUrl = imageUrl;
		}

		/**
		 * Gets id.
		 * @return the id
		 */
		public String getId() {
			return id;
		}

		/**
		 * Gets display name.
		 * @return the display name
		 */
		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Gets image url.
		 * @return the image url
		 */
		public String getImageUrl() {
			return imageUrl;
		}
	}

	/**
	 * The type Local player info.
	 */
	static class LocalPlayerInfo extends PersonInfo {
		private final String birthday;
		private final String gender;

		/**
		 * Any code other than MALE or FEMALE maps to "other".
		 */
		private static String genderName(Person person) {
			int genderCode = person.getGender();
			return genderCode == Person.Gender.MALE ? "male"
					: (genderCode == Person.Gender.FEMALE ? "female" : "other");
		}

		/**
		 * Instantiates a new Local player info.
		 * @param person the person
		 */
		public LocalPlayerInfo(Person person) {
			this(person.getId(), person.getDisplayName(),
					imageUrlOf(person), person.getBirthday(),
					genderName(person));
		}

		/**
		 * Instantiates a new Local player info.
		 * @param id the id
		 * @param displayName the display name
		 * @param imageUrl the image url
		 * @param birthday the birthday
		 * @param gender the gender
		 */
		public LocalPlayerInfo(String id, String displayName, String imageUrl,
				String birthday, String gender) {
			super(id, displayName, imageUrl);
			this.birthday = birthday;
			this.gender = gender;
		}

		/**
		 * Gets gender.
		 * @return the gender
		 */
		public String getGender() {
			return gender;
		}

		/**
		 * Gets birthday.
		 * @return the birthday
		 */
		public String getBirthday() {
			return birthday;
		}
	}

	/**
	 * The type Friends load callback.
	 */
	static class FriendsLoadCallback implements
			ResultCallback<People.LoadPeopleResult> {

		private final GLSurfaceView view;

		/**
		 * Instantiates a new Friends load callback.
		 * @param view the view
		 */
		public FriendsLoadCallback(GLSurfaceView view) {
			this.view = view;
		}

		@Override
		public void onResult(People.LoadPeopleResult peopleResult) {

			// Unlike PersonLoadCallback, failures here queue nothing for native; they are only
			// logged.
			switch (peopleResult.getStatus().getStatusCode()) {
			case CommonStatusCodes.SUCCESS:

				PersonBuffer personBuffer = peopleResult.getPersonBuffer();
				try {
					// Copied into PersonInfo objects before the buffer closes, so the iterator
					// handed to native stays usable afterwards. An empty buffer still sends an
					// empty iterator.
					ArrayList<PersonInfo> infos = new ArrayList<PersonInfo>();
					Iterator<Person> iterator = personBuffer.iterator();
					while (iterator.hasNext()) {
						Person person = iterator.next();
						infos.add(new PersonInfo(person));
					}
					Log.d(TAG, infos.toString());
					queueFriendsReceived(view, infos.iterator());
				} finally {
					personBuffer.close();
				}
				break;

			case CommonStatusCodes.SIGN_IN_REQUIRED:
				Log.e(TAG, "SIGN_IN_REQUIRED");
				break;

			default:
				Log.e(TAG,
						"Error when listing people: "
								+ peopleResult.getStatus());
				break;
			}

		}
	}
}
