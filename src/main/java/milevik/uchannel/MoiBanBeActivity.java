package milevik.uchannel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import java.util.ArrayList;

import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.Preferences;

/**
 * Invite friends: the user's short invite link (copy, share) and the users who came through it.
 */
public class MoiBanBeActivity extends AppCompatActivity {
    TextView inviteLinkText;
    TextView earnedText;
    RecyclerView recyclerView;
    ArrayList<String> referralIds = new ArrayList<>();
    ReferralAdapter referralAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moi_ban_be);
        inviteLinkText = findViewById(R.id.txt_invite_link);
        earnedText = findViewById(R.id.txt_earned);
        recyclerView = findViewById(R.id.referral_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btn_close).setOnClickListener(new InviteCloseClickListener(this));
        findViewById(R.id.btn_copy_link).setOnClickListener(new InviteCopyLinkClickListener(this));
        findViewById(R.id.btn_share_link).setOnClickListener(new InviteShareClickListener(this));

        String savedLink = Preferences.getString(Preferences.inviteLinkKey, "");
        if (MyChannelApplication.inviteLink == null && !savedLink.isEmpty()) {
            MyChannelApplication.inviteLink = Uri.parse(savedLink);
        }
        if (MyChannelApplication.inviteLink != null) {
            inviteLinkText.setText(MyChannelApplication.inviteLink.toString());
        } else {
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(String.format(getString(R.string.invite_deep_link), FirebasePaths.getCurrentUserId())))
                    .setDomainUriPrefix(getString(R.string.invite_link_domain))
                    .buildShortDynamicLink()
                    .addOnSuccessListener(this, new InviteLinkSuccessListener(this));
        }

        FirebasePaths.getReferredToRef().addListenerForSingleValueEvent(new ReferralListener(this));
    }

    final void shareInviteLink() {
        if (MyChannelApplication.inviteLink == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.get_invite_link_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, inviteLinkText.getText().toString());
        startActivity(Intent.createChooser(intent, getString(R.string.invite_share_title)));
    }
}
