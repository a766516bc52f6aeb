// Stand-in for the in-app billing helper that talks to the Play store's billing service, which is
// not here. It always answers unpaid: setup succeeds, the inventory holds no purchase, and a
// purchase flow ends with a failed result saying no purchase was made. Listeners run at once.
package com.beldato.fitness.wodbox.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
    static final int OK = 0, NO_BILLING = 1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private boolean debugLog;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void log(String message) {
        if (debugLog) {
            Log.d("IabHelper", message);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        log("Setup: no billing service here; answering unpaid.");
        listener.onIabSetupFinished(new IabResult(OK, "Billing stand-in ready"));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(OK, "No products owned"),
                new Inventory());
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        log("Purchase of " + sku + " asked; no billing service here.");
        listener.onIabPurchaseFinished(new IabResult(NO_BILLING,
                "No purchase was made: billing is not available"), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
