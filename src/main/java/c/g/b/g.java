package c.g.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import app.core.util.AppUtils;

import com.draritro.batterychargingslideshowfree.AppSession;
import com.draritro.batterychargingslideshowfree.R;

/**
 * App-wide helpers: the unlock state, picture paths, the store page, the licences and feedback.
 */
public class g {

    /**
     * True once the app is unlocked; every unlock path writes "isappunlocked".
     */
    public static boolean e0() {
        return AppSession.preferences.getBoolean("isappunlocked", false);
    }

    /**
     * The file path of a chosen picture: a file: Uri's path, a content: Uri's MediaStore DATA column.
     */
    public static String getPicturePath(Context context, Uri uri) {
        // A file: Uri already holds the path. uri must not be null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The result is null when the provider returns no cursor or no row. getColumnIndexOrThrow
        // throws if the DATA column is missing.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Opens this app's own store page.
     */
    public static void openStorePage(Context context) {
        // The package name comes from the context, so this is always the running app's own page.
        AppUtils.openAppPage(context.getPackageName(), context);
    }

    /**
     * Lists the open-source libraries that the app ships.
     */
    public static void showLicences(Activity activity) {
        // The items have no listener, so tapping one only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Open-source licenses")
                .setItems(new String[]{
                        "AndroidX and Material Components - Apache License 2.0",
                        "Glide - BSD, part MIT and Apache License 2.0",
                        "KenBurnsView - Apache License 2.0",
                        "WaveView - Apache License 2.0"}, null)
                .setPositiveButton("ok", null)
                .show();
    }

    /**
     * Starts a feedback e-mail with the app name as its subject.
     */
    public static void sendFeedback(Activity activity) {
        // A bare mailto: limits the chooser to e-mail apps and leaves the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, "Send feedback"));
    }
}
