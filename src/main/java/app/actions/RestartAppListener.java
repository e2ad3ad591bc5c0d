/*
 * Dialog button handler that relaunches the app from its launcher intent, using MainActivity as
 * the context.
 */
package app.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draritro.batterychargingslideshowfree.ui.MainActivity;

public class RestartAppListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;

    public RestartAppListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = mainActivity;
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP closes the activities stacked above an existing instance of the launch
        // activity, and NEW_TASK lets the launch intent start from a plain context.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mStartActivity);
    }
}
