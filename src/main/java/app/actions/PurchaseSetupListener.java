/*
 * Runs when MainActivity's billing client finishes connecting. It recomputes the "isappunlocked"
 * preference from the owned in-app purchases and passes each matching purchase to
 * MainActivity.handlePurchase. It then asks for details of the unlock and tip products, and the
 * answer arrives later in MainSkuDetailsListener. A non-OK setup result or a disconnect changes
 * nothing.
 */
package app.actions;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSetupListener implements BillingClientStateListener {
    public final MainActivity mainActivity;

    public PurchaseSetupListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // 0 is the billing library's OK response code; any other result skips both the purchase
        // check and the details query.
        if (billingResult.getResponseCode() == 0) {
            MainActivity activity = mainActivity;
            // The flag is cleared first, so it ends true only if the purchases returned now
            // include a matching product.
            AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();
            List<Purchase> purchases = activity.billingClient.queryPurchases("inapp").getPurchasesList();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // Owning either product, the tip or the unlock, is enough to set the flag;
                    // purchases of any other product are skipped.
                    if (!purchase.getSkus().contains("com.example.batterychargingslideshowfree.tip")
                            && !purchase.getSkus().contains("com.example.batterychargingslideshowfree.unlock")) {
                        continue;
                    }
                    AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
                    // Called once for each matching purchase, after the flag is already committed
                    // as true.
                    activity.handlePurchase(purchase);
                }
            }

            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("com.example.batterychargingslideshowfree.unlock");
            skuList.add("com.example.batterychargingslideshowfree.tip");
            ArrayList<String> skus = new ArrayList<>(skuList);
            BillingClient billingClient = mainActivity.billingClient;
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setType("inapp");
            params.setSkusList(skus);
            // The query runs asynchronously, so skuDetails on the activity is still unset when
            // this method returns.
            billingClient.querySkuDetailsAsync(params.build(), new MainSkuDetailsListener(mainActivity));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
