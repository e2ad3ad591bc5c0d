/*
 * Holds an app-wide static NotificationManager, which stays null until some code assigns it.
 */
package app.dialogs;

import android.app.NotificationManager;
import android.content.ContextWrapper;

public class NotificationContextWrapper extends ContextWrapper {

    protected NotificationContextWrapper() {
        super(null);
    }

    public static NotificationManager notificationManager = null;


}
