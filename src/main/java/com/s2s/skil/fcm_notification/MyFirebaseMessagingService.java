/*
 * Turns incoming Firebase data messages into app notifications: onMessageReceived reads the
 * "category]" value from the payload and picks one branch per known category, and a category that
 * matches none of them posts nothing. Each branch fills a RemoteViews from the payload's "title]"
 * and "body]", copies that text into static Constant fields, makes a per-message id from the
 * clock, sends an in-process broadcast carrying "serviceId", and then calls one builder method.
 * The builder methods read the context, remoteViews, notificationManager and notification_id
 * fields that the branch just set, so they must run only after it. Each posts a notification whose
 * tap opens MapActivity with a category-specific "notification" extra.
 */
package com.s2s.skil.fcm_notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.s2s.skil.R;
import com.s2s.skil.activity.MapActivity;
import com.s2s.skil.share.Constant;

/**
 * Per-message state travels through instance fields rather than arguments: each handled branch
 * reassigns notificationManager, remoteViews and notification_id before its builder method reads
 * them, and the builder method reassigns builder itself.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set to the service itself at the start of every message; used as the Context for the
     * PendingIntents, the builder and the icon decoding.
     */
    private Context context;
    /**
     * Recreated in each builder method, so no setting carries over from one notification to the
     * next.
     */
    private NotificationCompat.Builder builder;
    /**
     * Expanded layout for the notification about to be posted; it is filled in onMessageReceived
     * and attached with setCustomBigContentView, so only the expanded notification shows it.
     */
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    /**
     * One value serves three roles for a message: the id passed to notify, the request code of its
     * PendingIntents, and the "id" extra on the accept button's broadcast.
     */
    private int notification_id;

    /**
     * Dispatches on the exact, case-sensitive "category]" string, and the two feedback categories
     * share one branch. Within each branch the local broadcast goes out before the notification is
     * posted.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d("TAG", "From: " + remoteMessage.getFrom());
        Log.e("TAG","data :"+remoteMessage.getData());
        Log.e("TAG","serviceId :"+remoteMessage.getData().get("serviceId]"));
        Log.e("TAG","category :"+remoteMessage.getData().get("category]"));

        // Stored for every message before the category is checked, so these statics change even
        // when no branch matches; a later message overwrites the values of an earlier one that may
        // still be on screen.
        Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION = remoteMessage.getData().get("serviceId]");
        Constant.NOTIFICATION_ID = remoteMessage.getData().get("notificationId]");

        // The builder methods read this field instead of using this directly, so it has to be set
        // before any of them runs.
        context = this;
        //==================== service request notification with accept button ================
        if(remoteMessage.getData().get("category]").equals("MENTOR_SERVICE_REQUEST_CONFIRM"))
        {
            notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Only this category uses custom_notification, the layout with the left image and the
            // btn_accepts button; every other branch uses custome_notification_confirm and sets no
            // image.
            remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
            remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.ic_skil_launcher);
            remoteViews.setTextViewText(R.id.tv_skills, "Skill");
            remoteViews.setTextViewText(R.id.title, remoteMessage.getData().get("title]"));
            remoteViews.setTextViewText(R.id.text, remoteMessage.getData().get("body]"));

            // Kept in Constant so code outside this service can read the text; setContentText in
            // the builder methods reads NOTIFICATION_BODY back from here.
            Constant.NOTIFICATION_TITLE = remoteMessage.getData().get("title]");
            Constant.NOTIFICATION_BODY = remoteMessage.getData().get("body]");
            // The cast keeps only the low 32 bits of the millisecond clock, so the id can be
            // negative and repeats about every 49.7 days; for example a clock value of 4294967396
            // (2^32 + 100) gives 100. Two messages in the same millisecond get the same id, and
            // the second replaces the first.
            notification_id = (int) System.currentTimeMillis();
            Log.e("TAG","notification id :"+notification_id);
            // setPackage limits this broadcast to the app's own receivers, and the "id" extra lets
            // the receiver of "button_clicked" tell which notification's button was pressed.
            Intent button_intent = new Intent("button_clicked");
            button_intent.setPackage(getPackageName());
            button_intent.putExtra("id",notification_id);

            // The notification's id is the request code, so each accept button keeps its own id.
            PendingIntent p_button_intent = PendingIntent.getBroadcast(context,notification_id,button_intent,0);
            // Tapping the accept button fires this broadcast, while a tap elsewhere on the
            // notification fires the MapActivity content intent set in CustomNotification.
            remoteViews.setOnClickPendingIntent(R.id.btn_accepts, p_button_intent);

            /// broadcast the category so open screens can update
            Intent intent = new Intent();
            // Sent in-app under the action that MapActivity's card receiver registers for.
            intent.setAction("mentor_service");
            intent.setPackage(getPackageName());
            intent.putExtra("serviceId",remoteMessage.getData().get("serviceId]"));
            // LocalBroadcastManager delivers only to receivers registered with it inside this
            // process, so a screen that is not registered at this moment misses the update.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            CustomNotification();
        }
        //============= mentor confirmed the user's service request ===========
        else if(remoteMessage.getData().get("category]").equals("USER_SERVICE_MENTOR_CONFIRM"))
        {
            notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

            // From here on the branches differ only in the broadcast action and the builder method
            // they call; the layout, the Constant writes and the id step are the same in each.
            remoteViews = new RemoteViews(getPackageName(), R.layout.custome_notification_confirm);
            remoteViews.setTextViewText(R.id.tv_skills, "Skill");
            remoteViews.setTextViewText(R.id.title, remoteMessage.getData().get("title]"));
            remoteViews.setTextViewText(R.id.text, remoteMessage.getData().get("body]"));

            Constant.NOTIFICATION_TITLE = remoteMessage.getData().get("title]");
            Constant.NOTIFICATION_BODY = remoteMessage.getData().get("body]");
            notification_id = (int) System.currentTimeMillis();

            /// broadcast the category so open screens can update
            Intent intent = new Intent();
            // Each category has its own action string, and a receiver must register for this exact
            // string to get the serviceId.
            intent.setAction("user_service");
            intent.setPackage(getPackageName());
            intent.putExtra("serviceId",remoteMessage.getData().get("serviceId]"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // Posts with the "confirm_request" extra, which is not the category's own name.
            CustomNotification_Confirm();
        }
        else if (remoteMessage.getData().get("category]").equals("MENTOR_MEETING_CONFIRM"))
        {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            remoteViews = new RemoteViews(getPackageName(), R.layout.custome_notification_confirm);
            remoteViews.setTextViewText(R.id.tv_skills, "Skill");
            remoteViews.setTextViewText(R.id.title, remoteMessage.getData().get("title]"));
            remoteViews.setTextViewText(R.id.text, remoteMessage.getData().get("body]"));

            Constant.NOTIFICATION_TITLE = remoteMessage.getData().get("title]");
            Constant.NOTIFICATION_BODY = remoteMessage.getData().get("body]");
            notification_id = (int) System.currentTimeMillis();

            /// broadcast the category so open screens can update
            Intent intent = new Intent();
            intent.setAction("mentor_meeting_confirm");
            intent.setPackage(getPackageName());
            intent.putExtra("serviceId", remoteMessage.getData().get("serviceId]"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            MENTOR_MEETING_CONFIRM();
        }
        //==================== call confirm feedback, mentor or user side ========
        else if (remoteMessage.getData().get("category]").equals("MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK")||remoteMessage.getData().get("category]").equals("USER_SERVICE_CALL_CONFIRM_FEEDBACK"))
        {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            remoteViews = new RemoteViews(getPackageName(), R.layout.custome_notification_confirm);
            remoteViews.setTextViewText(R.id.tv_skills, "Skill");
            remoteViews.setTextViewText(R.id.title, remoteMessage.getData().get("title]"));
            remoteViews.setTextViewText(R.id.text, remoteMessage.getData().get("body]"));

            Constant.NOTIFICATION_TITLE = remoteMessage.getData().get("title]");
            Constant.NOTIFICATION_BODY = remoteMessage.getData().get("body]");
            notification_id = (int) System.currentTimeMillis();

            /// broadcast the category so open screens can update
            Intent intent = new Intent();
            // Both feedback categories send this one action, so a receiver cannot tell the mentor
            // side from the user side by the action alone.
            intent.setAction("mentor_service_call_confirm_feedback");
            intent.setPackage(getPackageName());
            intent.putExtra("serviceId", remoteMessage.getData().get("serviceId]"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // The notification opened from this branch also carries the same extra for both
            // categories.
            MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK();
        }
        else if (remoteMessage.getData().get("category]").equals("MENTOR_MEETING_REMINDER"))
        {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            remoteViews = new RemoteViews(getPackageName(), R.layout.custome_notification_confirm);
            remoteViews.setTextViewText(R.id.tv_skills, "Skill");
            remoteViews.setTextViewText(R.id.title, remoteMessage.getData().get("title]"));
            remoteViews.setTextViewText(R.id.text, remoteMessage.getData().get("body]"));

            Constant.NOTIFICATION_TITLE = remoteMessage.getData().get("title]");
            Constant.NOTIFICATION_BODY = remoteMessage.getData().get("body]");
            notification_id = (int) System.currentTimeMillis();

            /// broadcast the category so open screens can update
            Intent intent = new Intent();
            intent.setAction("mentor_meeting_reminder");
            intent.setPackage(getPackageName());
            intent.putExtra("serviceId", remoteMessage.getData().get("serviceId]"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // Each remaining branch calls a builder method named after its category.
            MENTOR_MEETING_REMINDER();
        }
        else if (remoteMessage.getData().get("category]").equals("USER_MEETING_REMINDER"))
        {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            remoteViews = new RemoteViews(getPackageName(), R.layout.custome_notification_confirm);
            remoteViews.setTextViewText(R.id.tv_skills, "Skill");
            remoteViews.setTextViewText(R.id.title, remoteMessage.getData().get("title]"));
            remoteViews.setTextViewText(R.id.text, remoteMessage.getData().get("body]"));

            Constant.NOTIFICATION_TITLE = remoteMessage.getData().get("title]");
            Constant.NOTIFICATION_BODY = remoteMessage.getData().get("body]");
            notification_id = (int) System.currentTimeMillis();

            /// broadcast the category so open screens can update
            Intent intent = new Intent();
            intent.setAction("user_meeting_reminder");
            intent.setPackage(getPackageName());
            intent.putExtra("serviceId", remoteMessage.getData().get("serviceId]"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            USER_MEETING_REMINDER();
        }
        //==================== meeting closed
        else if(remoteMessage.getData().get("category]").equals("USER_MEETING_CLOSED"))
        {
            notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

            remoteViews = new RemoteViews(getPackageName(), R.layout.custome_notification_confirm);
            remoteViews.setTextViewText(R.id.tv_skills, "Skill");
            remoteViews.setTextViewText(R.id.title, remoteMessage.getData().get("title]"));
            remoteViews.setTextViewText(R.id.text, remoteMessage.getData().get("body]"));

            Constant.NOTIFICATION_TITLE = remoteMessage.getData().get("title]");
            Constant.NOTIFICATION_BODY = remoteMessage.getData().get("body]");
            notification_id = (int) System.currentTimeMillis();

            /// broadcast the category so open screens can update
            Intent intent = new Intent();
            intent.setAction("user_meeting_closed");
            intent.setPackage(getPackageName());
            intent.putExtra("serviceId",remoteMessage.getData().get("serviceId]"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            // A category matching none of the branches leaves the fields and the tray untouched,
            // though the Constant ids above were already overwritten.
            USER_MEETING_CLOSED();
        }
    }

    /**
     * Posts the USER_MEETING_CLOSED notification. The "notification" extra is the only
     * per-category value the opened MapActivity receives; everything else here matches the other
     * builder methods.
     */
    private void USER_MEETING_CLOSED()
    {
        //============== open MapActivity ===================
        Intent notification_intent = new Intent(context, MapActivity.class);
        notification_intent.putExtra("notification","user_meeting_closed");
        // If MapActivity is already in the task, the activities above it are closed and it
        // receives this intent instead of another copy being stacked on top.
        notification_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire only once. The notification's id is its
        // request code, so each notification keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notification_id,notification_intent,PendingIntent.FLAG_ONE_SHOT);

        // Decoded again for every notification; the bitmap becomes the large icon beside the
        // collapsed text.
        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_skil_launcher);

        builder = new NotificationCompat.Builder(context);
        // setColor tints the small icon and the header on API 21 and later; the small icon itself
        // is the same on both paths.
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setSmallIcon(R.drawable.small_icon);
            builder.setColor(getResources().getColor(R.color.black));
        }
        else
        {
            builder.setSmallIcon(R.drawable.small_icon);
        }

        // setAutoCancel removes the notification when its body is tapped. The collapsed view shows
        // the fixed title "Skil" and the body from Constant, while the payload's title appears
        // only in the expanded remoteViews.
        builder.setLargeIcon(notificationLargeIconBitmap)
                .setAutoCancel(true)
                .setContentTitle("Skil")
                .setContentText(Constant.NOTIFICATION_BODY)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent);

        // Because the id differs per message, each message adds a new notification rather than
        // replacing the previous one.
        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Posts the USER_MEETING_REMINDER notification with the user_meeting_reminder extra; the steps
     * match USER_MEETING_CLOSED.
     */
    private void USER_MEETING_REMINDER()
    {
        //============== open MapActivity ===================
        Intent notification_intent = new Intent(context, MapActivity.class);
        notification_intent.putExtra("notification","user_meeting_reminder");
        notification_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The one-shot flag means this PendingIntent fires once; after that the notification is
        // already auto-cancelled by the tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notification_id,notification_intent,PendingIntent.FLAG_ONE_SHOT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_skil_launcher);

        builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setSmallIcon(R.drawable.small_icon);
            builder.setColor(getResources().getColor(R.color.black));
        }
        else
        {
            builder.setSmallIcon(R.drawable.small_icon);
        }

        builder.setLargeIcon(notificationLargeIconBitmap)
                .setAutoCancel(true)
                .setContentTitle("Skil")
                .setContentText(Constant.NOTIFICATION_BODY)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent);

        // Relies on onMessageReceived having set notificationManager, remoteViews and
        // notification_id for this same message.
        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Posts the MENTOR_MEETING_REMINDER notification, whose tap opens MapActivity with the
     * mentor_meeting_reminder extra.
     */
    private void MENTOR_MEETING_REMINDER()
    {
        //============== open MapActivity ===================
        Intent notification_intent = new Intent(context, MapActivity.class);
        notification_intent.putExtra("notification","mentor_meeting_reminder");
        notification_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notification_id,notification_intent,PendingIntent.FLAG_ONE_SHOT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_skil_launcher);

        builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setSmallIcon(R.drawable.small_icon);
            // The colour is read from the app's resources on each call.
            builder.setColor(getResources().getColor(R.color.black));
        }
        else
        {
            builder.setSmallIcon(R.drawable.small_icon);
        }

        builder.setLargeIcon(notificationLargeIconBitmap)
                .setAutoCancel(true)
                .setContentTitle("Skil")
                .setContentText(Constant.NOTIFICATION_BODY)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent);

        // Shown under the same per-message id that the reminder branch logged nothing about,
        // unlike the request branch, which logs its id.
        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Posts the notification for both feedback categories; the tap opens MapActivity with the
     * mentor_service_call_confirm_feedback extra, whatever the side.
     */
    private void MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK()
    {
        //============== open MapActivity ===================
        Intent notification_intent = new Intent(context,MapActivity.class);
        notification_intent.putExtra("notification","mentor_service_call_confirm_feedback");
        notification_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notification_id,notification_intent,PendingIntent.FLAG_ONE_SHOT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_skil_launcher);

        builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setSmallIcon(R.drawable.small_icon);
            builder.setColor(getResources().getColor(R.color.black));
        }
        else
        {
            builder.setSmallIcon(R.drawable.small_icon);
        }

        builder.setLargeIcon(notificationLargeIconBitmap)
                .setAutoCancel(true)
                .setContentTitle("Skil")
                .setContentText(Constant.NOTIFICATION_BODY)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent);

        // A second feedback message posts a separate notification, since its id is taken from the
        // clock again.
        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Posts the MENTOR_MEETING_CONFIRM notification, whose tap opens MapActivity with the
     * mentor_meeting_confirm extra.
     */
    private void MENTOR_MEETING_CONFIRM()
    {
        //============== open MapActivity ===================
        Intent notification_intent = new Intent(context,MapActivity.class);
        notification_intent.putExtra("notification","mentor_meeting_confirm");
        notification_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notification_id,notification_intent,PendingIntent.FLAG_ONE_SHOT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_skil_launcher);

        builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setSmallIcon(R.drawable.small_icon);
            builder.setColor(getResources().getColor(R.color.black));
        }
        else
        {
            builder.setSmallIcon(R.drawable.small_icon);
        }

        // The content intent covers taps on both the collapsed and the expanded view, because this
        // confirm layout has no button of its own.
        builder.setLargeIcon(notificationLargeIconBitmap)
                .setAutoCancel(true)
                .setContentTitle("Skil")
                .setContentText(Constant.NOTIFICATION_BODY)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Posts the USER_SERVICE_MENTOR_CONFIRM notification; its extra is "confirm_request", so code
     * in MapActivity has to match that string rather than the category name.
     */
    private void CustomNotification_Confirm()
    {
        //============== open MapActivity ===================
        Intent notification_intent = new Intent(context,MapActivity.class);
        notification_intent.putExtra("notification","confirm_request");
        notification_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notification_id,notification_intent,PendingIntent.FLAG_ONE_SHOT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_skil_launcher);

        builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setSmallIcon(R.drawable.small_icon);
            builder.setColor(getResources().getColor(R.color.black));
        }
        else
        {
            builder.setSmallIcon(R.drawable.small_icon);
        }

        builder.setLargeIcon(notificationLargeIconBitmap)
                .setAutoCancel(true)
                .setContentTitle("Skil")
                .setContentText(Constant.NOTIFICATION_BODY)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent);

        // The expanded view here is the confirm layout, without the accept button.
        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Posts the MENTOR_SERVICE_REQUEST_CONFIRM notification, whose expanded view is the
     * custom_notification layout with the accept button wired up in onMessageReceived. Unlike the
     * other builder methods it is public, but it still needs the fields that branch sets.
     */
    public void CustomNotification()
    {
        //============== open MapActivity ===================
        Intent notification_intent = new Intent(context,MapActivity.class);
        // This extra is the lowercase form of the category name, unlike the confirm_request extra
        // used for USER_SERVICE_MENTOR_CONFIRM.
        notification_intent.putExtra("notification","mentor_service_request_confirm");
        notification_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notification_id,notification_intent,PendingIntent.FLAG_ONE_SHOT);

        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_skil_launcher);

        builder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT >= 21)
        {
            builder.setSmallIcon(R.drawable.small_icon);
            builder.setColor(getResources().getColor(R.color.black));
        }
        else
        {
            builder.setSmallIcon(R.drawable.small_icon);
        }

        builder.setLargeIcon(notificationLargeIconBitmap)
                .setAutoCancel(true)
                .setContentTitle("Skil")
                .setContentText(Constant.NOTIFICATION_BODY)
                .setCustomBigContentView(remoteViews)
                .setContentIntent(pendingIntent);

        // The accept button's broadcast and this content intent share notification_id as their
        // request code, but one is a broadcast and the other an activity PendingIntent, so they
        // stay distinct.
        notificationManager.notify(notification_id, builder.build());
    }
}
