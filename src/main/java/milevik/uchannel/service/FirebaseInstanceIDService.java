/*
 * Each time the Firebase instance token is refreshed, the new token is stored under the account's
 * info node.
 */
package milevik.uchannel.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import milevik.uchannel.util.FirebasePaths;

public class FirebaseInstanceIDService extends com.google.firebase.iid.FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Binh", "token:  " + token);
        try {
            FirebasePaths.getAccountRef().child(FirebasePaths.infoKey).child(FirebasePaths.tokenKey).setValue(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
