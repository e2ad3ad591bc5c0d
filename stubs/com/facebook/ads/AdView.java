// Stand-in for the Audience Network ads SDK, which is not served here: an empty banner container
// whose load never serves an ad, so it takes no room of its own.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing, unlike the SDK, which fetches a banner here.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
