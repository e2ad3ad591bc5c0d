/*
 * Builds one AnimatorSet that drives a WaveView's wave shift, water level and wave amplitude at
 * the same time. The set is only built here, so callers must start animatorSet themselves. Because
 * two of its animators repeat forever, the set never finishes and must be cancelled.
 */
package app.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;

public class WaveAnimator {

    public AnimatorSet animatorSet;
    public WaveView waveView;
    /**
     * finalWaterLevel is the waterLevelRatio value reached at the end of the rise, which starts
     * from 0.
     */
    public WaveAnimator(WaveView waveView, float finalWaterLevel){
        this.waveView = waveView;
        ArrayList<Animator> animatorList = new ArrayList<>();

        // horizontal animation.
        // wave waves infinitely.
        ObjectAnimator waterWaveAnimator = ObjectAnimator.ofFloat(this.waveView, "waveShiftRatio", 0f, 1f);
        // ObjectAnimator finds setWaveShiftRatio on WaveView by the property name, so renaming
        // that property breaks the animation.
        waterWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // A linear shift from 0 to 1 each second, repeated, gives a steady scrolling wave.
        waterWaveAnimator.setDuration(1000);
        waterWaveAnimator.setInterpolator(new LinearInterpolator());
        animatorList.add(waterWaveAnimator);

        // vertical animation.
        // water level increases from 0 to finalWaterLevel
        ObjectAnimator waterLevelAnimator = ObjectAnimator.ofFloat(this.waveView, "waterLevelRatio", 0f, finalWaterLevel);
        // This animator does not repeat. It rises over 10 seconds, slowing near the end, then
        // holds at finalWaterLevel.
        waterLevelAnimator.setDuration(10000);
        waterLevelAnimator.setInterpolator(new DecelerateInterpolator());
        animatorList.add(waterLevelAnimator);

        // amplitude animation.
        // wave grows big then grows small, repeatedly
        ObjectAnimator amplitudeAnimator = ObjectAnimator.ofFloat(this.waveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE runs 0.0001 to 0.05 in 5 seconds and then back again, so one full swell takes 10
        // seconds.
        amplitudeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnimator.setDuration(5000);
        amplitudeAnimator.setInterpolator(new LinearInterpolator());
        animatorList.add(amplitudeAnimator);

        animatorSet = new AnimatorSet();
        // All three animators start together when the set starts.
        animatorSet.playTogether(animatorList);
    }
}
