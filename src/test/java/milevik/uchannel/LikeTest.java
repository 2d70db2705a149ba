package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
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
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Date;
import java.util.Map;

import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.util.MonotonicDateClock;
import milevik.uchannel.util.Preferences;
import youtubestandin.YouTubeStandInServer;

/** Like to earn and the unlike check, from MainActivity's fourth tab with the YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {
    private static final String ME = "liker@gmail.com";
    private YouTubeStandInServer youTube;
    private String uid;
    private ActivityController<MainActivity> main;

    @Before
    public void signIn() throws Exception {
        youTube = TestHost.youTube();
        uid = TestHost.signIn(ME);
        TestHost.db("account/" + uid + "/info/channelId").setValue("UCliker");
        // The away time is measured on this clock, which then follows the looper's.
        MonotonicDateClock.getInstance().setDate(new Date());
        // Reports the overlay permission as granted.
        ShadowSettings.setCanDrawOverlays(true);
        youTube.addVideo("vidL", "Song", "UCowner");
        TestHost.db("likeCampaigns/k1").setValue(new LikeCampaign("owner_uid", "vidL", "Song", 10, 20, 30, 1L, 1L, -1L));
    }

    @After
    public void signOut() {
        youTube.stop();
        FirebaseAuth.getInstance().signOut();
        TestHost.db("").removeValue();
    }

    private void likeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_like);
        TestHost.idle();
    }

    /**
     * Skips start requests that are not ACTION_VIEW and returns the first such request's URL, or
     * null if none is left.
     */
    private String openedVideo() {
        Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
        while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
            next = shadowOf(TestHost.app()).getNextStartedActivity();
        }
        return next == null ? null : next.getData().toString();
    }

    /** Likes on YouTube (or not) for the given time, then comes back to the app. */
    private void comeBackAfter(long seconds) {
        // The time between pause and resume is the away time the app checks, advanced here by
        // idling the looper.
        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        main.resume();
    }

    /**
     * Polls until the latest alert dialog has the given title; getTitle is a CharSequence, so it
     * is turned into a String to compare.
     */
    private AlertDialog dialog(int title) throws InterruptedException {
        String text = main.get().getString(title);
        assertTrue(TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
    }

    /**
     * Pushed children have generated keys, so the first value of the map stands for the only
     * entry.
     */
    private static Object first(String path) {
        return ((Map<?, ?>) TestHost.value(path)).values().iterator().next();
    }

    @Test
    public void rewardsVerifiedLike() throws Exception {
        youTube.rate(ME, "vidL", "like");
        likeTab();
        assertEquals("40", ((TextView) main.get().findViewById(R.id.txt_coin_reward)).getText().toString());
        main.get().findViewById(R.id.btnLike).performClick();
        assertEquals("https://www.youtube.com/watch?v=vidL", openedVideo());
        comeBackAfter(31);
        assertTrue(TestHost.waitFor(() -> TestHost.value("logLike/k1") != null));
        Map<?, ?> log = (Map<?, ?>) first("logLike/k1");
        assertEquals(uid, log.get("likeId"));
        assertEquals(40L, log.get("coin"));
        assertEquals(1L, TestHost.value("likeCampaigns/k1/curLike"));
        assertEquals("vidL", first("account/" + uid + "/liked/list"));
        assertEquals(1L, TestHost.value("account/" + uid + "/liked/today/count"));
        assertEquals(40L, TestHost.value("account/" + uid + "/userdata/subCoin"));
    }

    /**
     * Without a rating, 10 seconds away gives the too-short dialog and 31 seconds the not-liked
     * dialog; each dialog's OK reopens the video and no like is logged.
     */
    @Test
    public void asksAgainWhenBackTooSoonOrNotLiked() throws Exception {
        likeTab();
        main.get().findViewById(R.id.btnLike).performClick();
        openedVideo();
        comeBackAfter(10);
        press(dialog(R.string.khong_du_thoi_gian_xem));
        assertEquals("https://www.youtube.com/watch?v=vidL", openedVideo());
        comeBackAfter(31);
        press(dialog(R.string.chua_thich));
        assertEquals("https://www.youtube.com/watch?v=vidL", openedVideo());
        assertNull(TestHost.value("logLike/k1"));
    }

    /**
     * vidA stays liked but vidL, also in the liked list, has no rating; a last check time of 1
     * lets the unlike check run as the tab opens. It shows a non-cancelable dialog, logs -200,
     * counts one unlike and takes 200 from a missing balance, leaving -200; OK reopens vidL.
     */
    @Test
    public void penalizesUnlikedVideo() throws Exception {
        youTube.addVideo("vidA", "Kept", "UCowner");
        youTube.rate(ME, "vidA", "like");
        TestHost.db("account/" + uid + "/liked/list/p1").setValue("vidA");
        TestHost.db("account/" + uid + "/liked/list/p2").setValue("vidL");
        Preferences.putLong("last_unlike_check_time", 1L);
        likeTab();
        AlertDialog dialog = dialog(R.string.cang_bao_huy_thich);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(-200L, first("account/" + uid + "/logAdsReward"));
        assertEquals(1L, TestHost.value("account/" + uid + "/unLikeCount"));
        assertEquals(-200L, TestHost.value("account/" + uid + "/userdata/subCoin"));
        press(dialog);
        assertEquals("https://www.youtube.com/watch?v=vidL", openedVideo());
    }
}
