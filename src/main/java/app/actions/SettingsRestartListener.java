/*
 * Dialog button handler that restarts the app by starting its launcher intent from
 * SettingsActivity.
 */
package app.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class SettingsRestartListener implements DialogInterface.OnClickListener {
    public final SettingsActivity settingsActivity;

    public SettingsRestartListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = settingsActivity;
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP drops the activities stacked above an existing instance of the launch
        // activity, and NEW_TASK starts it in its own task where needed.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mStartActivity);
    }
}
