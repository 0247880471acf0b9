/*
 * Tests of push handling. Tickets are written straight into the tickets table, a draw result
 * message is delivered to a messaging service, and the test checks the posted notification, its
 * count of matching tickets and the application listener. It also covers disabled alert rules,
 * zero-padded numbers with the older receiver service, and messages that carry only a notification
 * payload.
 */
package com.gmail.linocrvnts.luckypick;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.gmail.linocrvnts.luckypick.core.AlertRule;
import com.gmail.linocrvnts.luckypick.core.MessagingService;
import com.gmail.linocrvnts.luckypick.core.NotificationReceiverService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peldatix.pcsolotto.model.Ticket;
import com.peldatix.pcsolotto.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Application app;
	/**
	 * Set in setUp; counts how often the services invoke the application's listener.
	 */
	private int listenerCalls;

	@Before
	public void setUp() {
		app = (Application) RuntimeEnvironment.getApplication();
		app.setListener(() -> listenerCalls++);
	}

	/**
	 * Inserts a row in the table's own format, with the combo wrapped as Persistence expects, so
	 * the services read it back through getTickets.
	 */
	private void store(String code, int type, int dateFrom, int dateTo, String... combo) {
		ContentValues values = new ContentValues();
		values.put("game_code", code);
		values.put("date_from", dateFrom);
		values.put("date_to", dateTo);
		values.put("combo", Ticket.wrapCombo(combo));
		values.put("type", type);
		app.getPersistence().getWritableDatabase().insert("tickets", null, values);
	}

	/**
	 * The default range of 20261201 to 20261231 holds the draw date of 20261218.
	 */
	private void store(String code, int type, String... combo) {
		store(code, type, 20261201, 20261231, combo);
	}

	/**
	 * Delivers a draw result of 18 December 2026, 9 PM in Manila, and returns what was posted.
	 */
	private List<Notification> receive(Class<? extends FirebaseMessagingService> service, String code, String combo) {
		// The epoch is the start of that UTC day plus 13 hours, that is 46,800,000 ms.
		RemoteMessage message = new RemoteMessage.Builder("luckypick")
			.addData("title", "Draw results")
			.addData("body", code + ": " + combo)
			.addData("result.flag", "1")
			.addData("result.code", code)
			.addData("result.combo", combo)
			.addData("result.epoch", Long.toString(DateUtil.toMillis(20261218) + 13 * 3600 * 1000))
			.build();
		return deliver(service, message);
	}

	private List<Notification> deliver(Class<? extends FirebaseMessagingService> service, RemoteMessage message) {
		// Builds and creates the service, then calls onMessageReceived on it directly.
		Robolectric.buildService(service).create().get().onMessageReceived(message);
		// Running the main looper's pending work lets anything the service posted there finish
		// before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** A message with a notification payload and no data fields, as the console sends it. */
	private List<Notification> receiveNotificationOnly(Class<? extends FirebaseMessagingService> service) {
		Bundle bundle = new Bundle();
		bundle.putString("gcm.n.e", "1");
		bundle.putString("gcm.n.title", "Lucky Pick");
		bundle.putString("gcm.n.body", "New games are in");
		return deliver(service, new RemoteMessage(bundle));
	}

	private static String textOf(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void resultMatchingTwoTicketsAlertsAndCallsListener() {
		// Of these four, only the first two are 642 tickets whose range holds 20261218: the third
		// is game 645 and the fourth ends on 20261130. So 2 match, including the type 0 ticket
		// that shares only 06.
		store("642", 1, "01", "02", "03", "04", "05", "06");
		store("642", 0, "40", "41", "06", "38", "39", "37");
		store("645", 1, "01", "02", "03", "04", "05", "06");
		store("642", 1, 20261101, 20261130, "01", "02", "03", "04", "05", "06");

		List<Notification> posted = receive(MessagingService.class, "642", "01-02-03-04-05-06");

		assertEquals(1, posted.size());
		assertEquals("ALERT: You have 2 matching tickets", textOf(posted.get(0)));
		// Alerts go on the MISCELLANEOUS channel, the one LaunchTest sees created at launch.
		assertEquals("com.gmail.linocrvnts.luckypick.notification.MISCELLANEOUS", posted.get(0).getChannelId());
		assertEquals(1, listenerCalls);
	}

	@Test
	public void straightMatchesByPositionAndRambolitoInAnyOrder() {
		// The straight 3-1-2 matches 1-2-3 in no place, while the type 0 ticket with the same
		// digits matches in any order, so the count is 1.
		store("3D", 1, "3", "1", "2");
		store("3D", 0, "3", "1", "2");

		assertEquals("ALERT: You have 1 matching ticket", textOf(receive(MessagingService.class, "3D", "1-2-3").get(0)));
	}

	@Test
	public void disabledRulePostsNothing() {
		store("642", 1, "01", "02", "03", "04", "05", "06");
		for (AlertRule rule : AlertRule.loadAll(app)) {
			// Only the 642 rule is turned off and saved.
			rule.setEnabled(!rule.getCode().equals("642"));
			rule.save();
		}

		assertTrue(receive(MessagingService.class, "642", "01-02-03-04-05-06").isEmpty());
		assertEquals(0, listenerCalls);
	}

	@Test
	public void olderReceiverCountsZeroPaddedMatchAndCallsListener() {
		// The ticket's 7 equals the draw's 07 by value, so this one ticket counts.
		store("658", 1, "7", "11", "20", "33", "41", "58");

		List<Notification> posted = receive(NotificationReceiverService.class, "658", "07-12-21-34-42-50");

		assertEquals("ALERT: You have 1 matching ticket", textOf(posted.get(0)));
		assertEquals(1, listenerCalls);
	}

	@Test
	public void notificationOnlyMessageShowsItsTitleAndBody() {
		// Both services must show the notification's own title and body.
		for (Class<? extends FirebaseMessagingService> service : List.of(MessagingService.class, NotificationReceiverService.class)) {
			Notification posted = receiveNotificationOnly(service).get(0);

			// The service name is the failure message, so a failure shows which service it came
			// from.
			assertEquals(service.getSimpleName(), "Lucky Pick", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("New games are in", textOf(posted));
			((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}
	}

}
