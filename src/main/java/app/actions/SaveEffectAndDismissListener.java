/*
 * Saves the chosen slideshow effect when a dialog button is clicked, then closes the dialog. It
 * stores the index under the given key and the matching name under "currentEffectName".
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class SaveEffectAndDismissListener implements DialogInterface.OnClickListener{
    public final String prefKey;
    public final int effectIndex;
    public final String[] effectNames;
    public SaveEffectAndDismissListener(SettingsActivity.SettingsFragment settingsFragment, String prefKey, int effectIndex, String[] effectNames){
        this.prefKey = prefKey;
        this.effectIndex = effectIndex;
        this.effectNames = effectNames;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        // This index is committed before the name lookup, so an index outside effectNames still
        // saves it and then throws.
        AppSession.preferences.edit().putInt(prefKey, effectIndex).commit();

        // This is a separate edit and commit, so the two values are not written together.
        AppSession.preferences.edit().putString("currentEffectName", effectNames[effectIndex]).commit();
        dialog.dismiss();
    }
}
