/*
 * Dialog button handler that only dismisses the dialog; the settings fragment passed to the
 * constructor is neither stored nor used.
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(SettingsActivity.SettingsFragment settingsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
