/*
 * Tests reach the ad and invite screens from a MainActivity opened by openMain, which signs alice
 * in with a stored channel id; nextStarted checks which screen a click asked for, and the test
 * builds that screen from the same intent because Robolectric only records start requests. The
 * after-method wipes the database so each test starts empty.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** An ad watched from the watch tab's "earn coin", and the invite screen from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class InviteAdsTest {
    private String uid;

    /**
     * Removing the root clears accounts and logs written by either test.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        TestHost.db("").removeValue();
    }

    /**
     * Storing channelId before setup gives MainActivity a channel id without the YouTube lookup an
     * absent id leads to.
     */
    private MainActivity openMain() {
        uid = TestHost.signIn("alice@gmail.com");
        TestHost.db("account/" + uid + "/info/channelId").setValue("UCalice");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the oldest start request not yet taken and fails unless it targets expected.
     */
    private static Intent nextStarted(Class<?> expected) {
        Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * From the watch tab's earn coin button to the ad screen; one watch credits 30 coins to a zero
     * balance and writes one logAdsReward entry carrying coin 30. The database returns numbers as
     * Long, hence Long.valueOf(30).
     */
    @Test
    public void watchedAdCreditsEarner() throws Exception {
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_view);
        TestHost.idle();
        main.findViewById(R.id.btn_earn_coin).performClick();
        XemQuangCaoActivity ads = Robolectric.buildActivity(XemQuangCaoActivity.class,
                nextStarted(XemQuangCaoActivity.class)).setup().get();
        TestHost.idle();
        ads.findViewById(R.id.btn_watch_ads).performClick();
        assertTrue(TestHost.waitFor(() -> Long.valueOf(30).equals(TestHost.value("account/" + uid + "/userdata/subCoin"))));
        Map<?, ?> log = (Map<?, ?>) TestHost.value("account/" + uid + "/logAdsReward");
        assertEquals(1, log.size());
        assertEquals(30L, ((Map<?, ?>) log.values().iterator().next()).get("coin"));
    }

    /**
     * Selects the options-menu invite item and builds the screen it asked for, idling so its
     * database reads finish.
     */
    private static MoiBanBeActivity openInvite(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_invite);
        MoiBanBeActivity invite = Robolectric.buildActivity(MoiBanBeActivity.class,
                nextStarted(MoiBanBeActivity.class)).setup().get();
        TestHost.idle();
        return invite;
    }

    private static String inviteLink(MainActivity main) {
        return ((TextView) openInvite(main).findViewById(R.id.txt_invite_link)).getText().toString();
    }

    @Test
    public void signOutAfterLoginErrorForgetsInviteLinkOfPreviousUser() throws Exception {
        // The channel lookup reaches a closed port: a login error.
        TestHost.youTube().stop();
        String first = inviteLink(openMain());
        TestHost.db("account/" + uid + "/info/channelId").removeValue();
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestHost.waitFor(failed::isFinishing));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        String carol = TestHost.signIn("carol@gmail.com");
        TestHost.db("account/" + carol + "/info/channelId").setValue("UCcarol");
        String second = inviteLink(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(second, second.startsWith(TestHost.app().getString(R.string.invite_link_domain) + "/"));
        assertNotEquals(first, second);
    }

    /**
     * Bob's name and one referredTo entry pointing at him make the screen report 1000 coins earned
     * and list Bob; the copy button puts exactly the shown link on the clipboard.
     */
    @Test
    public void inviteScreenShowsAndCopiesLinkAndListsReferrals() throws Exception {
        MainActivity main = openMain();
        TestHost.db("account/bob_gmail_com/info/name").setValue("Bob");
        TestHost.db("account/" + uid + "/referredTo").push().setValue("bob_gmail_com");
        MoiBanBeActivity invite = openInvite(main);
        String link = ((TextView) invite.findViewById(R.id.txt_invite_link)).getText().toString();
        assertTrue(link, link.startsWith(invite.getString(R.string.invite_link_domain) + "/"));
        invite.findViewById(R.id.btn_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(String.format(invite.getString(R.string.you_earned_by_referr), 1000),
                ((TextView) invite.findViewById(R.id.txt_earned)).getText().toString());
        RecyclerView referrals = invite.findViewById(R.id.referral_recycler_view);
        assertEquals("Bob", ((TextView) referrals.getChildAt(0).findViewById(R.id.txtUserName)).getText().toString());
    }
}
