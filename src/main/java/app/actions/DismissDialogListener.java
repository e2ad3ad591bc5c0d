/*
 * Closes the dialog whichever button was pressed; the constructor takes the settings fragment but
 * keeps no reference to it.
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(SettingsActivity.SettingsFragment settingsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
