// Stand-in for the Play Billing Library 1.x Purchase (billing service, 1.x not served). The stand-in
// client reports no purchases, so none is ever made.
package com.android.billingclient.api;

public class Purchase {
    private Purchase() {
    }
}
