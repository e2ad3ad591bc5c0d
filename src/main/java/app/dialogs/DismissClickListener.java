package app.dialogs;

import android.view.View;

import c.b.c.i;

/**
 * Button click handler that dismisses the dialog passed to the constructor.
 */
public final class DismissClickListener implements View.OnClickListener{
    public final i dialog;
    public DismissClickListener(i dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
