/*
 * Tests the subscribe tab against a YouTube server object from TestHost.youTube(), seeded with
 * channel UCchan and video vid1, and one campaign, camp1, owned by bob. setUp signs alice in with
 * channel UCalice, grants the overlay permission and sets MonotonicDateClock to the current date.
 * Each test opens the tab with openTab, which waits for a TextView's text, and uses watchFor to
 * simulate leaving for YouTube by stopping MainActivity while the looper clock advances. Checks
 * cover coin credit, logSub entries, campaign fields, the daily count, the retry and limit
 * dialogs, and the penalty for dropped subscriptions; tearDown stops the server, signs out and
 * clears the database.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.MonotonicDateClock;
import milevik.uchannel.util.Preferences;
import youtubestandin.YouTubeStandInServer;

/** Subscribe to earn (tab 2), channel-not-found cleanup, and the unsubscribe check and penalty. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {
    private YouTubeStandInServer youTube;
    /**
     * main is assigned by openTab or by a test itself, and text() reads whichever activity it
     * currently holds.
     */
    private ActivityController<MainActivity> main;
    private String uid;

    @Before
    public void setUp() throws Exception {
        youTube = TestHost.youTube();
        youTube.addChannel("UCchan", "Chan", null, "bob@gmail.com");
        youTube.addVideo("vid1", "Video", "UCchan");
        uid = TestHost.signIn("alice@gmail.com");
        TestHost.db("account/" + uid + "/info/channelId").setValue("UCalice");
        SubCampaign campaign = new SubCampaign("bob_gmail_com", "UCchan", "Chan", "", "vid1", "Video", 1, 50, 30, 1L, 1L, -1L);
        campaign.setKey("camp1");
        TestHost.db("subCampaigns/camp1").setValue(campaign);
        ShadowSettings.setCanDrawOverlays(true);
        // Setting the clock here gives today() and the app the same date for the daily
        // subscription count.
        MonotonicDateClock.getInstance().setDate(new Date());
    }

    @After
    public void tearDown() {
        youTube.stop();
        FirebaseAuth.getInstance().signOut();
        TestHost.db("").removeValue();
    }

    /**
     * The activity starts on the campaign tab, so the navigation switches to navigation_sub before
     * the wait for the expected text.
     */
    private void openTab(int viewId, String text) throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_sub);
        assertTrue(TestHost.waitFor(() -> text(viewId).equals(text)));
    }

    /**
     * A missing view yields "" instead of a crash, so waitFor can keep checking before the tab's
     * layout exists.
     */
    private String text(int viewId) {
        TextView view = main.get().findViewById(viewId);
        return view == null ? "" : view.getText().toString();
    }

    /** Taps subscribe, leaves for YouTube and comes back after the given time. */
    private Intent watchFor(int seconds) {
        main.get().findViewById(R.id.btnLike).performClick();
        TestHost.idle();
        Intent video = shadowOf(TestHost.app()).getNextStartedActivity();
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        main.restart().resume();
        return video;
    }

    private static String today() {
        // The date is formatted from MonotonicDateClock with IntentExtras.DATE_FORMAT so it
        // matches the "today" field the app stores.
        return new SimpleDateFormat(IntentExtras.DATE_FORMAT).format(MonotonicDateClock.getInstance().getCurrentDate());
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void verifiedSubscriptionIsLoggedAndCredited() throws Exception {
        // Alice is subscribed and has liked the video before the tap, so the check on return finds
        // both.
        youTube.subscribe("alice@gmail.com", "UCchan");
        youTube.rate("alice@gmail.com", "vid1", "like");
        openTab(R.id.txtChannelName, "Chan");
        // getGlobalVisibleRect returns true only when part of the channel name is actually on
        // screen.
        assertTrue(main.get().findViewById(R.id.txtChannelName).getGlobalVisibleRect(new Rect()));
        Intent video = watchFor(31);
        assertEquals("https://www.youtube.com/watch?v=vid1", video.getDataString());
        // Crediting is asynchronous; subCoin must reach 50, the coin amount set on camp1.
        assertTrue(TestHost.waitFor(() -> Long.valueOf(50).equals(TestHost.value("account/" + uid + "/userdata/subCoin"))));
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) TestHost.value("logSub/camp1")).values().iterator().next();
        assertEquals(uid, log.get("subId"));
        assertEquals("UCalice", log.get("channelId"));
        Map<?, ?> campaign = (Map<?, ?>) TestHost.value("subCampaigns/camp1");
        assertEquals(1L, campaign.get("curSub"));
        assertEquals(false, campaign.get("ip"));
        assertEquals(Long.MAX_VALUE, campaign.get("lasTime"));
        // The channel joins the subscribed list, and the daily counter starts at 1 under today's
        // date.
        assertTrue(((Map<?, ?>) TestHost.value("account/" + uid + "/subscribed/list")).containsValue("UCchan"));
        Map<?, ?> count = (Map<?, ?>) TestHost.value("account/" + uid + "/subscribed/today");
        assertEquals(1L, count.get("count"));
        assertEquals(today(), count.get("today"));
    }

    @Test
    public void subscriptionOfUserWithoutPhotoIsLoggedAndCredited() throws Exception {
        // With the user's photo URL removed, the log entry stores subPhoto as "".
        FirebaseAuth.getInstance().getCurrentUser().removePhotoUrl();
        youTube.subscribe("alice@gmail.com", "UCchan");
        youTube.rate("alice@gmail.com", "vid1", "like");
        openTab(R.id.txtChannelName, "Chan");
        watchFor(31);
        assertTrue(TestHost.waitFor(() -> Long.valueOf(50).equals(TestHost.value("account/" + uid + "/userdata/subCoin"))));
        assertEquals("", ((Map<?, ?>) ((Map<?, ?>) TestHost.value("logSub/camp1")).values().iterator().next()).get("subPhoto"));
    }

    @Test
    public void closedCampaignUnderOldKeyIsLockedAndLeavingClosesCheckDialog() {
        // The stored key field "old" differs from the node key camp1 and ip is false; opening the
        // tab rewrites key to camp1 and lasTime to Long.MAX_VALUE and shows a checking dialog,
        // which destroying the activity must dismiss.
        TestHost.db("subCampaigns/camp1/key").setValue("old");
        TestHost.db("subCampaigns/camp1/ip").setValue(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_sub);
        TestHost.idle();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        assertEquals("camp1", TestHost.value("subCampaigns/camp1/key"));
        assertEquals(Long.MAX_VALUE, TestHost.value("subCampaigns/camp1/lasTime"));
        main.pause().stop().destroy();
        assertFalse(checking.isShowing());
    }

    @Test
    public void missingSubscriptionAsksToSubscribeAgain() throws Exception {
        // Alice never subscribes on the server, so on return FORCE_CHECK_SUB is set, a
        // chua_dang_ky dialog appears, its positive button reopens the video, and no log is
        // written.
        openTab(R.id.txtChannelName, "Chan");
        watchFor(31);
        assertTrue(TestHost.waitFor(() -> Preferences.getBoolean(Preferences.FORCE_CHECK_SUB, false)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(TestHost.app().getString(R.string.chua_dang_ky), title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("https://www.youtube.com/watch?v=vid1", shadowOf(TestHost.app()).getNextStartedActivity().getDataString());
        assertNull(TestHost.value("logSub"));
    }

    @Test
    public void tooEarlyReturnOffersWatchAgainOrRemovesMissingVideo() throws Exception {
        openTab(R.id.txtChannelName, "Chan");
        // Five seconds is too short, so the khong_du_thoi_gian_xem dialog appears and its positive
        // button reopens the video.
        watchFor(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(TestHost.app().getString(R.string.khong_du_thoi_gian_xem), title(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("https://www.youtube.com/watch?v=vid1", shadowOf(TestHost.app()).getNextStartedActivity().getDataString());

        // With vid1 removed, a stop and resume shows the dialog again; its negative button deletes
        // camp1 and still writes no log.
        youTube.removeVideo("vid1");
        main.pause().stop();
        main.restart().resume();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle();
        assertTrue(TestHost.waitFor(() -> TestHost.value("subCampaigns/camp1") == null));
        assertNull(TestHost.value("logSub"));
    }

    @Test
    public void dailyLimitStopsCampaignsAndOffersUpgrade() throws Exception {
        Map<String, Object> count = new HashMap<>();
        // A count of 11 for today is over the daily limit, so the tab shows subscribe_limitation
        // and the reload button becomes upgrade, opening the store with VIP_PURCHASE set.
        count.put("count", 11);
        count.put("today", today());
        TestHost.db("account/" + uid + "/subscribed/today").setValue(count);
        openTab(R.id.txtNoPage, TestHost.app().getString(R.string.subscribe_limitation));
        assertEquals(TestHost.app().getString(R.string.upgrade), text(R.id.btn_reload));
        main.get().findViewById(R.id.btn_reload).performClick();
        TestHost.idle();
        Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(MuaHangActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(IntentExtras.VIP_PURCHASE, false));
    }

    @Test
    public void droppedSubscriptionIsPenalisedAndReopened() throws Exception {
        // The stored list holds UCgone, which has no channel on the server, UCkept, still
        // subscribed, and UCold, which exists but is not subscribed. The last check four days ago
        // makes a new one run; only UCold counts as dropped, giving unSubCount 1 and subCoin −500,
        // and the warning's positive button opens UCold's channel page.
        youTube.addChannel("UCold", "Old", null, "carol@gmail.com");
        youTube.addChannel("UCkept", "Kept", null, "dave@gmail.com");
        youTube.subscribe("alice@gmail.com", "UCkept");
        TestHost.db("account/" + uid + "/subscribed/list/a").setValue("UCgone");
        TestHost.db("account/" + uid + "/subscribed/list/b").setValue("UCkept");
        TestHost.db("account/" + uid + "/subscribed/list/c").setValue("UCold");
        Preferences.putLong(Preferences.LAST_UNSUBSCRIBE_CHECK_TIME, System.currentTimeMillis() - 4 * 86400000L);
        openTab(R.id.txtChannelName, "Chan");
        assertTrue(TestHost.waitFor(() -> TestHost.value("account/" + uid + "/unSubCount") != null));
        assertEquals(1L, TestHost.value("account/" + uid + "/unSubCount"));
        assertEquals(-500L, TestHost.value("account/" + uid + "/userdata/subCoin"));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(TestHost.app().getString(R.string.unsubs_warning), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("https://www.youtube.com/channel/UCold", shadowOf(TestHost.app()).getNextStartedActivity().getDataString());
    }
}
