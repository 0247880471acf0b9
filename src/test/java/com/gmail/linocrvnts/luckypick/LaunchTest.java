/*
 * Robolectric tests of the launch flow. The splash screen fetches config from the test server that
 * ServerTest holds, applies its flags and times, and starts MainActivity with the first
 * announcement. A denied permission, an unreachable server and the back key each change that path.
 */
package com.gmail.linocrvnts.luckypick;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServerTest {

	private static final String FIRST_ANNOUNCEMENT = "Grand Lotto 6/55 draws tonight at 9 PM. Good luck!";

	/**
	 * Checks that the intent targets MainActivity, then builds that activity from the intent and
	 * reads the announcement it shows.
	 */
	private String announcementOf(Intent intent) {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return ((TextView) main.findViewById(R.id.announcement)).getText().toString();
	}

	@Test
	public void launchAppliesConfigAndOpensMainWithFirstAnnouncement() {
		Host.install();
		// Both times start at 0, so the later checks against before can only pass once launch has
		// set them.
		app.setCurrentTime(0);
		app.setServerTime(0);
		long before = System.currentTimeMillis();

		Robolectric.buildActivity(SplashActivity.class).setup();
		// The dialog appears asynchronously, so the test polls for it before pressing OK, which
		// lets launch go on to MainActivity.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals(FIRST_ANNOUNCEMENT, announcementOf(Host.nextStartedActivity()));
		// These flags come from the server's config: home and interstitial ads off, search ad on.
		assertFalse(app.isHomeAdEnabled());
		assertFalse(app.isInterstitialAdEnabled());
		assertTrue(app.isSearchAdEnabled());
		assertTrue(app.getServerTime() >= before);
		assertTrue(app.getCurrentTime().getTimeInMillis() >= before);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(notifications.getNotificationChannel("com.gmail.linocrvnts.luckypick.notification.MISCELLANEOUS"));
	}

	@Test
	public void deniedPermissionShowsLaunchFailedAndFinishes() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The result is fed in directly, as if the user had refused the internet permission.
		splash.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.INTERNET},
			new int[]{PackageManager.PERMISSION_DENIED});

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.message_launch_failed),
			((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing follows the OK click, so the test waits for it.
		Host.waitFor(splash::isFinishing);
	}

	@Test
	public void unreachableServerStillOpensMainAfterConsentWasTaken() {
		Host.install();
		server.stop();
		// Marking consent as already shown leaves no dialog to press, so MainActivity starts
		// straight away.
		app.getSharedPreferences("com.gmail.sampleuser.luckypick.CONSENT", 0).edit().putBoolean("consent_shown", true).commit();

		Robolectric.buildActivity(SplashActivity.class).setup();

		// With no config, the announcement is empty and both ad flags keep their on values.
		assertEquals("", announcementOf(Host.nextStartedActivity()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(app.isHomeAdEnabled());
		assertTrue(app.isInterstitialAdEnabled());
	}

	@Test
	public void splashScreenOpensMainUnlessBackWasPressed() {
		Host.install();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		assertEquals(FIRST_ANNOUNCEMENT, announcementOf(Host.nextStartedActivity()));

		// Once back has been pressed, running the splash again starts nothing.
		splash.onBackPressed();
		splash.run();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

}
