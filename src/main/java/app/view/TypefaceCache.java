/*
 * Static name-to-Typeface map that the whole app can use to share loaded typefaces.
 */
package app.view;

import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache{

    public static HashMap<String, Typeface> typefaces = new HashMap<>();
}
