/*
 * Checks the notification that MyFirebaseMessagingService posts for an incoming message. Each test
 * fills a Bundle as the message's raw data. receive runs it through a service created with
 * Robolectric and reads back the notification with id 0 from the shadow NotificationManager.
 * intentOf then gives the Intent behind that notification's content PendingIntent. RemoteMessage
 * reads the keys starting with gcm.n. as the notification part, while type and data are plain data
 * keys, so the tests pin where the title, text and target come from in each case.
 */
package com.ellaLix.medicamentMaroc;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFirebaseMessagingServiceTest extends AppTest {

    /** Hands a message to the service and returns the notification it posts and that one's intent. */
    private static Notification receive(Bundle message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // onMessageReceived is called directly on the created service, so nothing passes through
        // Firebase delivery.
        service.onMessageReceived(new RemoteMessage(message));
        // getNotification(0) finds only a notification posted with id 0; any other id gives null,
        // and the assertions then fail with a NullPointerException.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private static Intent intentOf(Notification notification) {
        // getSavedIntent gives the Intent the PendingIntent was made from, so its action, data and
        // component can be checked without sending it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageOfType1AimsAtTheStorePageOfItsPackage() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Nouveaux prix");
        message.putString("gcm.n.body", "La liste est à jour");
        message.putString("type", "1");
        message.putString("data", "com.example.other");
        Notification notification = receive(message);

        assertEquals("Nouveaux prix", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("La liste est à jour", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, intentOf(notification).getAction());
        assertEquals("market://details?id=com.example.other", intentOf(notification).getDataString());
    }

    @Test
    public void aMessageWithoutTitleOrTypeTakesTheAppNameAndOpensTheMainScreen() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.body", "Bonjour");
        Notification notification = receive(message);

        // With no gcm.n.title, the title falls back to the app_name string, and with no type the
        // intent targets MainActivity; the activity is built here only to resolve that string.
        assertEquals(Robolectric.buildActivity(MainActivity.class).get().getString(R.string.app_name),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), intentOf(notification).getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessageStillBecomesANotification() {
        Bundle message = new Bundle();
        message.putString("type", "1");
        message.putString("data", "com.example.other");
        Notification notification = receive(message);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("market://details?id=com.example.other", intentOf(notification).getDataString());
    }
}
