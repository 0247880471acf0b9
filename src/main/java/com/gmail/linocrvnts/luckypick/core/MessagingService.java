/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications and, for lottery-result
 * pushes, counts the user's saved tickets that match the drawn combination. onMessageReceived
 * reads the title and body from the data map, or from the notification part when the data map is
 * empty, and builds an inbox-style notification. It then hands the notification and the app's
 * registered Callback to a shared main-looper Handler as Payload messages. A result push whose
 * code belongs to a disabled AlertRule is dropped before any notification or callback. onNewToken
 * stores a refreshed token and reinitializes the application.
 */
package com.gmail.linocrvnts.luckypick.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.gmail.linocrvnts.luckypick.Application;
import com.gmail.linocrvnts.luckypick.MainActivity;
import com.gmail.linocrvnts.luckypick.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peldatix.pcsolotto.model.Ticket;
import com.peldatix.pcsolotto.util.DateUtil;
import com.peldatix.pcsolotto.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

    /**
     * Carries either a manager and notification (message what 1) or a callback (message what 0) to
     * the main handler; only the fields for that kind are set.
     */
    private class Payload {

        NotificationManager manager;
        Notification notification;
        Callback callback;

        Payload(Callback callback) {
            this.callback = callback;
        }

        Payload(NotificationManager manager, Notification notification) {
            this.manager = manager;
            this.notification = notification;
        }

    }

    public interface Callback {

        void onDone();

    }

    /**
     * Bound to the main looper, so notifications are posted and callbacks run on the UI thread
     * whatever thread delivered the push.
     */
    private static class MainHandler extends Handler {

        MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message message) {
            Payload payload = (Payload) message.obj;

            switch (message.what) {
                case 0: {
                    payload.callback.onDone();
                    break;
                }
                case 1: {
                    // The id keeps the digits of the current millisecond time after the first
                    // four, e.g. 1234567890123 becomes 567890123; nine digits fit in an int, and
                    // pushes at different milliseconds get different ids so they stack instead of
                    // replacing each other.
                    int notifyId = Integer.parseInt(Long.toString(System.currentTimeMillis()).substring(4));
                    Notification notification = payload.notification;

                    payload.manager.notify(notifyId, notification);
                    break;
                }
            }
        }

    }

    /**
     * Static, so every service instance queues onto the same handler.
     */
    private static final MainHandler mainHandler = new MainHandler();

    /**
     * Returns how many stored tickets for this game code and draw date match the result; tickets
     * are removed from the fetched list one by one, so that list is emptied.
     */
    private int countMatchingTickets(String code, String[] result, int time) {
        Application app = (Application) getApplication();
        Persistence p = app.getPersistence();
        ArrayList<Ticket> tickets = p.getTickets(code, time);

        int totalMatches = 0;

        while (!tickets.isEmpty()) {
            Ticket ticket = tickets.remove(0);

            String[] numbers = ticket.getComboArray();
            int playType = ticket.getType();

            boolean matches = false;

            // A type 1 ticket matches when some position holds the same number as the result at
            // that position, e.g. result 1-2-3 and ticket 3-2-1 match at the middle.
            if (playType == 1) {
                // a number matches at the same position
                boolean checked = false;
                for (int c = 0; c < result.length; c++) {
                    if (StringUtil.equal(result[c], numbers[c])) {
                        checked = true;
                        break;
                    }
                }

                if (!checked) {
                    for (int c = result.length - 1; c >= 0; c--) {
                        if (StringUtil.equal(result[c], numbers[c])) {
                            checked = true;
                            break;
                        }
                    }
                }

                matches = checked;
            } else {
                // a number matches at any position
                for (String r : result) {
                    for (String n : numbers) {
                        if (StringUtil.equal(r, n)) {
                            matches = true;
                            break;
                        }
                    }
                }
            }

            if (matches) {
                totalMatches++;
            }
        }

        return totalMatches;
    }

    /**
     * messages[0] is an optional alert line shown first; messages[1] is added as the next line.
     */
    private NotificationCompat.InboxStyle buildInboxStyle(String title, String[] messages) {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();

        // Set the title of the InboxStyle.
        style.setBigContentTitle(title);

        String alert = messages[0];
        String regular = messages[1];

        // Add the inbox messages.
        if (alert != null) {
            style.addLine(alert);
        }
        style.addLine(regular);

        return style;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        RemoteMessage.Notification notification = message.getNotification();

        String title = "", body = "";

        String resultMessage = null;

        // Data-message fields take priority; the notification part is read only when the data map
        // is missing or empty.
        if (data != null && !data.isEmpty()) {
            title = data.get("title");
            body = data.get("body");

            if ("1".equals(data.get("result.flag"))) {
                String resultCode = data.get("result.code");

                AlertRule[] rules = AlertRule.loadAll(this);

                // A rule for this result code that is disabled ends the method, so no notification
                // is shown and no callback runs for that result.
                for (AlertRule a : rules) {

                    if (resultCode != null) {
                        if (resultCode.equals(a.getCode()) && !a.isEnabled()) {
                            return;
                        }
                    }

                }

                String result = data.get("result.combo"),
                        drawEpoch = data.get("result.epoch");

                // The combination arrives dash-separated, e.g. "04-11-23" gives three numbers, and
                // the epoch becomes the integer date used to look up tickets.
                String[] numbers = result.split("-");
                int time = DateUtil.toDateInt(Long.parseLong(drawEpoch));
                int matches = countMatchingTickets(resultCode, numbers, time);

                // Zero matches leave resultMessage null, so the notification shows only the body.
                if (matches >= 2) {
                    resultMessage = "ALERT: You have " + matches + " matching tickets";
                } else if (matches == 1) {
                    resultMessage = "ALERT: You have " + matches + " matching ticket";
                }
            }
        } else if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
        }

        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_notification", true);

        // FLAG_ONE_SHOT lets this pending intent be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri notificationAlert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.InboxStyle style = buildInboxStyle(title, new String[]{resultMessage, body});

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.gmail.linocrvnts.luckypick.notification.MISCELLANEOUS")
                .setSmallIcon(R.drawable.ic_pcso)
                .setContentTitle(title)
                .setContentText(resultMessage != null ? resultMessage : body)
                .setAutoCancel(true)
                .setSound(notificationAlert)
                .setContentIntent(pendingIntent)
                .setStyle(style);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            // The notify message is queued before the callback message on the same handler, so the
            // main thread posts the notification first.
            mainHandler.obtainMessage(1, new Payload(manager, builder.build())).sendToTarget();
        }

        Application app = Application.fromService(this);
        Callback callback = app.getListener();

        // The callback is optional; with no registered listener only the notification is posted.
        if (callback != null) {
            Payload payload = new Payload(callback);
            mainHandler.obtainMessage(0, payload).sendToTarget();
        }
    }

    @Override
    public void onNewToken(String token) {
        Application app = (Application) getApplication();
        app.saveToken(token);
        Application.initialize(app);
    }

}
