/* Stand-in for the in-app billing library's BillingProcessor: nobody pays here, so nothing is bought. */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class Billing {
    private static final Set<String> purchased = new HashSet<>();
    private final BillingHandler handler;
    private boolean initialized;

    public interface BillingHandler {
        void onProductPurchased(String productId, PurchaseDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private Billing(BillingHandler handler) {
        this.handler = handler;
    }

    public static boolean isAvailable(Context context) {
        return true;
    }

    public static Billing create(Context context, String licenseKey, String merchantId, BillingHandler handler) {
        return new Billing(handler);
    }

    // For tests only: marks a product bought (or not); nothing in the app calls it.
    public static void setPurchased(String productId, boolean bought) {
        if (bought) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
    }

    public void initialize() {
        initialized = true;
        handler.onBillingInitialized();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean loadOwnedPurchases() {
        return true;
    }

    public boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    public boolean isValid(PurchaseDetails details) {
        return purchased.contains(details.productId);
    }

    public boolean isOneTimePurchaseSupported() {
        return true;
    }

    /**
     * Unlike the library's BillingProcessor, which starts a Google Play purchase flow, this stub
     * reports billing error 1 at once with no Throwable, so no product is ever bought.
     */
    public void purchase(Activity activity, String productId) {
        handler.onBillingError(1, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        initialized = false;
    }
}
