/*
 * Fills the claim dialog's feature layout with one row per CountDownTimer tick, taking names from
 * PromoClaimHandler.features at the shared static featureIndex. Ticks after the list runs out add
 * nothing. onFinish adds any rows the ticks did not reach, so a countdown too short for the list
 * still ends with every feature shown.
 */
package app.battery.slideshow;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draritro.batterychargingslideshowfree.widgets.CustomTextView;

/**
 * Lists the unlocked features in the claim dialog, one more row each tick.
 */
public class UnlockCountdownTimer extends CountDownTimer {

    public final PromoClaimHandler handler;
    public final LinearLayout featureLayout;

    public UnlockCountdownTimer(PromoClaimHandler handler, long millisInFuture, long countDownInterval, LinearLayout featureLayout) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
        this.featureLayout = featureLayout;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This guard stops later ticks from reading past the array once all rows are in.
        if (PromoClaimHandler.featureIndex < PromoClaimHandler.features.length) {
            TextView row = new CustomTextView(handler.activity);
            // The post-increment reads the current name and then advances; for example, index 2
            // adds the "All slide effects" row and leaves the index at 3.
            row.setText("\u2713 " + PromoClaimHandler.features[PromoClaimHandler.featureIndex++]);
            featureLayout.addView(row);
        }
    }

    @Override
    public void onFinish() {
        // Calls onTick directly; each call raises featureIndex by one, so the loop stops once the
        // index reaches features.length.
        while (PromoClaimHandler.featureIndex < PromoClaimHandler.features.length) {
            onTick(0);
        }
    }
}
