/*
 * Checks that a new push token reaches the stub server with every alert rule switched on, and that
 * setup reports failure for an empty token or after Host.install resets Firebase. Each test gets a
 * fresh server and the app from ServerTest. Host.waitFor runs the main looper until the
 * asynchronous work shows its result.
 */
package com.gmail.linocrvnts.luckypick;

import com.gmail.linocrvnts.luckypick.core.AlertRule;
import com.gmail.linocrvnts.luckypick.core.MessagingService;
import com.gmail.linocrvnts.luckypick.core.NotificationRegistrationService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends ServerTest {

	/**
	 * Builds the given service through Robolectric and hands it a token. The first stored
	 * registration must then carry the token as _id and "1" for each rule, and nothing else: three
	 * rules give a map of four keys.
	 */
	private void assertNewTokenRegisters(Class<? extends FirebaseMessagingService> service) {
		Robolectric.buildService(service).create().get().onNewToken("token-1");

		// Registration runs asynchronously, so the server's list is read only once the app reports
		// itself registered.
		Host.waitFor(app::isRegistered);
		Map<String, String> registration = server.getRegistrations().get(0);
		assertEquals("token-1", registration.get("_id"));
		for (AlertRule rule : AlertRule.loadAll(app))
			assertEquals("1", registration.get(rule.getKey()));
		assertEquals(AlertRule.loadAll(app).length + 1, registration.size());
	}

	@Test
	public void newTokenThroughMessagingServiceRegisters() {
		assertNewTokenRegisters(MessagingService.class);
	}

	@Test
	public void newTokenThroughRegistrationServiceRegisters() {
		assertNewTokenRegisters(NotificationRegistrationService.class);
	}

	/**
	 * Stays null until setup calls back either way; setUpAndWait polls for that.
	 */
	private String outcome;

	private void setUpAndWait() {
		Application.setupWithSettings(app, AlertRule.loadAll(app), new Application.RegistrationCallback() {
			@Override
			public void onFailure() {
				outcome = "failure";
			}

			@Override
			public void onSuccess() {
				outcome = "success";
			}
		});
		Host.waitFor(() -> outcome != null);
	}

	@Test
	public void emptyTokenIsRefused() {
		// With an empty saved token, setup must end in failure and store nothing on the server.
		app.saveToken("");
		setUpAndWait();

		assertEquals("failure", outcome);
		assertFalse(app.isRegistered());
		assertEquals(0, server.getRegistrations().size());
	}

	@Test
	public void failedTokenFetchReportsFailure() {
		// Resets Firebase and recreates its init provider before setup; from that state, setup is
		// expected to fail.
		Host.install();
		setUpAndWait();

		assertEquals("failure", outcome);
		assertFalse(app.isRegistered());
	}

}
