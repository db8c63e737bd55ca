// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not served here: only the
// members this app calls. No ad network is reached; no ad is ever loaded or shown.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
