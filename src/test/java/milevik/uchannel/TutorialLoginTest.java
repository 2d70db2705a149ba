/*
 * Drives the tutorial and login screens in Robolectric and checks what they leave behind: the next
 * activity started, the first-launch preference, the invite preference and the account nodes in
 * the database. The login tests rely on TestHost for the device account, the database reads and
 * waitFor, because the login finishes after background work.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import milevik.uchannel.util.Preferences;

/** The first-launch tutorial and login, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class TutorialLoginTest {
    /**
     * FirebaseAuth is one instance shared by all tests, so signing out keeps a login from one test
     * from carrying into the next.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Each call takes the next started intent off the application's queue, so two calls in a row
     * see two different starts. It gives null when nothing was started.
     */
    private static String nextStarted() {
        Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tutorialPagesThroughToFinishOrSkipsToLogin() {
        ManHinhFTUActivity ftu = Robolectric.buildActivity(ManHinhFTUActivity.class).setup().get();
        Button back = ftu.findViewById(R.id.btn_previous);
        Button next = ftu.findViewById(R.id.btn_next);
        // One step forward turns the left button from skip into previous.
        next.performClick();
        assertEquals(ftu.getString(R.string.truoc_do), back.getText().toString());
        back.performClick();
        assertEquals(ftu.getString(R.string.bo_qua), back.getText().toString());
        // Three steps from the first page reach the last page, where the next button reads as
        // finish.
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals(ftu.getString(R.string.ket_thuc), next.getText().toString());
        // Before the finish click nothing has been launched, so the paging itself starts no
        // activity.
        assertNull(nextStarted());
        next.performClick();
        assertEquals(ManHinhDangNhapActivity.class.getName(), nextStarted());
        assertTrue(ftu.isFinishing());
        assertFalse(Preferences.getBoolean(Preferences.firstLaunchKey, true));

        // Setting the flag back to true shows that the skip path below clears it too.
        Preferences.putBoolean(Preferences.firstLaunchKey, true);
        // On the first page the left button is skip, so one click goes straight to login.
        Robolectric.buildActivity(ManHinhFTUActivity.class).setup().get().findViewById(R.id.btn_previous).performClick();
        assertEquals(ManHinhDangNhapActivity.class.getName(), nextStarted());
        assertFalse(Preferences.getBoolean(Preferences.firstLaunchKey, true));
    }

    /**
     * Presses login, takes the account chooser's intent and returns RESULT_OK for it with the
     * given account name, as the picker would.
     */
    private static ManHinhDangNhapActivity chooseAccount(String accountName) {
        ManHinhDangNhapActivity login = Robolectric.buildActivity(ManHinhDangNhapActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
        return login;
    }

    @Test
    public void loginWritesAccountInfoAndInviterThenOpensMain() throws Exception {
        // The account is put on the device so that a token can be had for it. The failing test
        // below leaves its account off the device.
        shadowOf(AccountManager.get(TestHost.app())).addAccount(new Account("alice@gmail.com", "com.google"));
        Preferences.putString(Preferences.INVITED_BY, "bob_uid");
        ManHinhDangNhapActivity login = chooseAccount("alice@gmail.com");
        // The login ends on background work, so the test polls until the activity finishes instead
        // of calling idle once.
        assertTrue(TestHost.waitFor(login::isFinishing));
        assertEquals(MainActivity.class.getName(), nextStarted());
        Map<?, ?> info = (Map<?, ?>) TestHost.value("account/alice_gmail_com/info");
        assertEquals("alice", info.get("name"));
        assertEquals("alice@gmail.com", info.get("email"));
        assertEquals("bob_uid", info.get("referredBy"));
        assertTrue(info.get("lastSignInAt") instanceof Long);
        assertTrue(((Map<?, ?>) TestHost.value("account/bob_uid/referredTo")).containsValue("alice_gmail_com"));
        // After the inviter is recorded, the preference is emptied rather than removed.
        assertEquals("", Preferences.getString(Preferences.INVITED_BY, null));
    }

    @Test
    public void accountWithoutTokenFailsLoginAndStays() throws Exception {
        ManHinhDangNhapActivity login = chooseAccount("ghost@gmail.com");
        assertTrue(TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
