/*
 * Writes the tapped item's index to prefKey on each tap and keeps the dialog open; the fragment
 * parameter goes unused.
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class SaveSelectionListener implements DialogInterface.OnClickListener {
    public final String prefKey;

    public SaveSelectionListener(SettingsActivity.SettingsFragment settingsFragment, String prefKey) {
        this.prefKey = prefKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is stored as is; for example, the fourth entry stores 3.
        AppSession.preferences.edit().putInt(prefKey, which).commit();
    }
}
