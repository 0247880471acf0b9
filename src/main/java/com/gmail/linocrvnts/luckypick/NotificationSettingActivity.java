/*
 * Shows every alert rule in a list and saves them when the save menu item is chosen. Saving hands
 * the same rule array, the one given to the adapter, to Application.setupWithSettings with this
 * activity as the callback. Rules are persisted locally only in onSuccess, after which the
 * activity closes. onFailure shows an error dialog and leaves the screen open so the user can try
 * again. The progress dialog field is shared between the save path and both callbacks.
 */
package com.gmail.linocrvnts.luckypick;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gmail.linocrvnts.luckypick.core.AlertRule;
import com.gmail.linocrvnts.luckypick.util.UiHelper;

/**
 * Saving is asynchronous: Application calls back onSuccess or onFailure, and the progress dialog
 * stays up until one of them runs.
 */
public class NotificationSettingActivity extends AppCompatActivity implements Application.RegistrationCallback {

    /**
     * Loaded once in onCreate; the same array goes to the adapter and to the save request.
     */
    private AlertRule[] settings;
    private ProgressDialog progressDialog;

    /**
     * Local saving waits for this callback, so rules are not persisted when the request fails.
     */
    @Override
    public void onSuccess() {
        for (final AlertRule setting : settings) {
            setting.save();
        }
        UiHelper.showMessage(this, R.string.message_setting_saved);
        dismissProgress();
        finish();
    }

    /**
     * Nothing is saved and the activity stays open, with the user's choices still in the list.
     */
    @Override
    public void onFailure() {
        UiHelper.showDialog(this, 0, R.string.title_save_failed, R.string.message_save_failed, null);
        dismissProgress();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.nav_notifications);
        settings = AlertRule.loadAll(this);
        final SettingsAdapter adapter = new SettingsAdapter(this, settings);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Up navigation closes without saving; menu items not handled here return false.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                saveSettings();
                return true;
        }
        return false;
    }

    /**
     * The dialog is null until a save has started, hence the check.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void saveSettings() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while waiting for the
        // callback.
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.message_saving_settings), true, false);
        Application.setupWithSettings((Application) getApplication(), settings, this);
    }
}
