package milevik.uchannel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

/**
 * Launcher: reads a pending invite link, builds the signed-in user's own invite link, then routes
 * through StartupChecker.
 */
public class ManHinhDauTienActivity extends AppCompatActivity {
    private static final long STARTUP_DELAY = 1000;
    FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        auth = FirebaseAuth.getInstance();
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new InvitationLinkListener(this));
        FirebaseUser user = auth.getCurrentUser();
        if (user != null) {
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(String.format(getString(R.string.invite_deep_link), user.getUid())))
                    .setDomainUriPrefix(getString(R.string.invite_link_domain))
                    .buildShortDynamicLink()
                    .addOnSuccessListener(this, new DynamicLinkSuccessListener(this))
                    .addOnFailureListener(this, new DynamicLinkFailureListener(this));
        }
        new Handler().postDelayed(new StartupChecker(this), STARTUP_DELAY);
    }

    void openStoreListing(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
}
