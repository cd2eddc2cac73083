package cvu.development.kiss.ThirdParty.inappbilling.util;

import android.app.Activity;

/**
 * Billing stand-in for the store's helper: every purchase ends unpaid unless a test calls setPaysForTests
 */
public class IabHelper {

    private boolean _Pays;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public void setPaysForTests(boolean pays) {
        _Pays = pays;
    }

    public boolean subscriptionsSupported() {
        return true;
    }

    public void flagEndAsync() {
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) {
        // Reports at once, unlike the store helper, which answers after its purchase screen.
        listener.onIabPurchaseFinished(new IabResult(_Pays), _Pays ? new Purchase(sku, payload) : null);
    }
}
