/*
 * Gathers once, in the constructor, what the promo code claim needs: the activity, its package
 * manager and whether each of two Redeemer packages is installed. UnlockCountdownTimer reads the
 * static feature names and advances the shared featureIndex, adding one dialog row per name.
 * ClaimDialogAction takes the activity from here to restart the app.
 */
package app.battery.slideshow;

import android.content.pm.PackageManager;

import com.draritro.batterychargingslideshowfree.ui.MainActivity;

/**
 * Holds what the promo code claim needs: the activity, whether a Redeemer app is installed, and
 * the features that the claim unlocks.
 */
public class PromoClaimHandler {

    /**
     * Row texts in the order they appear; UnlockCountdownTimer puts a check mark before each one.
     */
    public static String[] features = {
            "No ads",
            "More than eight photos",
            "All slide effects",
            "Slide duration",
            "Image order"};
    /**
     * The next feature to list. It is static, so its value is shared by every handler and timer
     * instance, not reset per dialog.
     */
    public static int featureIndex = 0;

    public final MainActivity activity;
    public final PackageManager packageManager;
    public final boolean redeemerFreeInstalled;
    public final boolean redeemerProInstalled;

    public PromoClaimHandler(MainActivity activity) {
        this.activity = activity;
        this.packageManager = activity.getPackageManager();
        this.redeemerFreeInstalled = isInstalled("com.sampledev.redeemerfree");
        this.redeemerProInstalled = isInstalled("com.sampledev.RedeemerPro");
    }

    /**
     * Finding the package info means the package is installed, and NameNotFoundException means it
     * is absent; flags 0 asks for no extra details.
     */
    private boolean isInstalled(String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
