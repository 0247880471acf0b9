/*
 * Tests of the notification settings screens: the menu path from MainActivity, turning off the
 * first alert rule, and what a successful or a failed save leaves in preferences, on the server
 * and on screen.
 */
package com.gmail.linocrvnts.luckypick;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gmail.linocrvnts.luckypick.core.AlertRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends ServerTest {

	private void turnOffFirstRuleAndSave(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Row 0 is the game_658 rule, first in AlertRule's list, and it is checked because rules
		// default to on.
		CheckBox row = (CheckBox) list.getAdapter().getView(0, null, list);
		assertEquals(app.getString(R.string.game_658), row.getText().toString());
		assertTrue(row.isChecked());
		// The click only unchecks the box and changes the rule in memory; the save menu item is
		// what stores it.
		row.performClick();
		shadowOf(activity).clickMenuItem(R.id.action_save);
	}

	@Test
	public void mainMenuOpensSettingsWhichSaveATurnedOffRule() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_notifications);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NotificationsActivity.class.getName(), intent.getComponent().getClassName());

		// A non-empty token here, set against the empty one in the next test, is what separates a
		// save that succeeds from one that fails.
		app.saveToken("token-1");
		NotificationsActivity settings = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
		turnOffFirstRuleAndSave(settings);

		Host.waitFor(settings::isFinishing);
		assertFalse(AlertRule.loadAll(app)[0].isEnabled());
		// The registration carries each rule as a 0 or 1 value under its alert_ key.
		assertEquals("0", server.getRegistrations().get(0).get("alert_658"));
		assertEquals("1", server.getRegistrations().get(0).get("alert_655"));
		assertEquals(app.getString(R.string.message_setting_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedSaveKeepsOlderSettingScreenOpenAndUpSavesNothing() {
		app.saveToken("");
		NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
		turnOffFirstRuleAndSave(settings);

		Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.message_save_failed),
			((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(settings.isFinishing());
		// The failed save left the stored rule on; the change made on screen was not written.
		assertTrue(AlertRule.loadAll(app)[0].isEnabled());

		// Leaving through the up button finishes the screen and still stores nothing.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
		assertTrue(AlertRule.loadAll(app)[0].isEnabled());
	}

}
