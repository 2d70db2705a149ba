package milevik.uchannel;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTubeScopes;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Collections;
import java.util.Locale;

import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.Preferences;

/**
 * Login: the user picks a Google account, its token signs in to Firebase Auth, and the account's
 * info node is written before the main screen opens.
 */
public class ManHinhDangNhapActivity extends AppCompatActivity {
    private static final int REQUEST_ACCOUNT_PICKER = 1000;
    static final int REQUEST_AUTHORIZATION = 1001;
    FirebaseAuth auth;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        auth = FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.login_progress));
        progressDialog.setCancelable(false);
        findViewById(R.id.btn_login).setOnClickListener(new ManageLoginClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACCOUNT_PICKER && resultCode == RESULT_OK && data != null) {
            MyChannelApplication.credential.setSelectedAccountName(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            signIn();
        } else if (requestCode == REQUEST_AUTHORIZATION && resultCode == RESULT_OK) {
            signIn();
        }
    }

    private void signIn() {
        progressDialog.show();
        new SignInTokenTask(this).execute();
    }

    static GoogleAccountCredential newCredential(Context context) {
        return GoogleAccountCredential.usingOAuth2(context.getApplicationContext(), Collections.singleton(YouTubeScopes.YOUTUBE))
                .setBackOff(new ExponentialBackOff());
    }

    static void manageLogin(ManHinhDangNhapActivity activity) {
        MyChannelApplication.credential = newCredential(activity);
        activity.startActivityForResult(MyChannelApplication.credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
    }

    static void hideProgress(ManHinhDangNhapActivity activity) {
        activity.progressDialog.dismiss();
    }

    static void onSignInResult(ManHinhDangNhapActivity activity, FirebaseUser user) {
        if (user == null) {
            Toast.makeText(activity, activity.getString(R.string.login_failed), Toast.LENGTH_LONG).show();
            return;
        }
        DatabaseReference info = FirebasePaths.getAccountRef().child(FirebasePaths.infoKey);
        LoginCompletionListener listener = new LoginCompletionListener(activity);
        info.child(FirebasePaths.nameKey).setValue(user.getDisplayName(), listener);
        info.child(FirebasePaths.emailKey).setValue(user.getEmail(), listener);
        info.child(FirebasePaths.photoKey).setValue(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null, listener);
        info.child(FirebasePaths.tokenKey).setValue(FirebaseInstanceId.getInstance().getToken(), listener);
        info.child(FirebasePaths.countryCodeKey).setValue(Locale.getDefault().getCountry(), listener);
        info.child(FirebasePaths.lastSignInAtKey).setValue(ServerValue.TIMESTAMP, listener);
        // The inviter read from the dynamic link at start: kept on this account and listed under
        // the inviter's referredTo, once.
        String invitedBy = Preferences.getString(Preferences.INVITED_BY, "");
        if (!invitedBy.isEmpty()) {
            info.child(FirebasePaths.referredByKey).setValue(invitedBy, listener);
            FirebasePaths.getAccountsRootRef().child(invitedBy).child(FirebasePaths.getReferredToRef().getKey())
                    .push().setValue(user.getUid(), new LoginDbCompletionListener(activity));
            Preferences.putString(Preferences.INVITED_BY, "");
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
