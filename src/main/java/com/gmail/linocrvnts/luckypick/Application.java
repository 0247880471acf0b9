/*
 * Holds the app-wide state shared by activities and services: an executor for background tasks,
 * the API client, service manager, persistence, server clock snapshots and a set of ad flags.
 * Registration sends the messaging token plus every alert rule's key and value to the server on a
 * background task. It records success in private preferences and reports the status to a callback
 * on the main thread through a static handler. The calendars, executor and clients are created in
 * onCreate, so the other members assume onCreate has run.
 */
package com.gmail.linocrvnts.luckypick;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.gmail.linocrvnts.luckypick.api.ApiClient;
import com.gmail.linocrvnts.luckypick.api.ApiRequest;
import com.gmail.linocrvnts.luckypick.api.ClientConfig;
import com.gmail.linocrvnts.luckypick.core.AlertRule;
import com.gmail.linocrvnts.luckypick.core.MessagingService;
import com.gmail.linocrvnts.luckypick.core.Persistence;
import com.gmail.linocrvnts.luckypick.core.ServiceManager;
import com.gmail.linocrvnts.luckypick.data.FlagEntry;
import com.gmail.linocrvnts.luckypick.data.Params;
import com.gmail.linocrvnts.luckypick.util.Serializer;
import com.gmail.linocrvnts.luckypick.util.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.OkHttpClient;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Application extends android.app.Application {

	/**
	 * Receives the outcome of setupWithSettings. Success and failure are delivered through
	 * mainHandler, except a failed token fetch, which calls onFailure directly from the token
	 * listener.
	 */
	public interface RegistrationCallback {

		void onFailure();

		void onSuccess();

	}

	/**
	 * Bound to the main looper so that registration results posted from executor threads run their
	 * callback on the UI thread.
	 */
	private static class MainHandler extends Handler {

		MainHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message message) {
			final RegistrationCallback callback = (RegistrationCallback) message.obj;

			// Registrations started from initialize carry no callback, so their result message is
			// dropped here; status values other than 1 and 0 are ignored by the switch below.
			if (callback == null)
				return;

			// The message code is the registration status: 1 succeeded, 0 failed
			switch (message.what) {

				case 1:
					callback.onSuccess();
					break;

				case 0:
					callback.onFailure();
					break;

			}
		}

	}

	/**
	 * Returns true unconditionally, so each is...AdEnabled getter reduces to its own flag.
	 */
	public static boolean isAdsAllowed() {
		return true;
	}

	private static final MainHandler mainHandler = new MainHandler();

	public static Application fromActivity(Activity activity) {
		return (Application) activity.getApplication();
	}

	public static Application fromService(Service service) {
		return (Application) service.getApplication();
	}

	/**
	 * Returns null when the fragment is not attached to an activity.
	 */
	public static Application fromFragment(Fragment fragment) {
		Activity activity = fragment.getActivity();

		if (activity != null)
			return (Application) activity.getApplication();

		return null;
	}

	/**
	 * Registers with the saved alert rules and no callback, so the result is only recorded in
	 * preferences.
	 */
	public static void initialize(Application application) {
		AlertRule[] settings = AlertRule.loadAll(application);
		setupWithSettings(application, settings, null);
	}

	public static void setupWithSettings(final Application application,
										 final AlertRule[] settings,
										 final RegistrationCallback callback) {

		// Settings and callback are stored on the application first because registerWithToken and
		// its posted message read them from these fields rather than from the arguments; a later
		// call replaces both.
		application.settings = settings;
		application.callback = callback;

		// A token saved by saveToken is used directly; otherwise it is requested asynchronously,
		// and the fetched token is passed on without being saved here.
		final String token = application.getToken();

		if (token != null) {
			registerWithToken(application, token);
		} else {
			FirebaseMessaging messaging = FirebaseMessaging.getInstance();

			messaging.getToken()
					 .addOnCompleteListener(new OnCompleteListener<String>() {
						 @Override
						 public void onComplete(com.google.android.gms.tasks.Task<String> task) {
							 if (!task.isSuccessful()) {
								 if (callback != null)
									 callback.onFailure();

								 return;
							 }

							 String token = task.getResult();
							 registerWithToken(application, token);
						 }
					 });
		}
	}

	/**
	 * Runs as the application's pending task, replacing any earlier one; params hold "_id" set to
	 * the token, followed by one entry per alert rule.
	 */
	private static void registerWithToken(final Application app, final String token) {
		app.executeTask(new Task() {
			@Override
			public void run() {
				Params params = new Params();
				params.put("_id", token);

				for (AlertRule rule : app.settings) {
					params.put(rule.getKey(), rule.getValue());
				}

				final ApiRequest request = ApiRequest.create();
				request.setParams(params);

				final ApiClient client = app.getApiClient();

				final int status = client.register(request).getStatus();

				// Only status 1 is recorded, and the stored version 89 must match the constant in
				// isRegistered for the install to count as registered.
				if (status == 1) {
					final SharedPreferences.Editor editor = app.getSharedPreferences("com.gmail.linocrvnts.luckypick.Application", MODE_PRIVATE).edit();
					editor.putBoolean("registered", true);
					editor.putInt("last_version", 89);
					editor.apply();
				}

				// The status is posted as the message code and mainHandler maps it to onSuccess or
				// onFailure on the main thread; if the worker thread has been interrupted, nothing
				// is posted and the callback never fires.
				if (!Thread.currentThread().isInterrupted())
					mainHandler.obtainMessage(status, app.callback)
							   .sendToTarget();
			}
		});
	}

	/**
	 * The most recent task passed to executeTask; it is cancelled when a newer one arrives.
	 */
	private Task pendingTask;
	private ExecutorService executor;

	private ServiceManager serviceManager;
	private ApiClient apiClient;
	private Persistence persistence;

	private RegistrationCallback callback;

	private AlertRule[] settings;

	private MessagingService.Callback listener;

	private boolean interstitialAdEnabled = true;
	private boolean homeAdEnabled = true;
	private boolean searchAdEnabled = true;
	private boolean frequencyAdEnabled = true;
	private boolean generatorAdEnabled = true;
	private boolean myTicketAdEnabled = true;

	/**
	 * Both calendars use the time zone set in onCreate; currentTime together with elapsedAtSync
	 * lets getElapsedAdjustedTime advance the synced clock, while serverTime is kept only as a raw
	 * value.
	 */
	private Calendar currentTime;
	private Calendar serverTime;
	/**
	 * elapsedRealtime() at the last setCurrentTime call, or 0 if it was never called.
	 */
	private long elapsedAtSync;

	/**
	 * Consumes the list: every entry is removed, so the caller's list is empty afterwards. Unknown
	 * names are skipped and each value is unboxed, so entries must carry a non-null Boolean; a
	 * name given twice keeps the later value.
	 */
	public void applyAdFlags(List<FlagEntry<Boolean>> flags) {
		while (!flags.isEmpty()) {
			FlagEntry<Boolean> flag = flags.remove(0);

			switch (flag.getName()) {

				case "ENABLE_INTERSTITIAL_AD":
					interstitialAdEnabled = flag.getValue();
					break;

				case "ENABLE_HOME_AD":
					homeAdEnabled = flag.getValue();
					break;

				case "ENABLE_SEARCH_AD":
					searchAdEnabled = flag.getValue();
					break;

				case "ENABLE_FREQUENCY_AD":
					frequencyAdEnabled = flag.getValue();
					break;

				case "ENABLE_GENERATOR_AD":
					generatorAdEnabled = flag.getValue();
					break;

				case "ENABLE_MY_TICKET_AD":
					myTicketAdEnabled = flag.getValue();
					break;

			}
		}
	}

	public void setServerTime(long serverTime) {
		this.serverTime.setTimeInMillis(serverTime);
	}

	public void setListener(MessagingService.Callback listener) {
		this.listener = listener;
	}

	/**
	 * Records the elapsed clock together with the time, so later reads can add how much time has
	 * passed since this sync.
	 */
	public void setCurrentTime(long currentTime) {
		this.currentTime.setTimeInMillis(currentTime);
		this.elapsedAtSync = SystemClock.elapsedRealtime();
	}

	public void saveToken(String token) {
		SharedPreferences.Editor editor = getSharedPreferences("com.gmail.linocrvnts.luckypick.Application", MODE_PRIVATE).edit();
		editor.putString("token", token);
		editor.apply();
	}

	/**
	 * Tracks one task at a time: the previous one is cancelled before the new one is submitted to
	 * the cached thread pool.
	 */
	public void executeTask(Task task) {
		if (pendingTask != null)
			pendingTask.cancel();

		pendingTask = task;

		executor.execute(task);
	}

	public void createNotificationChannel() {
		final String extraChannelId = "com.gmail.linocrvnts.luckypick.notification.MISCELLANEOUS";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final SharedPreferences preferences = getSharedPreferences("com.gmail.linocrvnts.luckypick.Application", MODE_PRIVATE);

			// The preference flag makes channel creation a one-time step per install; it is
			// written after the attempt, so later calls return at once.
			if (preferences.getBoolean("notification_channel_initialized", false))
				return;

			// Create the notification channel
			NotificationChannel channel = new NotificationChannel(
				extraChannelId,
				"Miscellaneous",
				NotificationManager.IMPORTANCE_HIGH
			);

			// Configure the notification channel
			channel.enableLights(true);
			channel.enableVibration(true);
			channel.setLightColor(Color.RED);
			channel.setShowBadge(true);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

			// Register the channel with the notification manager
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			if (notificationManager != null)
				notificationManager.createNotificationChannel(channel);

			// Indicate that the notification channel has been initialized
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("notification_channel_initialized", true);
			editor.apply();
		}
	}

	public ServiceManager getServiceManager() {
		return serviceManager;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public Persistence getPersistence() {
		return persistence;
	}

	public long getServerTime() {
		return serverTime.getTimeInMillis();
	}

	public MessagingService.Callback getListener() {
		return listener;
	}

	/**
	 * A clone, so callers cannot shift the shared calendar.
	 */
	public Calendar getCurrentTime() {
		return (Calendar) currentTime.clone();
	}

	/**
	 * Example: synced with currentTime T when elapsedRealtime was 5000; at 65000 this returns T +
	 * 60000. Before any sync elapsedAtSync is 0 and the raw currentTime is returned.
	 */
	public long getElapsedAdjustedTime() {
		long adjustedTime = currentTime.getTimeInMillis();

		if (elapsedAtSync > 0)
			adjustedTime += SystemClock.elapsedRealtime() - elapsedAtSync;

		return adjustedTime;
	}

	public String getToken() {
		SharedPreferences preferences = getSharedPreferences("com.gmail.linocrvnts.luckypick.Application", MODE_PRIVATE);
		return preferences.getString("token", null);
	}

	public boolean isFrequencyAdEnabled() {
		return frequencyAdEnabled && isAdsAllowed();
	}

	public boolean isGeneratorAdEnabled() {
		return generatorAdEnabled && isAdsAllowed();
	}

	public boolean isHomeAdEnabled() {
		return homeAdEnabled && isAdsAllowed();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ClientConfig clientConfig = new ClientConfig(new Serializer());

		executor = Executors.newCachedThreadPool();

		serviceManager = new ServiceManager(this);
		apiClient = new ApiClient(new OkHttpClient(), clientConfig);
		persistence = new Persistence(this);

		// Both clocks interpret times in this zone, and they exist only after onCreate, so
		// setServerTime, setCurrentTime and the time getters need it to have run.
		TimeZone timeZone = TimeZone.getTimeZone("Asia/Manila");

		currentTime = Calendar.getInstance(timeZone);
		serverTime = Calendar.getInstance(timeZone);
	}

	public boolean isInterstitialAdEnabled() {
		return interstitialAdEnabled && isAdsAllowed();
	}

	public boolean isMyTicketAdEnabled() {
		return myTicketAdEnabled && isAdsAllowed();
	}

	/**
	 * True only if a registration succeeded and stored version 89; a missing last_version (read as
	 * 0) or a different one makes this false and lets SplashActivity register again.
	 */
	public boolean isRegistered() {
		SharedPreferences preferences = getSharedPreferences("com.gmail.linocrvnts.luckypick.Application", MODE_PRIVATE);

		final int lastVersion = preferences.getInt("last_version", 0);
		final boolean registered = preferences.getBoolean("registered", false);

		return registered && 89 == lastVersion;
	}

	public boolean isSearchAdEnabled() {
		return searchAdEnabled && isAdsAllowed();
	}

}
