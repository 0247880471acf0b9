/*
 * Runs the startup chain: check network permissions, refresh ad consent information and possibly
 * show the consent form. It then fetches server config on a background task, registers if needed,
 * creates the notification channel and opens MainActivity with the first announcement. Each step
 * calls the next, and a denied permission stops the chain with a dialog that closes the activity.
 */
package com.gmail.linocrvnts.luckypick;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gmail.linocrvnts.luckypick.api.ApiRequest;
import com.gmail.linocrvnts.luckypick.api.ApiResponse;
import com.gmail.linocrvnts.luckypick.data.FlagEntry;
import com.gmail.linocrvnts.luckypick.util.Connectivity;
import com.gmail.linocrvnts.luckypick.util.Task;
import com.gmail.linocrvnts.luckypick.util.UiHelper;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

	/**
	 * Checked one by one; only the missing ones are requested.
	 */
	private static final String[] requiredPermissions = {
		Manifest.permission.ACCESS_NETWORK_STATE,
		Manifest.permission.ACCESS_WIFI_STATE,
		Manifest.permission.INTERNET,
	};

	private ConsentForm consentForm;

	private void loadConsentInfo() {
		final String[] publisherIds = {"pub-0000000000000000"};
		final ConsentInformation consentInformation = ConsentInformation.getInstance(this);

		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {

			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// Users whose location is in the EEA or unknown go through the consent form, and
				// others go straight on; an exception is only printed, which leaves the splash
				// screen without a next step.
				try {
					if (consentInformation.isRequestLocationInEeaOrUnknown()) {
						showConsentForm();
					} else {
						launchMainActivity();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// The location stays unknown, so the same check applies.
				onConsentInfoUpdated(ConsentStatus.UNKNOWN);
			}

		});
	}

	private void requestPermissions() {
		List<String> permissions = new ArrayList<>();

		for (String permission : requiredPermissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(permission);
			}
		}

		if (!permissions.isEmpty()) {
			String[] permissionArray = permissions.toArray(new String[0]);

			// Request code 0; the answer continues in onRequestPermissionsResult, which then calls
			// loadConsentInfo.
			ActivityCompat.requestPermissions(this, permissionArray, 0);
		} else {
			loadConsentInfo();
		}
	}

	private void launchMainActivity() {
		Application application = (Application) getApplication();

		// Runs on an executor thread as the application's pending task, so it may block on the
		// network calls below.
		application.executeTask(new Task() {
			@Override
			public void run() {
				if (isFinishing())
					return;

				Application app = (Application) getApplication();
				String announcement = null;

				final ApiRequest request = ApiRequest.create();
				final ApiResponse response = app.getApiClient().fetchConfig(request);

				// Status 1 means the config was fetched: the clocks are synced, the first
				// announcement is taken and the ad flags are applied. On any other status the
				// announcement stays null and the ad flags keep their previous values.
				if (response.getStatus() == 1) {
					app.setCurrentTime(response.getCurrentTime());
					app.setServerTime(response.getServerTime());

					final List<String> messages = response.getAnnouncements();

					if (messages != null && !messages.isEmpty()) {
						announcement = messages.remove(0);
					}

					final List<FlagEntry<Boolean>> flags = response.getFlags();

					if (flags != null && !flags.isEmpty()) {
						app.applyAdFlags(flags);
					}
				}

				// Registration runs only when the install is not registered for the current
				// version and a network is available.
				if (!app.isRegistered() && Connectivity.isConnected(app)) {
					Application.initialize(app);
				}

				app.createNotificationChannel();

				final Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				intent.putExtra("announcement", announcement);

				startActivity(intent);

				finish();
			}
		});
	}

	private void showConsentForm() {
		// The consent_shown flag makes the form appear at most once per install; it is set only
		// when the form is closed, so after a form error the form is tried again on the next
		// launch.
		final SharedPreferences preferences = getSharedPreferences("com.gmail.sampleuser.luckypick.CONSENT", MODE_PRIVATE);
		if (preferences.getBoolean("consent_shown", false)) {
			launchMainActivity();
			return;
		}

		// Stays null if the URL fails to parse.
		URL privacyUrl = null;

		try {
			privacyUrl = new URL("https://www.app-site.example/privacy.html");
		} catch (MalformedURLException ignored) {

		}

		consentForm = new ConsentForm.Builder(this, privacyUrl)
			.withListener(new ConsentFormListener() {
				@Override
				public void onConsentFormClosed(ConsentStatus consentStatus,
												Boolean userPrefersAdFree) {
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("consent_shown", true);
					editor.apply();

					launchMainActivity();
				}

				@Override
				public void onConsentFormError(String errorDescription) {
					launchMainActivity();
				}

				@Override
				public void onConsentFormLoaded() {
					// Shown only once loaded, and not if the activity is already finishing.
					if (!isFinishing())
						consentForm.show();
				}

				@Override
				public void onConsentFormOpened() {

				}
			})
			.withPersonalizedAdsOption()
			.withNonPersonalizedAdsOption()
			.build();

		consentForm.load();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		requestPermissions();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any single denial stops startup; an empty result array skips the loop and continues to
		// the consent step.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				UiHelper.showDialog(
					this,
					0,
					R.string.title_launch_failed,
					R.string.message_launch_failed,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}
				);

				return;
			}
		}

		loadConsentInfo();
	}

}
