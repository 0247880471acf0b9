/*
 * Turns Firebase push messages into a system notification, and when the data payload flags a draw
 * result, counts the user's stored tickets for that draw and adds an alert summary to it.
 * onMessageReceived reads either the data map or the notification payload, calls
 * countMatchingTickets for result messages, and builds the notification with a tap action that
 * opens MainActivity. If the Application has a registered callback, it is run through the shared
 * static ResultHandler rather than being called directly from the service.
 */
package com.gmail.linocrvnts.luckypick.core;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.gmail.linocrvnts.luckypick.Application;
import com.gmail.linocrvnts.luckypick.MainActivity;
import com.gmail.linocrvnts.luckypick.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peldatix.pcsolotto.exception.DataException;
import com.peldatix.pcsolotto.util.DateUtil;
import com.peldatix.pcsolotto.util.StringUtil;
import com.peldatix.pcsolotto.model.Ticket;

import java.util.ArrayList;
import java.util.Map;

/**
 * Handles the receipt of draw notifications.
 */
public class NotificationReceiverService extends FirebaseMessagingService {

    /** The handler instance for notifying the service's listener. */
    private static final ResultHandler handler = new ResultHandler();

    /**
     * Counts and returns the number of tickets that match the draw result.
     *
     * @param code          The draw code.
     * @param combo         The combo values.
     * @param drawDate      The date of the draw as an integer.
     * @return The number of tickets that have a match; 0 if none.
     * @throws DataException If the tickets cannot be read.
     */
    private int countMatchingTickets(String code, String[] combo, int drawDate)
            throws DataException {
        Application app = (Application) getApplication();
        // Tickets are fetched for this draw code and draw date only; the loop below consumes this
        // list.
        ArrayList<Ticket> tickets = app.getPersistence().getTickets(code, drawDate);
        int count = 0;
        // Each pass removes the head ticket, so the loop ends once the list is empty.
        while (!tickets.isEmpty()) {
            Ticket ticket = tickets.remove(0);
            String[] ticketCombo = ticket.getComboArray();
            boolean hasMatch = false;

            // Type 1 tickets are compared position by position, so ticketCombo must be at least as
            // long as combo; for example, combo {1,2,3} and ticket {4,2,9} match at index 1.
            if (ticket.getType() == 1) {
                for (int i = 0; i < combo.length; i++) {
                    if (StringUtil.equal(combo[i], ticketCombo[i])) {
                        hasMatch = true;
                        break;
                    }
                }

                if (!hasMatch) {
                    for (int i = combo.length - 1; i >= 0; i--) {
                        if (StringUtil.equal(combo[i], ticketCombo[i])) {
                            hasMatch = true;
                            break;
                        }
                    }
                }
            } else {
                // Other ticket types match if any combo value appears anywhere in the ticket; for
                // example, combo {5,12} and ticket {12,30} match. The break only leaves the inner
                // loop, but hasMatch is already set by then.
                for (String digit1 : combo) {
                    for (String digit2 : ticketCombo) {
                        if (StringUtil.equal(digit1, digit2)) {
                            hasMatch = true;
                            break;
                        }
                    }
                }
            }

            // A ticket adds at most one to the count, however many of its numbers match.
            if (hasMatch) {
                count++;
            }
        }

        return count;
    }

    /**
     * Handles what happens when a notification is received.
     *
     * @param remoteMessage The message object from Firebase.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Application app = (Application) getApplication();
        MessagingService.Callback listener = app.getListener();

        Map<String,String> dataMap = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String contentTitle;
        String contentBody;
        String contentSummary = null;

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();

        // A non-empty data map takes priority over the notification payload.
        if (dataMap != null && !dataMap.isEmpty()) {
            contentTitle = dataMap.get("title");
            contentBody = dataMap.get("body");

            String hasResult = dataMap.get("result.flag");
            // Result fields are read only when the flag is exactly "1". The combo is
            // hyphen-separated, so "3-15-22" becomes {"3","15","22"}, and the epoch string is
            // parsed as a long before DateUtil turns it into the integer date that the ticket
            // store uses.
            if ((hasResult != null) && hasResult.equals("1")) {
                String drawCode = dataMap.get("result.code");
                String resultCombo = dataMap.get("result.combo");
                String[] comboArray = resultCombo.split("-");
                String epochString = dataMap.get("result.epoch");
                long epoch = Long.parseLong(epochString);
                int drawDate = DateUtil.toDateInt(epoch);
                try {
                    int matches = countMatchingTickets(drawCode, comboArray,
                                                       drawDate);

                    // With zero matches the summary stays null, so the notification text falls
                    // back to the body.
                    if (matches >= 2) {
                        contentSummary =
                                "ALERT: You have " + matches + " matching " +
                                        "tickets";
                    } else if (matches == 1) {
                        contentSummary =
                                "ALERT: You have " + matches + " matching " +
                                        "ticket";
                    }
                } catch (DataException e) {
                    // No notification is shown if the tickets cannot be read.
                    return;
                }

            }
        } else if (notification != null) {
            contentTitle = notification.getTitle();
            contentBody = notification.getBody();
        } else {
            // When a message carries neither payload, the title and body are empty strings.
            contentTitle = contentBody = "";
        }

        bigText.setBigContentTitle(contentTitle);
        if (contentSummary != null) {
            bigText.setSummaryText(contentSummary);
        }
        bigText.bigText(contentBody);

        // The listener is null when no callback is registered. Message what is 0, and the holder
        // travels as msg.obj for ResultHandler to unpack.
        if (listener != null) {
            ListenerHolder lh = new ListenerHolder(listener);
            handler.obtainMessage(0, lh).sendToTarget();
        }

        // Prepare the intent which is triggered if the
        // notification is selected
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity, and the extra lets it tell that the launch
        // came from a notification. FLAG_ONE_SHOT lets the pending intent be sent only once.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_notification", true);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION);

        // Posts on the named channel; the collapsed text shows the match summary when one exists,
        // otherwise the body.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "com.gmail.linocrvnts.luckypick.notification.MISCELLANEOUS")
                        .setSmallIcon(R.drawable.ic_pcso)
                        .setContentTitle(contentTitle)
                        .setContentText(contentSummary == null ? contentBody :
                                    contentSummary)
                        .setAutoCancel(true)
                        .setSound(soundUri)
                        .setContentIntent(pIntent)
                        .setStyle(bigText);

        long time = System.currentTimeMillis();
        String strTime = Long.toString(time);
        // The id comes from the current time in milliseconds with the first four characters
        // dropped. A 13-digit value leaves 9 digits, which always fits in an int, so later
        // messages usually get new ids instead of replacing earlier notifications.
        int id = Integer.parseInt(strTime.substring(4));

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * The interface to be implemented by classes that want to respond to the
     * receipt of a notification.
     */
    public interface ResultListener {
        void onResultReceived();
    }

    /** The handler to notify the listener of new results. */
    @SuppressLint("HandlerLeak")
    private static class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Unpacks the callback that onMessageReceived sent and calls onDone on it on the
            // handler's thread.
            ListenerHolder lh = (ListenerHolder) msg.obj;
            lh.listener.onDone();
        }

    }

    /** The bundle containing the data to be delivered through the handler. */
    private class ListenerHolder {
        /** The listener object. */
        MessagingService.Callback listener;

        /**
         * Constructor.
         *
         * @param listener  The listener.
         */
        ListenerHolder(MessagingService.Callback listener) {
            // The holder only wraps the callback so that it can be passed as a Message object.
            this.listener = listener;
        }
    }

}
