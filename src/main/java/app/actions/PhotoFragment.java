/*
 * Builds one slideshow page that shows an image and the battery state read once in onViewCreated.
 * The level and charging status come from the sticky battery broadcast and appear as a number, a
 * status word and a circular wave. Shared preferences in AppSession decide whether the wave shows,
 * where it sits and whether the Ken Burns zoom moves. The image path arrives in the fragment
 * arguments under "imagePath" and loads into the zoom view with a cross-fade.
 */
package app.actions;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.draritro.batterychargingslideshowfree.R;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.gelitenight.waveview.library.WaveView;

import app.view.WaveAnimator;

import java.io.File;

public class PhotoFragment extends Fragment {

    /**
     * Stays empty unless the arguments supply a path.
     */
    public String imagePath = "";
    public TextView statusText, levelText;
    public FrameLayout frameView, levelFrameView;
    public WaveView waveView;
    public WaveAnimator waveHelper;
    public int batteryLevel;
    public KenBurnsView kenBurnsView;
    public boolean isCharging;
    /**
     * Border color; onViewCreated replaces it before the second setBorder call, so this starting
     * value reaches only the first call.
     */
    public int waveColor = Color.parseColor("#44FFFFFF");
    public int waveAmplitude = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.photo_fragment, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity context = getActivity();

        frameView = view.findViewById(R.id.viewFrameView);
        levelFrameView = view.findViewById(R.id.viewFrameViewBatteryLevel);
        kenBurnsView = view.findViewById(R.id.image);
        statusText = view.findViewById(R.id.txtBatteryStatus);
        levelText = view.findViewById(R.id.txtBatteryLevel);
        waveView = view.findViewById(R.id.wave);
        // A ratio of 1.0 is the full height of the circle.
        waveView.setWaterLevelRatio(1.0f);
        waveView.setBorder(waveAmplitude, waveColor);
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setWaveColor(Color.parseColor("#40b7d28d"), Color.parseColor("#80b7d28d"));
        waveColor = Color.parseColor("#B0b7d28d");
        waveView.setBorder(waveAmplitude, waveColor);

        // Registering a null receiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED intent, so the state is read with no receiver to unregister.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_LEVEL is used without dividing by EXTRA_SCALE, so the text and wave treat it as a
        // 0–100 value; -1 means the extra was absent.
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // FULL counts as charging, so a full device still on power shows "Charging" below.
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        levelText.setText("" + batteryLevel);
        // Example: level 64 gives a progress of 0.64 for the wave animator.
        float progress = ((float) batteryLevel / 100);
        waveHelper = new WaveAnimator(waveView, progress);

        if (AppSession.preferences.getBoolean(getString(R.string.key_show_wave), true)) {
            waveView.setVisibility(View.VISIBLE);
            frameView.setVisibility(View.VISIBLE);
            levelFrameView.setVisibility(View.VISIBLE);

            // The animator set starts only when the wave is shown and the set exists.
            waveHelper.waveView.setShowWave(true);
            AnimatorSet animatorSet = waveHelper.animatorSet;
            if (animatorSet != null) {
                animatorSet.start();
            }

            // The cast needs the frame's parent to be a RelativeLayout, and the same params object
            // goes to both frames, so they end up placed identically.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    frameView.getLayoutParams();
            // Position 0 pins both frames to the bottom with a 120 px margin and 1 pins them to
            // the top with 100 px; any other value keeps the layout's own placement.
            int position = AppSession.preferences.getInt(getString(R.string.key_wave_position), 0);

            switch (position) {
                case 0:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.bottomMargin = 120;
                    frameView.setLayoutParams(params);
                    levelFrameView.setLayoutParams(params);
                    break;
                case 1:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.topMargin = 100;
                    frameView.setLayoutParams(params);
                    levelFrameView.setLayoutParams(params);
                    break;
            }
        } else {
            waveView.setVisibility(View.GONE);
            frameView.setVisibility(View.GONE);
            levelFrameView.setVisibility(View.GONE);

        }

        // With no arguments, no image loads and imagePath stays empty.
        Bundle args = getArguments();
        if (args != null) {
            imagePath = args.getString("imagePath", "");
            File file = new File(imagePath);

            // Glide decodes the file off the main thread and sets it on the zoom view with a 500
            // ms cross-fade.
            RequestBuilder<Drawable> transition = Glide.with(kenBurnsView)
                    .load(file);
            transition.transition(DrawableTransitionOptions.withCrossFade(500));
            transition.into(kenBurnsView);
        }

        // Ranges are checked in order and the first match wins, so 75 reads "Moderate", 20 reads
        // "Draining", 100 reaches "Fully Charged", and -1 falls to "Critically Low".
        if (batteryLevel >= 50 && batteryLevel <= 75) {
            statusText.setText("Moderate");
        } else if (batteryLevel >= 75 && batteryLevel <= 99) {
            statusText.setText("GOOD");
        } else if (batteryLevel >= 20 && batteryLevel <= 49) {
            statusText.setText("Draining");
        } else if (batteryLevel >= 10 && batteryLevel <= 20) {
            statusText.setText("LOW");
        } else if (batteryLevel < 10) {
            statusText.setText("Critically Low, Please Charge the Device!");
        } else if (batteryLevel == 100) {
            statusText.setText("Fully Charged");
        }

        // Charging overrides whichever level text was set above.
        if (isCharging) {
            statusText.setText("Charging");
        }

        // Both branches call resume(); when zoom is off, the view is then paused, so the image
        // holds still.
        if (AppSession.preferences.getBoolean(getString(R.string.key_show_zoom_effect), true)) {
            kenBurnsView.resume();
        } else {
            kenBurnsView.resume();
            kenBurnsView.pause();
        }
    }

}
