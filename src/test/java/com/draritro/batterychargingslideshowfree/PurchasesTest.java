/*
 * Checks the in-app billing paths of MainActivity and SettingsActivity against StoreClient, a fake
 * BillingClient that answers synchronously from test-set lists and records what it was asked. Both
 * activities get the same StoreClient right after setup. Outcomes are read from the isappunlocked
 * preference, the recorded SKU query, launch and acknowledge fields, and the latest dialog. The
 * tests cover setup listeners, the buy dialog, purchase updates, and how an unlocked main screen
 * looks.
 */
package com.draritro.batterychargingslideshowfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.actions.PurchaseSetupListener;
import app.actions.SettingsBillingStateListener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.draritro.batterychargingslideshowfree.ui.MainActivity;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.battery.slideshow.model.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {

    /**
     * Product ids the code under test asks for and matches purchases against.
     */
    static final String UNLOCK = "com.example.batterychargingslideshowfree.unlock";
    static final String TIP = "com.example.batterychargingslideshowfree.tip";

    /** The Play Store's answers, given by the test: the owned purchases and the SKU details. */
    static class StoreClient extends BillingClient {
        /**
         * Purchases returned by queryPurchases; tests replace the list before each setup call.
         */
        List<Purchase> owned = new ArrayList<>();
        List<SkuDetails> details = new ArrayList<>();
        /**
         * The SkuDetailsParams from the latest querySkuDetailsAsync call.
         */
        SkuDetailsParams asked;
        /**
         * The BillingFlowParams from the latest launchBillingFlow call; null means no flow was
         * launched since it was last cleared.
         */
        BillingFlowParams launched;
        /**
         * Purchase token from the latest acknowledgePurchase call; the response listener is never
         * called.
         */
        String acknowledged;

        /**
         * Reports a connected, ready client so the code under test goes straight on to its
         * queries.
         */
        public int getConnectionState() { return ConnectionState.CONNECTED; }
        public BillingResult isFeatureSupported(String feature) { return result(0); }
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) { launched = params; return result(0); }
        public Purchase.PurchasesResult queryPurchases(String type) { return new Purchase.PurchasesResult(result(0), owned); }
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) { acknowledged = params.getPurchaseToken(); }
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) { }
        public void endConnection() { }
        public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
        public void queryPurchasesAsync(String type, PurchasesResponseListener l) { }
        /**
         * Records the request and calls the listener at once with OK and the test's details, so
         * the response is handled before this call returns.
         */
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) { asked = params; l.onSkuDetailsResponse(result(0), details); }
        public void startConnection(BillingClientStateListener l) { }
        public boolean isReady() { return true; }
    }

    /**
     * An OK result is code 0; other codes come from BillingResponseCode.
     */
    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * Builds a Purchase from its JSON form with token "token-<sku>", so tests can check which
     * purchase was acknowledged. The state and acknowledged flag come straight from the arguments;
     * the fake never checks the signature.
     */
    static Purchase purchase(String sku, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    /**
     * Reads the unlock flag the code under test writes, with false when it is unset.
     */
    static boolean unlocked() {
        return AppSession.preferences.getBoolean("isappunlocked", false);
    }

    /**
     * A new fake per test, since JUnit builds a new test instance for each test.
     */
    StoreClient store = new StoreClient();
    MainActivity main;
    SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        MainActivityTest.battery(50);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Replaces each activity's client after setup, so every billing call made from here on
        // reaches the fake.
        main.billingClient = store;
        settings.billingClient = store;
        // Index 0 is the tip details and index 1 the unlock details;
        // buyDialogLaunchesTheFlowsOpensTheProPageAndCloses relies on that order.
        store.details = Arrays.asList(new SkuDetails("{\"productId\":\"" + TIP + "\",\"type\":\"inapp\"}"),
                new SkuDetails("{\"productId\":\"" + UNLOCK + "\",\"type\":\"inapp\"}"));
    }

    @Test
    public void setupLocksThenUnlocksOnlyThroughAnOwnedUnlockOrTip() throws Exception {
        // Presetting the flag to true shows that a successful setup whose only owned purchase is
        // some other product sets it back to false.
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        store.owned = Arrays.asList(purchase("com.example.other", 0, true));
        new PurchaseSetupListener(main).onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK));
        assertFalse(unlocked());
        assertEquals("inapp", store.asked.getSkuType());
        // The details query is for inapp products, with the unlock id before the tip id.
        assertEquals(Arrays.asList(UNLOCK, TIP), store.asked.getSkusList());
        assertSame(store.details, main.skuDetails);

        // An owned, unacknowledged tip also unlocks, and the settings listener acknowledges it
        // with its token.
        store.owned = Arrays.asList(purchase(TIP, 0, false));
        new SettingsBillingStateListener(settings).onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK));
        assertTrue(unlocked());
        assertEquals("token-" + TIP, store.acknowledged);
        assertSame(store.details, settings.skuDetailsList);

        // A failed setup leaves the flag as it was, still true here.
        new PurchaseSetupListener(main).onBillingSetupFinished(result(BillingClient.BillingResponseCode.ERROR));
        assertTrue(unlocked());
    }

    /** Opens the buy dialog and taps one of its texts. */
    private Dialog buy(Activity activity, int text) {
        // Each activity has its own showBuyDialog. The latest dialog is taken as the one just
        // shown, and the given text view in it is clicked.
        if (activity == main) main.showBuyDialog(); else settings.showBuyDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(text).performClick();
        return dialog;
    }

    @Test
    public void buyDialogLaunchesTheFlowsOpensTheProPageAndCloses() {
        for (Activity activity : new Activity[]{main, settings}) {
            // Both activities' details are reset on each pass so that each one launches from the
            // shared store list.
            main.skuDetails = store.details;
            settings.skuDetailsList = store.details;
            assertFalse(buy(activity, R.id.txtUnlock).isShowing());
            // Tapping unlock launches a flow whose first zzj() entry is the unlock details at
            // index 1 and closes the dialog; tapping tip uses index 0.
            assertSame(store.details.get(1), store.launched.zzj().get(0));
            buy(activity, R.id.txtTip);
            assertSame(store.details.get(0), store.launched.zzj().get(0));
            buy(activity, R.id.txtBuyProApp);
            Intent page = shadowOf(activity).getNextStartedActivity();
            // The Pro text opens a page whose id query parameter ends with
            // ".batterychargingslideshow".
            assertTrue(page.getData().getQueryParameter("id").endsWith(".batterychargingslideshow"));
            assertFalse(buy(activity, R.id.txtClose).isShowing());
        }
        // With no details loaded, tapping unlock must launch nothing, so launched stays null.
        main.skuDetails = null;
        store.launched = null;
        buy(main, R.id.txtUnlock);
        assertNull(store.launched);
    }

    @Test
    public void purchaseUpdatesUnlockLockAndRestart() throws Exception {
        // An OK update with an unlock purchase in state 0 that is not yet acknowledged sets the
        // flag, acknowledges its token and shows a thank-you dialog.
        main.purchaseListener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Arrays.asList(purchase(UNLOCK, 0, false)));
        assertTrue(unlocked());
        assertEquals("token-" + UNLOCK, store.acknowledged);
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restart runs after the main looper is idled. It starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        store.acknowledged = null;
        // A tip in state 4 neither unlocks nor is acknowledged.
        settings.purchaseListener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Arrays.asList(purchase(TIP, 4, false)));
        assertFalse(unlocked());
        assertNull(store.acknowledged);
        // A tip in state 0 that is already acknowledged unlocks without a second acknowledge.
        settings.purchaseListener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Arrays.asList(purchase(TIP, 0, true)));
        assertTrue(unlocked());
        assertNull(store.acknowledged);

        // Locks again so the next two updates show their own effect.
        AppSession.preferences.edit().putBoolean("isappunlocked", false).commit();
        // USER_CANCELED with a null list leaves the app locked.
        settings.purchaseListener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertFalse(unlocked());
        // ITEM_ALREADY_OWNED with a null list unlocks and shows a dialog.
        main.purchaseListener.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertTrue(unlocked());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unlockedMainScreenHasNoUnlockItemNoAdsAndNoPhotoLimit() throws Exception {
        // The flag is set before the new activity is built, because the menu, the ads and the
        // photo limit are decided from it during setup.
        AppSession.preferences.edit().putBoolean("isappunlocked", true).commit();
        for (int i = 0; i < 8; i++) {
            PhotosTest.savePhoto(PhotosTest.picture("u" + i + ".png").getPath());
        }
        MainActivity unlocked = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.google.android.material.navigation.NavigationView nav = unlocked.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.navUnlock).isVisible());
        assertNull(unlocked.bannerAd);
        assertNull(unlocked.interstitialAd);
        assertEquals(0, ((LinearLayout) unlocked.findViewById(R.id.banner_container)).getChildCount());

        // The result is delivered straight to onActivityResult with request code 102. A ninth
        // photo is accepted here, while PhotosTest shows the same step refused at eight when
        // locked.
        unlocked.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(PhotosTest.picture("ninth.png")));
        assertEquals(9, PhotoItem.getAll().size());
    }
}
