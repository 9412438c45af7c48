/*
 * Handles push messaging callbacks from the GCM client library. Registration and unregistration
 * are shown through CommonUtilities.displayMessage and reported to the app server through
 * ServerUtilities, while error and deleted-message events are only shown. An incoming message is
 * handled only when the PUSH_NOTIFICATIONS setting in the local database equals "1". Its title,
 * message and createdOn extras are copied into a Notification model, which generateNotification
 * turns into a system notification that opens HomeActivity.
 */
package com.seldeza.iReady2Sell.app.mcb;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Notification;
import com.seldeza.iReady2Sell.utils.CommonUtilities;
import com.seldeza.iReady2Sell.utils.ServerUtilities;
import com.google.android.gcm.GCMBaseIntentService;
import com.star.utils.StarUtils;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        StarUtils.println("Device registered: regId = " + registrationId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_registered, registrationId));
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	StarUtils.println("Device unregistered");
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // Runs on every message, before getInstance below, which reads from the initialized
        // handler.
        DatabaseHandler.initializeInstance(context);
        // With push notifications turned off in Settings, the message is dropped.
        if (!"1".equals(DatabaseHandler.getInstance().getValueAgainstKey("PUSH_NOTIFICATIONS")))
            return;
        try {

            // If the intent has no extras, this throws, and the catch below drops the message
            // with its stack trace logged.
            String title = intent.getExtras().getString("title");
                System.out.println(title);
            title = intent.getStringExtra("title");
                String detail = intent.getStringExtra("message");
                String createdOn = intent.getStringExtra("createdOn");
                CommonUtilities.displayMessage(context, detail);
            
            Notification nMessage=new Notification();
            // One timestamp in milliseconds serves as both the id and the time, as strings; a
            // value of 1234 becomes "1234" for each.
            long when=System.currentTimeMillis();
            nMessage.setId(when + "");
            nMessage.setTitle(title);
            nMessage.setText(detail);
            // The date is stored exactly as the sender wrote it, and is null if the createdOn
            // extra is missing.
            nMessage.setDate(createdOn);
            nMessage.setTime(when + "");
            generateNotification(context, nMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);        
    }

    @Override
    public void onError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
        // Returns the library's default answer on whether to retry.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Builds a system notification with the notification logo, the message text as ticker and
     * body, and the model's title, then posts it.
     */
    private static void generateNotification(Context context, Notification nMessage) {
    	
        int icon = R.drawable.notification_logo;
        long when = System.currentTimeMillis();
        
        NotificationManager notificationManager = (NotificationManager) 
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = new android.app.Notification(icon, nMessage.getText(), when);
        
        String title = nMessage.getTitle();
        
        Intent notificationIntent = new Intent(context, HomeActivity.class);
        
        // If HomeActivity is already in the task, the activities above it are cleared, and the
        // existing instance receives the intent instead of a new one being created.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with no flags makes every notification share one PendingIntent for
        // HomeActivity.
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        
        notification.setLatestEventInfo(context, title, nMessage.getText(), intent);
        notification.defaults |= android.app.Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        
        // The fixed id 0 makes each new message replace the previous notification rather than add
        // another.
        notificationManager.notify(0, notification);
    }

}
