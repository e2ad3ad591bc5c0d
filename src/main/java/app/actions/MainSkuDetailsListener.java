/*
 * Receives the result of the product details query and hands the list to MainActivity's skuDetails
 * field when the query succeeded.
 */
package app.actions;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.draritro.batterychargingslideshowfree.ui.MainActivity;

import java.util.List;

public class MainSkuDetailsListener implements SkuDetailsResponseListener {
    public final MainActivity mainActivity;

    public MainSkuDetailsListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        // A failed, null or empty response leaves any earlier list in place rather than clearing
        // it.
        if (result.getResponseCode() == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            mainActivity.skuDetails = skuDetailsList;
        }
    }
}
