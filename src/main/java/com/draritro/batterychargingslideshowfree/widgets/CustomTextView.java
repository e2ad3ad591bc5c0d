package com.draritro.batterychargingslideshowfree.widgets;

import android.content.Context;
import android.widget.TextView;

/**
 * The text rows of the promo claim dialog.
 */
public class CustomTextView extends TextView {
    /**
     * Only this code constructor exists, so the view cannot be inflated from XML.
     */
    public CustomTextView(Context context) {
        super(context);
    }
}
