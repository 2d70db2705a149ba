/*
 * Runs MainActivity's watch tab against campaigns written straight into the database and drives
 * the tab's private YouTube player through reflection. The main looper's clock is moved forward to
 * stand for playing time. Each test signs in a viewer whose channel id is stored first and wipes
 * the whole database afterward. The checks cover the view logs, the campaign counters, the coin
 * balance, the toasts and the limit layout.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.subviewlike.ViewVideoFragment;

/** Watch to earn, from MainActivity's third tab with the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    /**
     * The viewer's Firebase uid, under which the coin balance is read.
     */
    private String uid;

    @Before
    public void signIn() {
        uid = TestHost.signIn("viewer@gmail.com");
        // The channel id is stored before the tab opens, so it can be copied into each view log.
        TestHost.db("account/" + uid + "/info/channelId").setValue("UCviewer");
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        // Removing the root clears the campaigns, logs and accounts, so one test's data cannot
        // feed the next.
        TestHost.db("").removeValue();
    }

    /**
     * View logs sit under generated child keys, so this gives the first child's map and expects at
     * least one to exist.
     */
    private static Map<?, ?> first(String path) {
        return (Map<?, ?>) ((Map<?, ?>) TestHost.value(path)).values().iterator().next();
    }

    /**
     * Moving the main looper's clock forward both runs the player's timers and counts as playing
     * time.
     */
    private static void elapse(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The campaign's reward is 8 coins, which the tab shows and the log records. timeR is the
     * required watching time in seconds. open false gives a campaign the tab does not offer.
     */
    private static void campaign(String key, int timeR, boolean open) {
        ViewCampaign campaign = new ViewCampaign("owner_uid", "vid" + key, "Clip", 10, 8, timeR, 1L, 1L, -1L);
        campaign.setKey(key);
        campaign.setIp(open);
        TestHost.db("viewCampaigns/" + key).setValue(campaign);
    }

    private static ViewVideoFragment watchTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_view);
        TestHost.idle();
        return (ViewVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The tab's player, where the user presses play, pause and seeks. */
    private static Field playerField() throws Exception {
        // The field is private, so it is made accessible for both reading and replacing.
        Field field = ViewVideoFragment.class.getDeclaredField("youTubePlayer");
        field.setAccessible(true);
        return field;
    }

    private static int visibility(ViewVideoFragment tab, int id) {
        return tab.getView().findViewById(id).getVisibility();
    }

    @Test
    public void rewardsPlayingTimeOnlyThenSkipsWatchedVideo() throws Exception {
        campaign("k1", 10, true);
        ViewVideoFragment tab = watchTab();
        assertEquals("8", ((TextView) tab.getView().findViewById(R.id.txt_coin_reward)).getText().toString());
        YouTubePlayer player = (YouTubePlayer) playerField().get(tab);
        player.play();
        // Three seconds of play, then 30 s paused: paused time must not count, so no log exists
        // yet.
        elapse(3);
        player.pause();
        elapse(30);
        // Required time: 10 s less 0-4 s; only the 3 s played count so far.
        assertNull(TestHost.value("logView/k1"));
        player.play();
        // 3 + 10 = 13 s of play is above any required time of 6 to 10 s, so the view is logged.
        elapse(10);
        Map<?, ?> log = first("logView/k1");
        assertEquals(uid, log.get("viewerId"));
        assertEquals("UCviewer", log.get("channelId"));
        assertEquals(8L, log.get("coin"));
        assertEquals(1L, TestHost.value("viewCampaigns/k1/curView"));
        // The viewer starts with no coins, so the balance equals the single reward.
        assertEquals(8L, TestHost.value("account/" + uid + "/userdata/subCoin"));
        assertEquals(tab.getString(R.string.nhan_duoc_coin, 8L), ShadowToast.getTextOfLatestToast());
        // The only campaign has now been watched, so after a short while the tab has nothing to
        // offer and shows the limit layout.
        elapse(3);
        assertEquals(View.VISIBLE, visibility(tab, R.id.limit_layout));
    }

    @Test
    public void refusesSeek() throws Exception {
        campaign("k2", 30, true);
        ViewVideoFragment tab = watchTab();
        YouTubePlayer player = (YouTubePlayer) playerField().get(tab);
        List<Integer> seeks = new ArrayList<>();
        // Only calls made through the field are recorded, so the test's own seek on the plain
        // player is not counted and the last recorded seek is the tab's correction.
        playerField().set(tab, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("seekToMillis")) {
                        seeks.add((Integer) args[0]);
                    }
                    return method.invoke(player, args);
                }));
        player.play();
        elapse(5);
        // A jump to 25 s after 5 s of play is far past what has been watched.
        player.seekToMillis(25000);
        TestHost.idle();
        assertEquals("Seek is not allow", ShadowToast.getTextOfLatestToast());
        // Back to the time played (5 s) plus the random 0-4 s taken off the required time.
        int back = seeks.get(seeks.size() - 1);
        // 5000 ms played plus 0 to 4000 ms gives 5000 to 9000.
        assertTrue(back >= 5000 && back <= 9000);
    }

    @Test
    public void showsLimitWithoutOpenCampaign() throws Exception {
        // With no campaign in the database, the limit layout shows as soon as the tab opens.
        assertEquals(View.VISIBLE, visibility(watchTab(), R.id.limit_layout));
        campaign("k3", 10, false);
        // The stored key is made to differ from the node's own key.
        TestHost.db("viewCampaigns/k3/key").setValue("old");
        ViewVideoFragment tab = watchTab();
        elapse(1);
        assertEquals(View.VISIBLE, visibility(tab, R.id.limit_layout));
        // After a second the closed campaign's lasTime is set to Long.MAX_VALUE and its key field
        // is written back to "k3".
        assertEquals(Long.MAX_VALUE, TestHost.value("viewCampaigns/k3/lasTime"));
        assertEquals("k3", TestHost.value("viewCampaigns/k3/key"));
    }

    @Test
    public void viewOfUserWithoutPhotoIsLogged() throws Exception {
        // A viewer without a photo must still be logged, with an empty string in place of the
        // photo.
        FirebaseAuth.getInstance().getCurrentUser().removePhotoUrl();
        campaign("k4", 10, true);
        ((YouTubePlayer) playerField().get(watchTab())).play();
        // Eleven seconds is more than the at most 10 s required.
        elapse(11);
        assertEquals("", first("logView/k4").get("viewerPhoto"));
    }
}
