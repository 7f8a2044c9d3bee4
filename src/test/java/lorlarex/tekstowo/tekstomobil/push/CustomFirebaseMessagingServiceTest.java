/*
 * Drives CustomFirebaseMessagingService with messages built the way Firebase delivers them and
 * inspects what Robolectric's NotificationManager received. Each delivery runs onMessageReceived
 * on a separate thread and pumps the main looper until that thread ends, so work the service hands
 * to the main thread also completes. One service instance serves all four deliveries, so the
 * posted list grows across the test and each step compares against the one before.
 */
package lorlarex.tekstowo.tekstomobil.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomFirebaseMessagingServiceTest {

    /**
     * A notification built with this style stores the style's class name as its template extra;
     * that is how the big-picture one is recognised below.
     */
    private static final String BIG_PICTURE = Notification.BigPictureStyle.class.getName();
    private static final String SONG = "https://www.tekstowo.pl/piosenka,nocne_latarnie,swiatlo_na_rogu.html";
    private static final String OTHER_SONG = "https://www.tekstowo.pl/piosenka,anna_wrzos,kasztany.html";

    /**
     * A message with a notification payload posts a notification with its title and body on an existing channel,
     * whose tap opens MainActivity with the message's song; with an image it uses the big-picture style; a data-only
     * message posts nothing; a push that comes before the last one is tapped opens its own song.
     */
    @Test
    public void notificationPayloadsArePosted() throws Exception {
        // The site server is started first, as the image push points at a picture on the site's
        // host.
        TestSupport.startSite();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        CustomFirebaseMessagingService service = Robolectric.setupService(CustomFirebaseMessagingService.class);

        deliver(service, message(null, SONG));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification plain = posted.get(0);
        assertEquals("Nocne Latarnie", plain.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Światło na rogu", plain.extras.getString(Notification.EXTRA_TEXT));
        // getNotificationChannel is non-null only for a channel already created on this manager.
        assertNotNull(manager.getNotificationChannel(plain.getChannelId()));
        // Sending the content intent acts as the user's tap; Robolectric records the activity it
        // starts instead of launching it.
        plain.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(SONG, opened.getStringExtra("SONG"));

        deliver(service, message("https://www.tekstowo.pl/fotki/nocne_latarnie.png", SONG));
        posted = shadowOf(manager).getAllNotifications();
        // The image message adds a second notification rather than replacing the first.
        assertEquals(2, posted.size());
        // Only the new notification carries the big-picture template; the first stays plain.
        assertEquals(1, posted.stream().filter(n -> BIG_PICTURE.equals(n.extras.getString(Notification.EXTRA_TEMPLATE))).count());

        Bundle dataOnly = new Bundle();
        dataOnly.putString("SONG", SONG);
        // This message has no gcm.n. keys, only data, so the count must stay at two.
        deliver(service, new RemoteMessage(dataOnly));
        assertEquals(2, shadowOf(manager).getAllNotifications().size());

        // Kept from before the fourth push so its notification can be found as the one not in this
        // list.
        List<Notification> earlier = posted;
        deliver(service, message(null, OTHER_SONG));
        // Tapping the newest notification must open its own song, not the one from the earlier,
        // untapped push.
        shadowOf(manager).getAllNotifications().stream().filter(n -> !earlier.contains(n)).findFirst().get().contentIntent.send();
        assertEquals(OTHER_SONG, shadowOf(app).getNextStartedActivity().getStringExtra("SONG"));
    }

    /** A message as Firebase hands it over: the notification payload under the gcm.n. keys, plus the song as data. */
    private static RemoteMessage message(String imageUrl, String song) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Nocne Latarnie");
        bundle.putString("gcm.n.body", "Światło na rogu");
        if (imageUrl != null) {
            bundle.putString("gcm.n.image", imageUrl);
        }
        bundle.putString("SONG", song);
        return new RemoteMessage(bundle);
    }

    /** Delivers the message on a worker thread, as Firebase does, running the main looper until it is handled. */
    private static void deliver(CustomFirebaseMessagingService service, RemoteMessage message) {
        // onMessageReceived runs off the main thread, as in the app, so anything it posts to the
        // main looper is handled only while deliver pumps it.
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        // The wait ends when the thread is done, and waitUntil's last idle then runs what the
        // thread posted.
        TestSupport.waitUntil(() -> !worker.isAlive());
    }
}
