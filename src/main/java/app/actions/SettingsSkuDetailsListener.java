package app.actions;

import com.android.billingclient.api.SkuDetails;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

import java.util.List;

public class SettingsSkuDetailsListener implements d.a.a.a.j {
    public final SettingsActivity settingsActivity;

    public SettingsSkuDetailsListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void a(d.a.a.a.g result, List<SkuDetails> skuDetailsList) {
        if (result.a == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            settingsActivity.skuDetailsList = skuDetailsList;
        }
    }
}
