package com.gmail.linocrvnts.luckypick;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gmail.linocrvnts.luckypick.api.ApiRequest;
import com.gmail.linocrvnts.luckypick.api.ApiResponse;
import com.gmail.linocrvnts.luckypick.data.FlagEntry;
import com.gmail.linocrvnts.luckypick.util.Connectivity;

import java.util.List;

/**
 * The startup fetch runs on a worker thread so the network call stays off the UI thread.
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
        new Thread(this).start();
    }

    @Override
    public void run() {
        if (proceed) {
            final Application app = (Application) getApplication();
            String message = null;
            final ApiRequest request = ApiRequest.create();
            final ApiResponse response = app.getApiClient().fetchConfig(request);
            // Clocks, ad flags and the message are taken only when the status is 1; otherwise
            // the app starts with its existing config.
            if (response.getStatus() == 1) {
                app.setCurrentTime(response.getCurrentTime());
                app.setServerTime(response.getServerTime());
                final List<FlagEntry<Boolean>> flags = response.getFlags();
                if (flags != null && !flags.isEmpty()) {
                    app.applyAdFlags(flags);
                }
                final List<String> messages = response.getAnnouncements();
                if (messages != null && !messages.isEmpty()) {
                    // Only the first server message is passed on; any others are dropped.
                    message = messages.remove(0);
                }
            }
            // Registers only when not yet registered and the device is connected.
            if (!app.isRegistered() && Connectivity.isConnected(this)) {
                Application.initialize(app);
            }
            final Intent intent = new Intent(this, MainActivity.class);
            // The extra may be null when no message was received.
            intent.putExtra("announcement", message);
            startActivity(intent);
            finish();
        }
    }
}
