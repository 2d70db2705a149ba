package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import milevik.uchannel.subviewlike.LikeCampaignFragment;
import milevik.uchannel.subviewlike.SubscribeFragment;
import milevik.uchannel.subviewlike.ViewVideoFragment;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.Preferences;
import youtubestandin.YouTubeStandInServer;

/** The main screen: live coin balance, the user's channel id, the tabs and the store button. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private YouTubeStandInServer youTube;

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        if (youTube != null) {
            youTube.stop();
        }
    }

    /**
     * A null channelId leaves the account without one, so MainActivity has to get it from YouTube.
     */
    private static MainActivity start(String account, String channelId) {
        String uid = TestHost.signIn(account);
        if (channelId != null) {
            TestHost.db("account/" + uid + "/info/channelId").setValue(channelId);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The balance shows 0 and is written as 0 when absent, then follows a database change once the
     * looper runs; the channel id is cached in Preferences.
     */
    @Test
    public void coinBalanceStartsAtZeroAndFollowsTheDatabase() {
        TextView coins = start("alice@gmail.com", "UCalice").findViewById(R.id.coin);
        assertEquals("0", coins.getText().toString());
        assertEquals(0L, TestHost.value("account/alice_gmail_com/userdata/subCoin"));
        TestHost.db("account/alice_gmail_com/userdata/subCoin").setValue(150);
        TestHost.idle();
        assertEquals("150", coins.getText().toString());
        assertEquals("UCalice", Preferences.getString(Preferences.CHANNEL_ID, null));
    }

    @Test
    public void channelIdFetchedFromYouTubeOrLeftUnsetWithoutChannelAndSignedOutOnError() throws Exception {
        youTube = TestHost.youTube();
        youTube.addChannel("UCbob", "Bob", "https://yt3.example/bob.jpg", "bob@gmail.com");
        start("bob@gmail.com", null);
        assertTrue(TestHost.waitFor(() -> "UCbob".equals(TestHost.value("account/bob_gmail_com/info/channelId"))));
        assertEquals("UCbob", Preferences.getString(Preferences.CHANNEL_ID, null));

        MainActivity main = start("carol@gmail.com", null);
        assertTrue(TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertFalse(main.isFinishing());
        assertNull(TestHost.value("account/carol_gmail_com/info/channelId"));
        assertEquals("carol_gmail_com", FirebaseAuth.getInstance().getCurrentUser().getUid());

        youTube.stop();
        // Nulled so tearDown does not stop it a second time.
        youTube = null;
        main = start("dave@gmail.com", null);
        assertTrue(TestHost.waitFor(main::isFinishing));
        assertEquals(ManHinhDangNhapActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Login error: "));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /**
     * The campaign tab shows first; selecting each item puts its fragment in the container, and
     * the store button opens the store with the purchase flag false.
     */
    @Test
    public void bottomNavigationSwitchesTabsAndStoreButtonOpensStore() {
        MainActivity main = start("dave@gmail.com", "UCdave");
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // items and tabs are parallel arrays: the fragment at index i belongs to the item at index
        // i.
        int[] items = {R.id.navigation_sub, R.id.navigation_view, R.id.navigation_like, R.id.navigation_campaign};
        Class<?>[] tabs = {SubscribeFragment.class, ViewVideoFragment.class, LikeCampaignFragment.class, SubCampaignFragment.class};
        assertTrue(tab(main) instanceof SubCampaignFragment);
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            TestHost.idle();
            assertEquals(tabs[i], tab(main).getClass());
        }
        // fragmentTwo still holds the SubscribeFragment after the other tabs were shown.
        assertSame(SubscribeFragment.class, main.fragmentTwo.getClass());
        main.findViewById(R.id.btn_store).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(MuaHangActivity.class.getName(), store.getComponent().getClassName());
        assertFalse(store.getBooleanExtra(IntentExtras.EXTRA_PURCHASE_FLAG, true));
    }

    /**
     * The fragment now in the tab container.
     */
    private static Fragment tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
