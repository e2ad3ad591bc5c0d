/*
 * Shows MainActivity's interstitial ad as soon as it finishes loading. Every other callback,
 * including load errors, does nothing, so a failed load shows nothing.
 */
package app.actions;

import com.draritro.batterychargingslideshowfree.ui.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class AdLoadListener implements InterstitialAdListener {
    public final MainActivity mainActivity;

    public AdLoadListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The Ad argument is unused; this shows whatever ad the activity's interstitialAd field
        // holds.
        mainActivity.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
