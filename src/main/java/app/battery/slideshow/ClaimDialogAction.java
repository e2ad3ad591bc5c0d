package app.battery.slideshow;

import android.content.DialogInterface;

import app.actions.RestartAppListener;

/**
 * The claim dialog's Done button: restarts the app so that the unlock takes effect.
 */
public class ClaimDialogAction implements DialogInterface.OnClickListener {

    public final PromoClaimHandler handler;

    public ClaimDialogAction(PromoClaimHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hands over to RestartAppListener with the claim's activity, passing the dialog and the
        // button index on unchanged.
        new RestartAppListener(handler.activity).onClick(dialog, which);
    }
}
