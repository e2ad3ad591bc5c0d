/*
 * Converts RemoteInput arrays into plain Bundles and maps the non-null action extras by their
 * position in a list. extrasLock is a shared monitor that callers can synchronize on.
 */
package compat.core.app;

import android.app.RemoteInput;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class NotificationCompatUtils {

    /**
     * Nothing in this class locks on it; callers that touch shared extras synchronize on it.
     */
    public static final Object extrasLock = new Object();

    public static Bundle[] toBundleArray(RemoteInput[] remoteInputs) {
        // A null array gives null, and an empty array gives an empty one.
        if (remoteInputs == null) {
            return null;
        }
        Bundle[] bundles = new Bundle[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            Bundle bundle = new Bundle();
            // Each input becomes one bundle keyed by field name, so a reader can rebuild it; null
            // choices or extras are stored as null.
            bundle.putString("resultKey", remoteInputs[i].getResultKey());
            bundle.putCharSequence("label", remoteInputs[i].getLabel());
            bundle.putCharSequenceArray("choices", remoteInputs[i].getChoices());
            bundle.putBoolean("allowFreeFormInput", remoteInputs[i].getAllowFreeFormInput());
            bundle.putBundle("extras", remoteInputs[i].getExtras());
            bundles[i] = bundle;
        }
        return bundles;
    }

    /**
     * The non-null bundles by their index in the list, or null when there are none.
     */
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> actionExtrasList) {
        // Created only when the first non-null bundle appears, so an empty or all-null list
        // returns null. For example, the list [null, b] maps index 1 to b.
        SparseArray<Bundle> map = null;
        // A null list is not accepted, because size() throws.
        for (int i = 0; i < actionExtrasList.size(); i++) {
            Bundle bundle = actionExtrasList.get(i);
            if (bundle != null) {
                if (map == null) {
                    map = new SparseArray<>();
                }
                map.put(i, bundle);
            }
        }
        return map;
    }
}
