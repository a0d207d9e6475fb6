/*
 * Stand-in for the legacy AdMob ads SDK (com.google.ads), which no registry here serves: the
 * ad view is an empty view and loads nothing. Only the members the app calls.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
