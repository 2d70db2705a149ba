package milevik.uchannel;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import youtubestandin.YouTubeStandInServer;

/** The host's part for tests: the device's account, the sign-in, the stand-ins, and the main looper. */
public final class TestHost {
    private static boolean imagesOffline;

    private TestHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Images load from nowhere: the app's fixed image addresses are outside this machine. */
    private static void keepImagesOffline() {
        if (imagesOffline) {
            return;
        }
        imagesOffline = true;
        Picasso.setSingletonInstance(new Picasso.Builder(app()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                throw new IOException("offline: " + uri);
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    /** Adds the Google account to the device, selects it as the app's credential and signs it in to Firebase. */
    public static String signIn(String accountName) {
        keepImagesOffline();
        Account account = new Account(accountName, "com.google");
        shadowOf(AccountManager.get(app())).addAccount(account);
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(app(),
                Collections.singleton(YouTubeScopes.YOUTUBE));
        credential.setSelectedAccountName(accountName);
        MyChannelApplication.credential = credential;
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, "token-" + accountName));
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Starts the YouTube Data API stand-in and points the app's client at it. */
    public static YouTubeStandInServer youTube() throws Exception {
        YouTubeStandInServer server = new YouTubeStandInServer().start();
        System.setProperty("uchannel.youtube.rootUrl", server.getRootUrl());
        return server;
    }

    /** Registers the Play store's billing service stand-in for the app's bind intent. */
    public static PlayStoreBillingStandIn billing() {
        PlayStoreBillingStandIn store = new PlayStoreBillingStandIn(app());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        return store;
    }

    public static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** The data stored at the path, read once through the database client. */
    public static DataSnapshot snapshot(String path) {
        DataSnapshot[] out = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return out[0];
    }

    /** The value stored at the path (nodes as maps). */
    public static Object value(String path) {
        return snapshot(path).getValue();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper, and background tasks run, until the condition holds (at most 10 s). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
