package com.gmail.linocrvnts.luckypick;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gmail.linocrvnts.luckypick.util.NetworkChecker;
import com.gmail.linocrvnts.luckypick.util.RequestParams;
import com.peldatix.pcsolotto.common.ApiException;
import com.peldatix.pcsolotto.common.WorkerThread;
import com.peldatix.pcsolotto.httpapi.HttpApiRequest;
import com.peldatix.pcsolotto.httpapi.HttpApiResponse;

import java.util.List;

/**
 * The startup fetch runs on a WorkerThread so the network call stays off the UI thread.
 */
public class SplashScreen extends AppCompatActivity implements Runnable {

    private boolean proceed;

    @Override
    public void onBackPressed() {
        // Clears the flag so run() does nothing if it has not started yet; run() checks the flag
        // only once, at its start.
        proceed = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        proceed = true;
        new WorkerThread(this).start();
    }

    @Override
    public void run() {
        if (proceed) {
            final Application app = (Application) getApplication();
            String message = null;
            try {
                final HttpApiRequest request = HttpApiRequest.createDefault();
                request.setCode(RequestParams.buildCode(app));
                final HttpApiResponse response = app.getApiClient().fetchStartupInfo(request);
                // Config, schedule and the message are taken only when the status is 1; otherwise
                // the app starts with its existing config.
                if (response.getStatus() == 1) {
                    WorkerThread.getInstance().reset();
                    app.setConfig(response.getConfig());
                    app.setSchedule(response.getSchedule());
                    final List<String> messages = response.getMessages();
                    if (messages != null && !messages.isEmpty()) {
                        // Only the first server message is passed on; any others are dropped.
                        message = messages.remove(0);
                    }
                }
            } catch (ApiException ignored) {
            }
            // Syncs only when a sync is needed and the device is connected.
            if (app.isSyncNeeded() && NetworkChecker.isConnected(this)) {
                Application.sync(app);
            }
            final Intent healthCheck = new Intent(this, MainActivity.class);
            // The extra may be null when no message was received.
            healthCheck.putExtra("message", message);
            startActivity(healthCheck);
            finish();
        }
    }
}
