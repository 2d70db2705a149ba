/*
 * Robolectric tests drive MainActivity's first tab, a SubCampaignFragment, against database
 * records seeded through TestHost, then check its rows, dialogs, started intents and the database
 * afterwards. Each test signs in, writes campaign records plus account/<uid>/campaigns links that
 * point at them, opens the main screen with openMain and waits for the RecyclerView to fill before
 * acting. deleteFirstRow removes a row through the popup menu window and the confirmation dialog.
 * The add button is tried at the five-link limit, while the list is still loading, and through
 * both branches of the type chooser, and a row tap is followed into the details screen.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.List;

import milevik.uchannel.model.ChienDichCuaNguoiDungHienTai;
import milevik.uchannel.model.LogSub;
import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.subviewlike.SubChiTietChienDichActivity;
import milevik.uchannel.subviewlike.SubTaoChienDichActivity;
import milevik.uchannel.subviewlike.ViewTaoChienDichActivity;
import milevik.uchannel.util.IntentExtras;

/** My campaigns (the main screen's first tab) and a campaign's details screen. */
@RunWith(RobolectricTestRunner.class)
public class MyCampaignsTest {
    /**
     * FirebaseAuth.getInstance() returns a process-wide instance, so signing out after every test
     * keeps one test's user from carrying into the next.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The channel id is written before the activity is built, so the value "UC" plus the uid is
     * already stored when setup() drives the activity through create, start and resume.
     */
    private static MainActivity openMain(String uid) {
        TestHost.db("account/" + uid + "/info/channelId").setValue("UC" + uid);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The tab is whatever fragment sits in frame_container, and the cast only holds while the
     * campaign tab is the selected one.
     */
    private static SubCampaignFragment tab(MainActivity main) {
        return (SubCampaignFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * A link stores the campaign key and the name of the top-level node that holds it; for example
     * ("link1", "v1", "viewCampaigns") points at viewCampaigns/v1.
     */
    private static void link(String uid, String link, String key, String type) {
        TestHost.db("account/" + uid + "/campaigns/" + link).setValue(new ChienDichCuaNguoiDungHienTai(key, type));
    }

    /**
     * findViewById returns null for an id that is not under the view, so a missing id fails the
     * test here with an exception.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The search is depth first, checks the root itself and returns the first match in child
     * order; a view that is not a ViewGroup ends the loop at once, and null means nothing in the
     * tree has the given class.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Deletes the first row through its menu, which must show. */
    private static void deleteFirstRow(MainActivity main, RecyclerView rows) {
        // The isShown check makes the test fail when a row hides its campaign_more menu button,
        // rather than letting a click on a hidden view pass silently.
        View more = rows.getChildAt(0).findViewById(R.id.campaign_more);
        assertTrue(more.isShown());
        more.performClick();
        // The popup menu opens in a window of its own, so the newest view held by the window
        // manager shadow is searched for its ListView, and item 0 is clicked as the delete entry.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        find(windows.get(windows.size() - 1), ListView.class).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the database writes and listener callbacks started by the confirmed delete
        // finish before the caller asserts on them.
        TestHost.idle();
    }

    @Test
    public void campaignListedThenDeletedThroughRowMenu() throws Exception {
        String uid = TestHost.signIn("alice@gmail.com");
        ViewCampaign campaign = new ViewCampaign(uid, "vid1", "My video", 10, 2, 30, 1L, 1L, -1L);
        campaign.setCurView(3);
        TestHost.db("viewCampaigns/v1").setValue(campaign);
        TestHost.db("logView/v1/e1/viewerId").setValue("bob_uid");
        link(uid, "link1", "v1", "viewCampaigns");
        MainActivity main = openMain(uid);
        View page = tab(main).getView();
        RecyclerView rows = page.findViewById(R.id.my_recycler_view);
        // Rows are filled asynchronously from the database, so the test waits for exactly one row
        // carrying the campaign's title before it reads any text.
        assertTrue(TestHost.waitFor(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.campaign_title).equals("My video")));
        assertEquals("3/10 views", text(rows.getChildAt(0), R.id.txtStatusProgress));

        deleteFirstRow(main, rows);
        assertNull(TestHost.value("account/" + uid + "/campaigns"));
        assertNull(TestHost.value("viewCampaigns/v1"));
        assertNull(TestHost.value("logView/v1"));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_campaign_layout).getVisibility());
    }

    @Test
    public void subscribeRowDeletedThroughMenuFreesItsSlot() throws Exception {
        String uid = TestHost.signIn("erin@gmail.com");
        TestHost.db("subCampaigns/s1").setValue(new SubCampaign(uid, "UCerin", "Erin", null, "v1", "t", 10, 5, 30, 1L, 1L, -1L));
        link(uid, "link1", "s1", "subCampaigns");
        MainActivity main = openMain(uid);
        RecyclerView rows = tab(main).getView().findViewById(R.id.my_recycler_view);
        assertTrue(TestHost.waitFor(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.campaign_title).equals("Erin")));
        deleteFirstRow(main, rows);
        assertNull(TestHost.value("account/" + uid + "/campaigns"));
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void addWaitsForListStopsAtLimitElseOpensCreateScreenFromTypeChooser() throws Exception {
        String uid = TestHost.signIn("carol@gmail.com");
        // The newest link's row is on screen; its in-progress channel is passed on as an existing id.
        TestHost.db("subCampaigns/c3").setValue(new SubCampaign(uid, "UCcarol", "Carol", null, "v0", "t", 10, 5, 30, 1L, 1L, -1L));
        TestHost.db("account/" + uid + "/recentVideo/vid9").setValue(new RecentVideo("vid9", "Old video", "UCcarol", "Carol", null, 1L));
        for (int i = 0; i < 5; i++) {
            link(uid, "link" + i, "c" + i, "subCampaigns");
        }
        MainActivity main = openMain(uid);
        // With five links stored, the add button opens a dialog whose title is the
        // campaign_limitation string.
        tab(main).getView().findViewById(R.id.fab).performClick();
        assertEquals(main.getString(R.string.campaign_limitation),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alertTitle));

        // After a switch to the subscribe tab and back, fab is looked up again from the tab's
        // current view, and a tap before the list has reloaded only shows the
        // please_wait_loading_campaign toast.
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_sub);
        main.getSupportFragmentManager().executePendingTransactions();
        navigation.setSelectedItemId(R.id.navigation_campaign);
        main.getSupportFragmentManager().executePendingTransactions();
        View fab = tab(main).getView().findViewById(R.id.fab);
        fab.performClick();
        assertEquals(main.getString(R.string.please_wait_loading_campaign), ShadowToast.getTextOfLatestToast());

        // Removing link4 leaves four links, below the limit, and the test waits until the tab's
        // channelIds holds UCcarol from c3 before tapping add again.
        TestHost.db("account/" + uid + "/campaigns/link4").removeValue();
        assertTrue(TestHost.waitFor(() -> tab(main).channelIds.contains("UCcarol")));
        fab.performClick();
        // The view branch lists recent videos; item 0 is vid9, and the create screen also receives
        // the collected channel ids, here exactly ["UCcarol"].
        ShadowDialog.getLatestDialog().findViewById(R.id.view_type).performClick();
        TestHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent create = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(ViewTaoChienDichActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("vid9", ((RecentVideo) create.getSerializableExtra(IntentExtras.RECENT_VIDEO)).getVideoId());
        assertEquals(Collections.singletonList("UCcarol"), create.getStringArrayListExtra(IntentExtras.EXISTING_IDS));

        // The sub branch asks for a video id in an EditText; confirming "vid7" starts
        // SubTaoChienDichActivity with VIDEO_ID set to "vid7".
        fab.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sub_type).performClick();
        TestHost.idle();
        Dialog pick = ShadowDialog.getLatestDialog();
        find(pick.getWindow().getDecorView(), EditText.class).setText("vid7");
        ((AlertDialog) pick).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        create = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(SubTaoChienDichActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("vid7", create.getStringExtra(IntentExtras.VIDEO_ID));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void rowOpensDetailsWithHeaderAndNewestLogsFirst() throws Exception {
        String uid = TestHost.signIn("dave@gmail.com");
        SubCampaign campaign = new SubCampaign(uid, "UCdave", "Dave's channel", null, "v1", "t", 10, 5, 30, 1L, 1L, -1L);
        campaign.setCurSub(2);
        TestHost.db("subCampaigns/s1").setValue(campaign);
        long now = System.currentTimeMillis();
        // Erin's log is 3 × 86,400,000 ms, that is three days, old and Fred's is 9,000,000 ms, 2.5
        // hours, old, shown as "2 hours ago". Fred's row must come first because newer logs are
        // listed before older ones.
        TestHost.db("logSub/s1/a").setValue(new LogSub("u1", "Erin", null, "s1", "UCdave", 5, now - 3 * 86400000L));
        TestHost.db("logSub/s1/b").setValue(new LogSub("u2", "Fred", null, "s1", "UCdave", 5, now - 9000000L));
        link(uid, "link1", "s1", "subCampaigns");
        RecyclerView rows = tab(openMain(uid)).getView().findViewById(R.id.my_recycler_view);
        assertTrue(TestHost.waitFor(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.campaign_title).equals("Dave's channel")));
        // The row tap only records the started intent, so the details activity is then built from
        // that same intent carrying CAMPAIGN_ID "s1".
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(SubChiTietChienDichActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("s1", details.getStringExtra(IntentExtras.CAMPAIGN_ID));

        SubChiTietChienDichActivity screen = Robolectric.buildActivity(SubChiTietChienDichActivity.class, details).setup().get();
        RecyclerView list = screen.findViewById(R.id.campaign_detail_recycler_view);
        // Three children are expected: the campaign header followed by one row for each of the two
        // logs.
        assertTrue(TestHost.waitFor(() -> list.getChildCount() == 3));
        View header = list.getChildAt(0);
        assertEquals("Dave's channel", text(header, R.id.txt_channel_name));
        assertEquals(screen.getString(R.string.in_progress), text(header, R.id.finished_time_textView));
        assertEquals("2/10 subscribers", text(header, R.id.txtStatusProgress));
        assertEquals("Fred", text(list.getChildAt(1), R.id.txtUserName));
        assertEquals("2 hours ago", text(list.getChildAt(1), R.id.txtUserTimeStamp));
        assertEquals("Erin", text(list.getChildAt(2), R.id.txtUserName));
    }
}
