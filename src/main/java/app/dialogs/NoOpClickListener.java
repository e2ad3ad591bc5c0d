/*
 * Dialog button listener that ignores the click and leaves dialog handling unchanged.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which){
        //Do nothing
    }
}
