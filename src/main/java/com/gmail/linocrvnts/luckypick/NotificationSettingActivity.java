package com.gmail.linocrvnts.luckypick;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.gmail.linocrvnts.luckypick.core.NotificationSetting;
import com.gmail.linocrvnts.luckypick.util.Dialogs;

/**
 * Saving is asynchronous: Application calls back onSaved or onSaveFailed, and the progress dialog
 * stays up until one of them runs.
 */
public class NotificationSettingActivity extends AppCompatActivity implements Application.SaveListener {

    private NotificationSetting[] settings;
    private ProgressDialog progressDialog;

    @Override
    public void onSaved() {
        // Settings are saved here only after Application reports success, so a failed save never
        // reaches this loop.
        for (final NotificationSetting setting : settings) {
            setting.save();
        }
        Dialogs.showMessage(this, R.string.message_setting_saved);
        dismissProgress();
        finish();
    }

    @Override
    public void onSaveFailed() {
        // The activity stays open after a failure, keeping the user's edits so the save can be
        // retried.
        Dialogs.showAlert(this, 0, R.string.title_save_failed, R.string.message_save_failed, null);
        dismissProgress();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView) findViewById(R.id.title)).setText(R.string.nav_notifications);
        settings = NotificationSetting.loadAll(this);
        final NotificationAdapter adapter = new NotificationAdapter(this, settings);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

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
        // Returning false leaves items not handled here to other handlers.
        return false;
    }

    private void dismissProgress() {
        // progressDialog is null until saveSettings has run once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void saveSettings() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the save is
        // running.
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.message_saving_settings), true, false);
        Application.saveNotificationSettings((Application) getApplication(), settings, this);
    }
}
