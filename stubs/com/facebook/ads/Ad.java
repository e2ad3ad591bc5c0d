// Stand-in for the Audience Network ads SDK, which is not served here.
package com.facebook.ads;

public interface Ad {
}
