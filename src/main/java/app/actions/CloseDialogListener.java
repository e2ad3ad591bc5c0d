/*
 * Dismisses the dialog on any button press and ignores which button it was; the fragment argument
 * is discarded.
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class CloseDialogListener implements DialogInterface.OnClickListener {
    public CloseDialogListener(SettingsActivity.SettingsFragment settingsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
