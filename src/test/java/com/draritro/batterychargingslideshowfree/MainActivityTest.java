package com.draritro.batterychargingslideshowfree;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.draritro.batterychargingslideshowfree.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void battery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    @Test
    public void launchShowsLevelStatusAndEmptyView() {
        battery(63);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("63", ((TextView) activity.findViewById(R.id.txtBatteryLevel)).getText().toString());
        assertEquals("Moderate", ((TextView) activity.findViewById(R.id.txtBatteryStatus)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewEmpty).getVisibility());
    }
}
