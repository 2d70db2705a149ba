/*
 * Follows a subscribe tap from MainActivity's subscribe tab into the DemNguocThoiGianServices
 * overlay. The tap starts the service, the test builds it from the captured intent after stopping
 * the activity, and it reads overlay TextViews out of the application's window manager while
 * advancing the main looper clock. After the 30-second countdown the timer view is gone and the
 * instruction view remains. A home-key close-system-dialogs broadcast makes the service stop
 * itself, resuming the main screen stops it as well, and destroying it removes the last overlay
 * view.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.service.DemNguocThoiGianServices;

/** The countdown overlay the subscribe tab starts over YouTube, and its closing. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The overlay is attached as a window rather than inside an activity, so every window view is
     * searched; null means no window holds the id, which is how the test detects that the timer
     * was removed.
     */
    private static TextView overlayText(int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(TestHost.app().getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window.findViewById(id) != null) {
                return window.findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void countsDownTheCampaignThenShowsTheInstructionAndClosesOnReturn() throws Exception {
        String uid = TestHost.signIn("alice@gmail.com");
        TestHost.db("account/" + uid + "/info/channelId").setValue("UCalice");
        // The 50 and 30 in this campaign show up below as the overlay's coin text and its starting
        // timer value.
        SubCampaign campaign = new SubCampaign("bob_gmail_com", "UCchan", "Chan", "", "vid1", "Video", 1, 50, 30, 1L, 1L, -1L);
        campaign.setKey("camp1");
        TestHost.db("subCampaigns/camp1").setValue(campaign);
        // The overlay permission is granted in the shadow settings before the tab is opened and
        // the tap is made.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_sub);
        assertTrue(TestHost.waitFor(() -> main.get().findViewById(R.id.txtChannelName) != null));

        main.get().findViewById(R.id.btnLike).performClick();
        // Intents without a component are skipped, and the last one that names a component is kept
        // as the service start intent.
        Intent start = null;
        for (Intent intent : shadowOf(TestHost.app()).getAllStartedServices()) {
            if (intent.getComponent() != null) {
                start = intent;
            }
        }
        assertEquals(DemNguocThoiGianServices.class.getName(), start.getComponent().getClassName());
        // The activity is paused and stopped as if YouTube were in front before the service is
        // created and given its start command.
        main.pause().stop();
        ServiceController<DemNguocThoiGianServices> overlay =
                Robolectric.buildService(DemNguocThoiGianServices.class, start).create().startCommand(0, 1);
        TestHost.idle();
        assertEquals("30", overlayText(R.id.txt_overlay_timer).getText().toString());
        assertEquals("50", overlayText(R.id.txt_overlay_coin).getText().toString());
        // After 10 s the timer reads "20", that is 30 − 10; 21 s more brings the total to 31, past
        // 30, so the timer view is gone and the sub_instruction3 text shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("20", overlayText(R.id.txt_overlay_timer).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertNull(overlayText(R.id.txt_overlay_timer));
        assertEquals(TestHost.app().getString(R.string.sub_instruction3),
                overlayText(R.id.txt_overlay_instruction).getText().toString());

        // A "homekey" reason mirrors what the system sends when Home is pressed.
        TestHost.app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        TestHost.idle();
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());
        // Bringing the main activity back also stops the service, recorded as the next stopped
        // service with the same component.
        main.restart().resume();
        assertEquals(start.getComponent(), shadowOf(TestHost.app()).getNextStoppedService().getComponent());
        overlay.destroy();
        assertNull(overlayText(R.id.txt_overlay_instruction));
    }
}
