/*
 * Turns incoming Firebase push messages that carry a notification part into high-priority system
 * notifications that open MainActivity. onMessageReceived hands the notification and its data map
 * to showNotification. That method creates the channel, builds a one-shot intent carrying the
 * "SONG" value, and optionally downloads the image with Glide to switch to a big-picture layout.
 * It then posts the notification under a random id. Data-only messages show nothing.
 */
package lorlarex.tekstowo.tekstomobil.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.ui.MainActivity;

public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used both to create the channel and to build each notification, so the two must keep the
     * same value.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "Testo72349532";

    @Override
    public void onNewToken(String s) {
        // The new token is only passed to the superclass; it is not stored or sent anywhere from
        // here.
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Messages without a notification part are dropped, even if they carry data.
        if (message.getNotification() != null){
            showNotification(message.getNotification(), message.getData());
        }
    }

    //-----------------------------------------------------------------------------------------------

    /**
     * @param notification Message sent from server
     * @param data Data sent from server
     */
    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // This runs on every push; Android does not recreate a channel whose id already exists, it
        // only updates its name. On Android 8 and later the channel's high importance is what
        // makes the notification pop up.
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder(NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.drawer_songs_push)).build());

        Intent intent = new Intent(this, MainActivity.class);
        // The song value is passed on only when the server sent one under the "SONG" key.
        if (data.get("SONG") != null) intent.putExtra("SONG", data.get("SONG"));
        // NEW_TASK is required to start an activity from a service context. CLEAR_TASK drops the
        // existing task, so MainActivity starts fresh and reads the extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A random request code gives each push its own pending intent, so an earlier one's song is
        // not reused. FLAG_ONE_SHOT is set, so this intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);

        // The default layout is expandable body text. It is replaced only if the image below
        // loads.
        NotificationCompat.Style style = new NotificationCompat.BigTextStyle().bigText(notification.getBody());
        Bitmap bitmapBig;
        if (notification.getImageUrl() != null){
            RequestBuilder<Bitmap> glideBitmap = Glide.with(this).asBitmap();
            glideBitmap.load(notification.getImageUrl());
            // get() blocks until the bitmap arrives. FirebaseMessagingService calls
            // onMessageReceived off the main thread, so the wait does not freeze the UI.
            FutureTarget<Bitmap> futureTargetBitmapBig = glideBitmap.submit();
            try{
                NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                bitmapBig = futureTargetBitmapBig.get();
                bigStyle.bigPicture(bitmapBig);
                bigStyle.setBigContentTitle(notification.getTitle());
                bigStyle.setSummaryText(notification.getBody());
                style = bigStyle;
            }catch (Exception e){e.printStackTrace();}
            // Runs whether or not the load succeeded, so the Glide target is released either way.
            // On failure the big-text style stays in place.
            Glide.with(this).clear(futureTargetBitmapBig);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.push_icon);
        notificationBuilder.setContentTitle(notification.getTitle());
        notificationBuilder.setContentText(notification.getBody());
        notificationBuilder.setStyle(style);
        // Priority covers Android versions before channels existed; newer versions take it from
        // the channel.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setContentIntent(pendingIntent);
        // The LED uses the aquamarine colour, 500 ms on and then 1000 ms off.
        notificationBuilder.setLights(ContextCompat.getColor(this, R.color.aquamarine), 500, 1000);
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.black));
        // The pattern starts with a delay, so this waits 500 ms and then vibrates for 500 ms.
        notificationBuilder.setVibrate(new long[]{500, 500});
        notificationBuilder.setColorized(true);
        notificationBuilder.setAutoCancel(true);
        // A random id makes each push a separate notification instead of replacing the previous
        // one.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }


}
