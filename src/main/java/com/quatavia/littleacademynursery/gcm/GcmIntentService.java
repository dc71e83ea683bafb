/*
 * Handles incoming Google Cloud Messaging intents on the IntentService worker thread and turns
 * them into a status-bar notification. onHandleIntent sorts each intent by message type:
 * send-error and deleted-message events get a plain notification that opens the home screen, while
 * regular messages wait about four seconds and then go to sendNotificationForDisplay. That method
 * parses a JSON payload from the "default" extra, picks the screen to open from its push tag,
 * updates the stored notification count and tells in-process receivers through sendResult. The
 * handler finishes by releasing the wake lock that GcmBroadcastReceiver holds for the intent.
 */
package com.quatavia.littleacademynursery.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quatavia.littleacademynursery.R;
import com.quatavia.littleacademynursery.home.ChildReportActivity;
import com.quatavia.littleacademynursery.home.EventActivity;
import com.quatavia.littleacademynursery.home.GalleryActivity;
import com.quatavia.littleacademynursery.home.HomeActivity;
import com.quatavia.littleacademynursery.home.NotificationActivity;
import com.quatavia.littleacademynursery.utility.PreferenceManager;

import org.json.JSONObject;

public class GcmIntentService extends IntentService {
    /**
     * Both notification paths post under this one id, so each new notification replaces the one
     * before it.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder builder;

    private LocalBroadcastManager mCroadCaster;

    /**
     * Extra key under which sendResult puts its text.
     */
    public static final String COPA_MESSAGE = "com.controlj.copame.backend.COPAService.COPA_MSG";
    /**
     * Action of the local broadcast that sendResult sends; receivers must register for it through
     * LocalBroadcastManager.
     */
    public final static String COPA_RESULT = "com.controlj.copame.backend.COPAService.REQUEST_PROCESSED";
    /**
     * Created afresh for each handled intent in onHandleIntent.
     */
    PreferenceManager pref = null;

    private static final String TAG = "GCM";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Set here for each intent; sendResult depends on it, so a call before the first intent is
        // handled finds it null.
        mCroadCaster = LocalBroadcastManager.getInstance(this);
        pref = new PreferenceManager(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);


        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; message types that are
			 * not recognized are ignored.
			 */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // This loop represents the service doing some work.
                for (int i = 0; i < 2; i++) {
                    Log.i(TAG,
                            "Working... " + (i + 1) + "/5 @ "
                                    + SystemClock.elapsedRealtime());
                    // Two passes of two seconds each delay the notification by about four seconds;
                    // an interrupt only cuts the current sleep short.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                sendNotificationForDisplay(extras);
                Log.i(TAG, "Received: " + extras.toString());


            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Builds the notification for a regular message; nothing is posted when the bundle is null or
     * the payload fails to parse.
     */
    private void sendNotificationForDisplay(Bundle bundle) {
        String title = "";
        String message = "";
        String pushTag = "";

        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (bundle != null) {

            try {
                Intent intent = new Intent(this, HomeActivity.class);
                // The count is read once, before the tag checks. Each of tags 1 to 4 marks a
                // notification as available, stores this count plus one and broadcasts "yes". Any
                // other tag leaves the count unchanged and opens the home screen.
                int notificationCount = pref.getNotificationCount();
                // The "default" extra must hold a JSON object with string fields title, alert and
                // pushtag. A missing extra or field throws, and the catch below ends the method
                // before any broadcast, count update or notification.
                JSONObject json = new JSONObject(bundle.getString("default"));
                title = json.getString("title");
                message = json.getString("alert");
                pushTag = json.getString("pushtag");

                // the push tag selects the screen opened from the notification
                if (pushTag.equals("1")) {
                    intent = new Intent(this, GalleryActivity.class);
                    sendResult("yes");
                    pref.setIsNotificationAvailable(true);
                    pref.setNotificationCount(notificationCount + 1);
                } else if (pushTag.equals("2")) {
                    sendResult("yes");
                    pref.setIsNotificationAvailable(true);
                    pref.setNotificationCount(notificationCount + 1);
                    intent = new Intent(this, NotificationActivity.class);
                } else if (pushTag.equals("3")) {
                    sendResult("yes");
                    pref.setIsNotificationAvailable(true);
                    pref.setNotificationCount(notificationCount + 1);
                    intent = new Intent(this, EventActivity.class);
                } else if (pushTag.equals("4")) {
                    sendResult("yes");
                    pref.setIsNotificationAvailable(true);
                    pref.setNotificationCount(notificationCount + 1);
                    intent = new Intent(this, ChildReportActivity.class);
                }


                // The alert text serves as both the collapsed content and the expanded big text;
                // the sound is the device's default notification sound.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                        .setColor(getResources().getColor(R.color.colorPrimaryDark))
                        .setSmallIcon(R.drawable.lollipopicon)
                        .setTicker("Bright Nest")
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message).setSound(soundUri);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
                // replaces its extras instead of creating a second one.
                PendingIntent contentIntent = PendingIntent.getActivity(this,
                        0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (mBuilder != null) {
                    mBuilder.setContentIntent(contentIntent);
                    // Auto-cancel removes the notification once tapped; public visibility shows
                    // its full content on the lock screen.
                    mBuilder.setAutoCancel(true);
                    mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    mNotificationManager.notify(NOTIFICATION_ID,
                            mBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a fixed-title notification with the given text. Tapping it opens HomeActivity, and it
     * stays after the tap because auto-cancel is not set.
     */
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, HomeActivity.class), 0);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Sample App")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Only receivers in this app's process get the broadcast, as the COPA_MESSAGE extra of a
     * COPA_RESULT intent; a null message sends the action without the extra.
     */
    public void sendResult(String message) {
        Log.e("UI RECEIVER", message);
        Intent intent = new Intent(COPA_RESULT);
        if (message != null)
            intent.putExtra(COPA_MESSAGE, message);
        mCroadCaster.sendBroadcast(intent);
    }
}
