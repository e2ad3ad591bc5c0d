package app.actions;

import com.android.billingclient.api.SkuDetails;
import com.draritro.batterychargingslideshowfree.ui.MainActivity;

import java.util.List;

public class MainSkuDetailsListener implements d.a.a.a.j {
    public final MainActivity mainActivity;

    public MainSkuDetailsListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void a(d.a.a.a.g result, List<SkuDetails> skuDetailsList) {
        if (result.a == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            mainActivity.skuDetails = skuDetailsList;
        }
    }
}
