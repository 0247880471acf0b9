/*
 * Lists the saved alert rules for editing and, on save, re-registers with the server using them
 * while a non-cancelable progress dialog is shown. The result comes back through the
 * RegistrationCallback methods, which save each rule locally and close the screen whether or not
 * the server accepted the rules.
 */
package com.gmail.linocrvnts.luckypick;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gmail.linocrvnts.luckypick.core.AlertRule;
import com.gmail.linocrvnts.luckypick.util.UiHelper;

public class NotificationsActivity extends AppCompatActivity
	implements Application.RegistrationCallback {

	private AlertRule[] settings;

	private ProgressDialog progressDialog;

	/**
	 * Skipped while the activity is finishing, and when no save has started.
	 */
	private void dismissProgress() {
		if (progressDialog == null)
			return;

		if (!isFinishing())
			progressDialog.dismiss();
	}

	private void saveSettings() {
		String message = getResources().getString(R.string.message_saving_settings);

		progressDialog = ProgressDialog.show(this, null, message, true, false);

		Application app = (Application) getApplication();
		// The result arrives later in onSuccess or onFailure; this activity stays stored as the
		// application's callback until the next setupWithSettings call.
		Application.setupWithSettings(app, settings, this);
	}

	/**
	 * A failed registration is handled the same as a success.
	 */
	@Override
	public void onFailure() {
		onSuccess();
	}

	@Override
	public void onSuccess() {
		for (AlertRule setting : settings) {
			setting.save();
		}

		UiHelper.showMessage(this, R.string.message_setting_saved);

		dismissProgress();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notifications);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.nav_notifications);

		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);

		// The same array is handed to the adapter and later to setupWithSettings and onSuccess.
		settings = AlertRule.loadAll(this);

		SettingsAdapter adapter = new SettingsAdapter(this, settings);

		ListView list = findViewById(R.id.list);
		list.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				return true;

			case R.id.action_save:
				saveSettings();
				return true;

			default:
				return false;
		}
	}

}
