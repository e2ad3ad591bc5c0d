// Stand-in for the Audience Network ads SDK, which is not served here: the app's calls run,
// and no ad is ever served.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing, unlike the SDK, which initializes itself here.
     */
    public static void initialize(Context context) {
    }
}
