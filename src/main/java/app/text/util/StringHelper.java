/*
 * Joins two strings, or a string and a Uri's string form, by plain concatenation; a null argument
 * becomes "null".
 */
package app.text.util;

import android.net.Uri;

public class StringHelper {

    public static String concatUri(String text, Uri uri) {
        return text + uri;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }
}
