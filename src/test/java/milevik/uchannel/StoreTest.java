/*
 * Drives MuaHangActivity against the billing object returned by TestHost.billing(), where
 * purchases are set by SKU, order id, token and owner uid. buy taps a button and, when a purchase
 * screen was started for result, hands its own intent back as RESULT_OK. The tests then read the
 * records under verifyPurchaseAndroidNew and the account's coin and VIP fields. @After signs out,
 * clears the database root and resets MyChannelApplication.isReady, which the VIP purchase sets to
 * true.
 */
package milevik.uchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import milevik.uchannel.model.LogPurchase;

/** The store: prices, purchases refused and rewarded; the billing helper without a billing service. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        // Clearing the root and isReady keeps purchase logs, coins and the VIP ready flag from one
        // test out of the next.
        TestHost.db("").removeValue();
        MyChannelApplication.isReady = false;
    }

    private static MuaHangActivity openStore() {
        MuaHangActivity store = Robolectric.buildActivity(MuaHangActivity.class).setup().get();
        TestHost.idle();
        return store;
    }

    /** Taps a buy button and, when the store's purchase screen opens, returns its answer to the app. */
    private static void buy(MuaHangActivity store, int button) {
        store.findViewById(button).performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(store).getNextStartedActivityForResult();
        if (purchase != null) {
            shadowOf(store).receiveResult(purchase.intent, Activity.RESULT_OK, purchase.intent);
        }
        TestHost.idle();
    }

    @Test
    public void showsPricesRefusesUnpaidPurchaseThenRewardsBoughtCoinsAndVip() {
        String uid = TestHost.signIn("alice@gmail.com");
        PlayStoreBillingStandIn playStore = TestHost.billing();
        MuaHangActivity store = openStore();
        assertEquals("$0.99", ((TextView) store.findViewById(R.id.btn_buy_mini)).getText().toString());
        assertEquals("$1.99", ((TextView) store.findViewById(R.id.btn_vip_weekly)).getText().toString());

        // No purchase is set yet, so even a RESULT_OK answer is refused with the error toast, and
        // nothing is written to verifyPurchaseAndroidNew.
        buy(store, R.id.btn_buy_mini);
        assertEquals("Purchase error, Please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(TestHost.snapshot("verifyPurchaseAndroidNew").exists());

        // Once a mini-package purchase owned by uid exists, the same tap logs one record with 1000
        // coins and credits subCoin with 1000.
        playStore.setPurchase("uchannel.minipackage", "GPA.3300-0001", "token-1", uid);
        buy(store, R.id.btn_buy_mini);
        LogPurchase paid = TestHost.snapshot("verifyPurchaseAndroidNew").getChildren().iterator().next().getValue(LogPurchase.class);
        assertEquals(uid, paid.uid);
        assertEquals("uchannel.minipackage", paid.sku);
        assertEquals("GPA.3300-0001", paid.orderId);
        assertEquals("token-1", paid.token);
        assertEquals(1000L, paid.coin);
        assertEquals(1000L, TestHost.value("account/" + uid + "/userdata/subCoin"));

        // The weekly VIP purchase sets static/vipAccount to true, stores its record with token-2
        // under subscriptionAndroid and turns isReady on.
        playStore.setPurchase("uchannel.vipweekly", "GPA.3300-0002", "token-2", uid);
        buy(store, R.id.btn_vip_weekly);
        assertTrue(MyChannelApplication.isReady);
        assertEquals(true, TestHost.value("account/" + uid + "/static/vipAccount"));
        assertEquals("token-2", TestHost.snapshot("account/" + uid + "/subscriptionAndroid").getValue(LogPurchase.class).token);
    }

    @Test
    public void paysOnlyOwnCoinPackageLeftUnconsumedWhenStoreOpens() {
        String uid = TestHost.signIn("alice@gmail.com");
        PlayStoreBillingStandIn playStore = TestHost.billing();
        playStore.setPurchase("uchannel.minipackage", "GPA.3300-0004", "token-4", "bob_gmail_com");
        playStore.setPurchase("uchannel.smallpackage", "GPA.3300-0003", "token-3", uid);
        openStore();
        Iterator<DataSnapshot> paid = TestHost.snapshot("verifyPurchaseAndroidNew").getChildren().iterator();
        assertEquals(3000L, paid.next().getValue(LogPurchase.class).coin);
        assertFalse(paid.hasNext());
        assertEquals(3000L, TestHost.value("account/" + uid + "/userdata/subCoin"));
    }

    @Test
    public void refusesPurchaseWhenBillingUnavailable() {
        TestHost.signIn("alice@gmail.com");
        MuaHangActivity store = openStore();
        buy(store, R.id.btn_buy_mini);
        assertEquals(store.getString(R.string.mua_that_bai), ShadowToast.getTextOfLatestToast());
    }
}
