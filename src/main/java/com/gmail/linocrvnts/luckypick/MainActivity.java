/*
 * Shows the main screen with its toolbar and an announcement string taken from the launching
 * intent, and opens the notification settings screen from the options menu.
 */
package com.gmail.linocrvnts.luckypick;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The main screen. It shows the announcement that the splash screen passes on, if any.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		TextView announcement = findViewById(R.id.announcement);
		// With no "announcement" extra, getStringExtra gives null and the text view shows empty
		// text, which LaunchTest expects when the server cannot be reached.
		announcement.setText(getIntent().getStringExtra("announcement"));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_notifications) {
			startActivity(new Intent(this, NotificationsActivity.class));
			return true;
		}

		// Any other menu item is reported as not handled.
		return false;
	}

}
