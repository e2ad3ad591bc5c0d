/*
 * Dismisses the dialog on click; the fragment handed to the constructor is ignored.
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class HideDialogListener implements DialogInterface.OnClickListener {
    public HideDialogListener(SettingsActivity.SettingsFragment settingsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
