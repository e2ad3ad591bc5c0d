package app.actions;

import com.android.billingclient.api.Purchase;
import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSetupListener implements d.a.a.a.e {
    public final MainActivity mainActivity;

    public PurchaseSetupListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void b(d.a.a.a.g billingResult) {
        if (billingResult.a == 0) {
            MainActivity activity = mainActivity;
            AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();
            List<Purchase> purchases = activity.billingClient.c("inapp").a;
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (!purchase.b().equals("com.example.batterychargingslideshowfree.tip")
                            && !purchase.b().equals("com.example.batterychargingslideshowfree.unlock")) {
                        continue;
                    }
                    AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
                    activity.handlePurchase(purchase);
                }
            }

            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("com.example.batterychargingslideshowfree.unlock");
            skuList.add("com.example.batterychargingslideshowfree.tip");
            ArrayList<String> skus = new ArrayList<>(skuList);
            d.a.a.a.c_2 billingClient = mainActivity.billingClient;
            d.a.a.a.i params = new d.a.a.a.i();
            params.a = "inapp";
            params.b = skus;
            billingClient.d(params, new MainSkuDetailsListener(mainActivity));
        }
    }

    @Override
    public void a() {

    }
}
