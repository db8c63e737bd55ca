// Stand-in for the Google Mobile Ads SDK, which is an ad service and is not served here: only the
// members this app calls. No ad network is reached; no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Takes its place in the layout and stays empty. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
