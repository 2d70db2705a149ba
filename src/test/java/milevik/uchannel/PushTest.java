/*
 * Builds the token and messaging services with Robolectric and calls their callbacks directly. The
 * token test checks that a refresh writes nothing under account while signed out, and that after
 * sign-in the current instance token lands at account/<uid>/info/token. The message test checks
 * that two messages leave a single notification, id 111, titled with the later message, whose
 * content intent opens ManHinhDauTienActivity.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import milevik.uchannel.service.FirebaseInstanceIDService;
import milevik.uchannel.service.FirebaseMessagingService;

/** The messaging token stored on the account, and a message shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void storesRefreshedTokenOnlyForSignedInUser() {
        FirebaseInstanceIDService service = Robolectric.buildService(FirebaseInstanceIDService.class).create().get();
        // No user is signed in yet, so this refresh must leave the whole account node empty.
        service.onTokenRefresh();
        assertNull(TestHost.value("account"));
        String uid = TestHost.signIn("alice@gmail.com");
        service.onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), TestHost.value("account/" + uid + "/info/token"));
    }

    @Test
    public void showsEachMessageInOneNotificationThatOpensTheApp() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("First", "one"));
        service.onMessageReceived(new RemoteMessage("Second", "two"));
        NotificationManager manager = (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification after two messages shows that the second replaced the first under the
        // same id, 111, instead of adding another.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(111);
        assertEquals("Second", notification.extras.getString(Notification.EXTRA_TITLE));
        // The content intent's saved intent shows which activity a tap on the notification would
        // open.
        assertEquals(ManHinhDauTienActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
