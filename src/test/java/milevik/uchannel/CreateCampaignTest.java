package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import milevik.uchannel.model.ChienDichCuaNguoiDungHienTai;
import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.subviewlike.LikeTaoChienDichActivity;
import milevik.uchannel.subviewlike.SubTaoChienDichActivity;
import milevik.uchannel.subviewlike.ViewTaoChienDichActivity;
import milevik.uchannel.util.IntentExtras;
import youtubestandin.YouTubeStandInServer;

/** Create a subscribe, view or like campaign, with the recent video, as the type chooser opens them. */
@RunWith(RobolectricTestRunner.class)
public class CreateCampaignTest {
    private YouTubeStandInServer youTube;
    private String uid;

    @Before
    public void setUp() throws Exception {
        youTube = TestHost.youTube();
        youTube.addChannel("UC1", "Alice Channel", youTube.getRootUrl() + "logo.jpg", "alice@gmail.com");
        youTube.addVideo("v1", "First video", "UC1");
        uid = TestHost.signIn("alice@gmail.com");
    }

    /**
     * Resets the shared state; removing the root node empties the database so the next test starts
     * without balances or campaigns.
     */
    @After
    public void tearDown() {
        youTube.stop();
        MyChannelApplication.isReady = false;
        FirebaseAuth.getInstance().signOut();
        TestHost.db("").removeValue();
    }

    /**
     * EXISTING_IDS lists ids the user already runs campaigns for; a match with the video's channel
     * or video makes the screen refuse the order as a duplicate. A null video passes only VIDEO_ID
     * so the screen loads the video itself; otherwise RECENT_VIDEO hands it the data directly.
     * setup() takes the activity to resumed.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String videoId, RecentVideo video,
                                                                    String... existingIds) {
        Intent intent = new Intent(TestHost.app(), screen)
                .putStringArrayListExtra(IntentExtras.EXISTING_IDS, new ArrayList<>(Arrays.asList(existingIds)));
        return Robolectric.buildActivity(screen, video == null ? intent.putExtra(IntentExtras.VIDEO_ID, videoId)
                : intent.putExtra(IntentExtras.RECENT_VIDEO, video)).setup();
    }

    /**
     * Writes the balance the screens read before ordering; tests that never call it leave the node
     * absent.
     */
    private void setBalance(long coins) {
        TestHost.db("account/" + uid + "/userdata/subCoin").setValue(coins);
    }

    /** Taps "order", accepts the warning dialog if the screen shows one, and lets the database answer. */
    private static void order(Activity activity, boolean warning) {
        activity.findViewById(R.id.btn_order_done).performClick();
        if (warning) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        TestHost.idle();
    }

    /**
     * Always accepts the warning and returns the activity, so a call can feed
     * assertDuplicateRefusedAndClosed directly.
     */
    private static Activity order(Activity activity) {
        order(activity, true);
        return activity;
    }

    private RecentVideo recent() {
        return new RecentVideo("v1", "First video", "UC1", "Alice Channel", youTube.getRootUrl() + "logo.jpg", 0L);
    }

    /** The only campaign under node, after checking the owner's link to it and the owner's balance. */
    private <T> T created(String node, Class<T> type, long balance) {
        // The owner's campaigns node holds one link per campaign; the link's type names the node
        // and its key names the campaign record.
        Iterator<DataSnapshot> links = TestHost.snapshot("account/" + uid + "/campaigns").getChildren().iterator();
        ChienDichCuaNguoiDungHienTai link = links.next().getValue(ChienDichCuaNguoiDungHienTai.class);
        // Exactly one link must exist, so a second order or a leftover campaign fails here.
        assertFalse(links.hasNext());
        assertEquals(node, link.getType());
        assertEquals(balance, TestHost.snapshot("account/" + uid + "/userdata/subCoin").getValue());
        return TestHost.snapshot(node + "/" + link.getKey()).getValue(type);
    }

    /**
     * The extra defaults to true in this read, so the check passes only if the screen put false
     * explicitly.
     */
    private static void assertPurchaseScreenOpened() {
        assertEquals(TestHost.app().getString(R.string.not_enough_coin), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(MuaHangActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(IntentExtras.EXTRA_PURCHASE_FLAG, true));
    }

    /**
     * The positive button of the duplicate dialog must finish the screen once the looper runs.
     */
    private static void assertDuplicateRefusedAndClosed(Activity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.create_campaign_dupplicated), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createsSubscribeCampaignForVideosChannelAndKeepsRecentVideo() throws Exception {
        setBalance(2000);
        Activity activity = open(SubTaoChienDichActivity.class, "v1", null, "UC9").get();
        TextView name = activity.findViewById(R.id.txtChannelName);
        assertTrue(TestHost.waitFor(() -> "Alice Channel".contentEquals(name.getText())));
        RecentVideo recent = TestHost.snapshot("account/" + uid + "/recentVideo/v1").getValue(RecentVideo.class);
        assertEquals("UC1", recent.getChannelId());
        assertEquals("Alice Channel", recent.getChannelName());

        activity.findViewById(R.id.btn_number_sub).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).setValue(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelect).performClick();
        // Picker value 2 sets an order of 20 and a total of 1800, that is 90 coins per subscriber.
        assertEquals("1800", ((TextView) activity.findViewById(R.id.btn_total_cost)).getText().toString());
        order(activity, true);

        // The balance drops from 2000 to 200.
        SubCampaign campaign = created("subCampaigns", SubCampaign.class, 2000 - 1800);
        assertEquals("UC1", campaign.getChannelId());
        assertEquals(20, campaign.getOrder());
        assertEquals(60, campaign.getTimeR());
        assertEquals(uid, campaign.getOwnId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TestHost.waitFor(activity::isFinishing));
    }

    /**
     * Three refusals then success: UC1, the recent video's channel, is already a campaign; with no
     * balance node the order shows only the toast; 850 is short at the regular price and opens the
     * purchase screen.
     */
    @Test
    public void subscribeOrderRefusesDuplicateChannelAndNeedsCoinsAtVipPrice() {
        RecentVideo recent = recent();
        assertDuplicateRefusedAndClosed(order(open(SubTaoChienDichActivity.class, null, recent, "UC1").get()));

        ActivityController<SubTaoChienDichActivity> screen = open(SubTaoChienDichActivity.class, null, recent, "UC9");
        order(screen.get(), true);
        assertEquals(TestHost.app().getString(R.string.not_enough_coin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(TestHost.app()).getNextStartedActivity());

        setBalance(850);
        order(screen.get(), true);
        assertPurchaseScreenOpened();

        // With isReady set and the vipAccount flag stored, a pause and resume makes the screen
        // reload and show the VIP total 810, which 850 covers, leaving 40.
        MyChannelApplication.isReady = true;
        TestHost.db("account/" + uid + "/static/vipAccount").setValue(true);
        screen.pause().resume();
        assertEquals("810", ((TextView) screen.get().findViewById(R.id.btn_total_cost)).getText().toString());
        order(screen.get(), true);
        assertEquals("UC1", created("subCampaigns", SubCampaign.class, 850 - 810).getChannelId());
    }

    /**
     * The view screen shows no warning dialog; 10 views at 60 coins each cost 600, leaving 400 of
     * 1000.
     */
    @Test
    public void createsViewCampaignForPlayedVideo() throws Exception {
        setBalance(1000);
        Activity activity = open(ViewTaoChienDichActivity.class, null, recent(), "v9").get();
        order(activity, false);

        ViewCampaign campaign = created("viewCampaigns", ViewCampaign.class, 1000 - 10 * 60);
        assertEquals("v1", campaign.getVideoId());
        assertEquals("First video", campaign.getTitle());
        assertEquals(10, campaign.getOrder());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /**
     * At balance 0 only the toast shows; 599, one coin under the 600 charged for the default view
     * order, also opens the purchase screen, and no viewCampaigns node is written.
     */
    @Test
    public void viewOrderNeedsCoins() {
        Activity activity = open(ViewTaoChienDichActivity.class, "v1", null).get();
        setBalance(0);
        order(activity, false);
        assertEquals(TestHost.app().getString(R.string.not_enough_coin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(TestHost.app()).getNextStartedActivity());

        setBalance(599);
        order(activity, false);
        assertPurchaseScreenOpened();
        assertNull(TestHost.snapshot("viewCampaigns").getValue());
    }

    @Test
    public void createsLikeCampaignForLoadedVideoAndKeepsRecentVideo() throws Exception {
        setBalance(1000);
        Activity activity = open(LikeTaoChienDichActivity.class, "v1", null, "v9").get();
        TextView title = activity.findViewById(R.id.txt_video_title);
        assertTrue(TestHost.waitFor(() -> "First video".contentEquals(title.getText())));
        assertEquals("Alice Channel", TestHost.snapshot("account/" + uid + "/recentVideo/v1").getValue(RecentVideo.class).getChannelName());
        assertEquals("800", ((TextView) activity.findViewById(R.id.btn_total_cost)).getText().toString());
        order(activity, true);

        LikeCampaign campaign = created("likeCampaigns", LikeCampaign.class, 1000 - 800);
        assertEquals("v1", campaign.getVideoId());
        assertEquals("First video", campaign.getVideoTitle());
        assertEquals(10, campaign.getOrder());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(TestHost.waitFor(activity::isFinishing));
    }

    @Test
    public void likeOrderRefusesDuplicateUnknownVideoAndShortBalance() throws Exception {
        RecentVideo recent = recent();
        assertDuplicateRefusedAndClosed(order(open(LikeTaoChienDichActivity.class, null, recent, "v1").get()));

        Activity like = open(LikeTaoChienDichActivity.class, null, recent, "v9").get();
        order(like, true);
        assertEquals(TestHost.app().getString(R.string.not_enough_coin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(TestHost.app()).getNextStartedActivity());
        setBalance(799);
        order(like, true);
        assertPurchaseScreenOpened();
        assertNull(TestHost.snapshot("likeCampaigns").getValue());

        Activity unknown = open(LikeTaoChienDichActivity.class, "gone", null).get();
        String error = unknown.getString(R.string.get_channel_info_error);
        assertTrue(TestHost.waitFor(() -> error.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertTrue(unknown.isFinishing());
    }
}
