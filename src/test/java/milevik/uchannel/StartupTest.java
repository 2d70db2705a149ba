/*
 * Starts ManHinhDauTienActivity with a chosen intent through routedTo and reports which activity
 * it launches next. Routing follows the first-launch preference and sign-in: tutorial, then login,
 * then main. With no active network or an installed versionCode of 0, nothing is started and a
 * dialog shows instead. An invitedby link is saved to preferences for a signed-out user, and a
 * later signed-in launch sets MyChannelApplication.inviteLink.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import milevik.uchannel.util.Preferences;

/** Startup routing and invite links, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The result of waitFor is ignored: if nothing starts before it gives up,
     * getNextStartedActivity returns null and so does routedTo, which the offline and update tests
     * rely on.
     */
    private String routedTo(Intent launch) throws InterruptedException {
        Robolectric.buildActivity(ManHinhDauTienActivity.class, launch).setup();
        TestHost.waitFor(() -> shadowOf(TestHost.app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(TestHost.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void routesFirstLaunchToTutorialThenLoginThenMain() throws Exception {
        // Each step changes a single input: the first launch goes to the tutorial, clearing the
        // first-launch flag leads to login, and signing in leads to MainActivity.
        assertEquals(ManHinhFTUActivity.class.getName(), routedTo(new Intent()));
        Preferences.putBoolean(Preferences.firstLaunchKey, false);
        assertEquals(ManHinhDangNhapActivity.class.getName(), routedTo(new Intent()));
        TestHost.signIn("alice@gmail.com");
        assertEquals(MainActivity.class.getName(), routedTo(new Intent()));
    }

    @Test
    public void staysOnSplashWithoutNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the launcher.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(routedTo(new Intent()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void asksForUpdateWhenVersionTooOld() throws Exception {
        // Setting the installed versionCode to 0 makes the app count as too old, so an update
        // dialog is shown instead of routing.
        shadowOf(TestHost.app().getPackageManager())
                .getInternalMutablePackageInfo(TestHost.app().getPackageName()).versionCode = 0;
        assertNull(routedTo(new Intent()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void keepsInviterOfSignedOutUserAndBuildsOwnLinkWhenSignedIn() throws Exception {
        // The invitedby query value "bob_uid" must be saved under INVITED_BY while no one is
        // signed in.
        routedTo(new Intent(Intent.ACTION_VIEW, Uri.parse("https://uchannel.example/invite?invitedby=bob_uid")));
        assertEquals("bob_uid", Preferences.getString(Preferences.INVITED_BY, null));
        TestHost.signIn("alice@gmail.com");
        routedTo(new Intent());
        assertNotNull(MyChannelApplication.inviteLink);
    }
}
