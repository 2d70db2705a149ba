/*
 * Builds Firebase Realtime Database references from fixed key strings. Per-user paths sit under
 * account/<uid> for the user currently signed in with FirebaseAuth, while campaign, log and
 * purchase paths sit at the database root. Every getter builds a new reference on each call; only
 * the key strings are held as state. The per-user getters all go through getAccountRef, so they
 * should be called only while a user is signed in.
 */
package milevik.uchannel.util;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public final class FirebasePaths {

    /**
     * The public keys are exposed for use outside this class; the private ones are used only by
     * the getters below.
     */
    public static String lastTimeKey = "lasTime";
    private static String logAdsRewardKey = "logAdsReward";
    private static String recentVideoKey = "recentVideo";
    private static String userDataKey = "userdata";
    private static String vipAccountKey = "vipAccount";
    private static String isBlockedKey = "isBlocked";
    private static String staticKey = "static";
    private static String subCoinKey = "subCoin";
    private static String unSubCountKey = "unSubCount";
    private static String unLikeCountKey = "unLikeCount";
    public static String infoKey = "info";
    private static String channelIdKey = "channelId";
    public static String countryCodeKey = "countryCode";
    public static String nameKey = "name";
    public static String emailKey = "email";
    public static String photoKey = "photo";
    public static String tokenKey = "token";
    public static String lastSignInAtKey = "lastSignInAt";
    public static String referredByKey = "referredBy";
    private static String subscriptionAndroidKey = "subscriptionAndroid";

    private static String logSubKey = "logSub";
    private static String logViewKey = "logView";
    private static String logLikeKey = "logLike";
    private static String verifyPurchaseAndroidNewKey = "verifyPurchaseAndroidNew";
    private static String referredToKey = "referredTo";
    public static String subCampaignsKey = "subCampaigns";
    public static String viewCampaignsKey = "viewCampaigns";
    public static String likeCampaignsKey = "likeCampaigns";
    private static String campaignsKey = "campaigns";

    /**
     * Returns the uid of the signed-in user, or null when no one is signed in.
     */
    public static String getCurrentUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getUid() : null;
    }
    public static DatabaseReference getAccountRef() {
        // Resolves to account/<uid>, so uid abc gives account/abc, and returns null when no user
        // is signed in.
        return getCurrentUserId() != null ? getAccountsRootRef().child(getCurrentUserId()) : null;
    }

    /**
     * This getter and the other per-user getters call child on getAccountRef's result, so with no
     * signed-in user they throw a NullPointerException instead of returning null.
     */
    public static DatabaseReference getCampaignsRef() { return getAccountRef().child(campaignsKey); }
    /**
     * Two levels under the account: account/<uid>/info/channelId.
     */
    public static DatabaseReference getChannelInfoRef() {return getAccountRef().child(infoKey).child(channelIdKey);}
    public static DatabaseReference getRecentVideoRef() {return getAccountRef().child(recentVideoKey); }
    public static DatabaseReference getLogAdsRewardRef() {return getAccountRef().child(logAdsRewardKey); }

    /**
     * Root-level paths do not depend on the signed-in user and so work even when no one is signed
     * in.
     */
    public static DatabaseReference getSubCampaignsRef() {return FirebaseDatabase.getInstance().getReference().child(subCampaignsKey);}
    public static DatabaseReference getViewCampaignsRef() {return FirebaseDatabase.getInstance().getReference().child(viewCampaignsKey);}
    public static DatabaseReference getLogSubRef() {return FirebaseDatabase.getInstance().getReference().child(logSubKey);}
    public static DatabaseReference getVerifyPurchaseRef() {return FirebaseDatabase.getInstance().getReference().child(verifyPurchaseAndroidNewKey);}

    public static DatabaseReference getReferredToRef() { return getAccountRef().child(referredToKey); }
    /**
     * The literal account node is the parent of every per-user path.
     */
    public static DatabaseReference getAccountsRootRef() { return FirebaseDatabase.getInstance().getReference().child("account"); }

    /**
     * Resolves to account/<uid>/userdata/subCoin.
     */
    public static DatabaseReference getUserDataSubCoinRef() {return getAccountRef().child(userDataKey).child(subCoinKey);}
    public static DatabaseReference getUnSubCountRef() {return getAccountRef().child(unSubCountKey);}
    /**
     * The subscribed node holds three children, list, today and videoList, each reached by its own
     * getter.
     */
    public static DatabaseReference getSubscribedListRef() { return getAccountRef().child("subscribed").child("list"); }
    public static DatabaseReference getSubscribedTodayRef() { return getAccountRef().child("subscribed").child("today"); }
    public static DatabaseReference getSubscribedVideoListRef() { return getAccountRef().child("subscribed").child("videoList"); }

    public static DatabaseReference getUnLikeCountRef() { return getAccountRef().child(unLikeCountKey); }
    /**
     * The liked node mirrors subscribed with list and today but has no videoList child.
     */
    public static DatabaseReference getLikedListRef() { return getAccountRef().child("liked").child("list"); }
    public static DatabaseReference getLikedTodayRef() { return getAccountRef().child("liked").child("today");}

    public static DatabaseReference getLikeCampaignsRef() {return FirebaseDatabase.getInstance().getReference().child(likeCampaignsKey);}
    public static DatabaseReference getLogLikeRef() {return FirebaseDatabase.getInstance().getReference().child(logLikeKey);}

    /**
     * The static node groups the vipAccount and isBlocked flags of the account.
     */
    public static DatabaseReference getVipAccountRef() {return getAccountRef().child(staticKey).child(vipAccountKey);}
    public static DatabaseReference getIsBlockedRef() {return getAccountRef().child(staticKey).child(isBlockedKey);}
    public static DatabaseReference getSubscriptionAndroidRef() {return getAccountRef().child(subscriptionAndroidKey);}
    /**
     * Like the other log paths, logView is kept at the root and not under the account.
     */
    public static DatabaseReference getLogViewRef() {return FirebaseDatabase.getInstance().getReference().child(logViewKey);}
}
