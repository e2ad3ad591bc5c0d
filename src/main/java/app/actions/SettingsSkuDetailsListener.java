/*
 * Receives the product details answer and stores the list in SettingsActivity's skuDetailsList
 * field, but only when the query succeeded with at least one item.
 */
package app.actions;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

import java.util.List;

public class SettingsSkuDetailsListener implements SkuDetailsResponseListener {
    public final SettingsActivity settingsActivity;

    public SettingsSkuDetailsListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        // An error, null or empty answer keeps whatever list the activity already had.
        if (result.getResponseCode() == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            settingsActivity.skuDetailsList = skuDetailsList;
        }
    }
}
