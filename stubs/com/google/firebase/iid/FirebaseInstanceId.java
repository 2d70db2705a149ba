// Stand-in for Firebase Instance ID (not served in this form): one stable messaging token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return "instance-id-token";
    }
}
