/*
 * Handles a tap in the effect list dialog, where the tapped index decides whether the choice is
 * saved at once or held behind the buy dialog. A saved choice writes two preferences: the index
 * under prefKey and the matching entry of effectNames under "currentEffectName".
 */
package app.actions;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.ui.SettingsActivity;

public class EffectChoiceListener implements DialogInterface.OnClickListener {
    public final String[] effectNames;
    public final SettingsActivity.SettingsFragment fragment;
    public final String prefKey;

    public EffectChoiceListener(SettingsActivity.SettingsFragment fragment, String prefKey, String[] effectNames) {
        this.fragment = fragment;
        this.prefKey = prefKey;
        this.effectNames = effectNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // effects past the fifth require the unlocked app
        if (which > 4) {
            // When c.g.b.g.e0() is false, index 5 or higher opens SettingsActivity's buy dialog
            // instead of saving, and this is the only path that dismisses the dialog.
            if (!c.g.b.g.e0()) {
                ((SettingsActivity) fragment.getActivity()).showBuyDialog();
                dialog.dismiss();
            } else {
                savePrefAndEffect(which);
            }
        } else {
            savePrefAndEffect(which);
        }
    }

    private void savePrefAndEffect(int which) {
        // which must be a valid index into effectNames; for example, tapping the third item stores
        // 2 and effectNames[2].
        AppSession.preferences.edit().putInt(prefKey, which).commit();
        AppSession.preferences.edit().putString("currentEffectName", effectNames[which]).commit();
    }
}
