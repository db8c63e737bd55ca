// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not served here: only the
// members this app calls. No ad network is reached; no ad is ever loaded or shown.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
