/*
 * Dialog button handler that saves the int fixed at construction under prefKey and dismisses the
 * dialog. The tapped button does not change what is stored.
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class SaveLevelAndDismissListener implements DialogInterface.OnClickListener {
    public final String prefKey;

    public final int value;

    public SaveLevelAndDismissListener(SettingsActivity.SettingsFragment settingsFragment, String prefKey, int value) {
        this.prefKey = prefKey;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit() is synchronous, so the value is persisted before the dialog goes away.
        AppSession.preferences.edit().putInt(prefKey, value).commit();
        dialog.dismiss();
    }
}
