// Stand-in for the Audience Network ads SDK, which is not served here.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
