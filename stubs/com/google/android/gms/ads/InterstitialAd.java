// Stand-in for Google Mobile Ads' InterstitialAd: no network; a load is ready at once and a show uses it up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
	mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
	mLoaded = true;
    }

    public boolean isLoaded() {
	return mLoaded;
    }

    /**
     * Only a log line is written, where the real ad shows a full screen.
     */
    public void show() {
	Log.i("Ads", "full-page ad " + mAdUnitId);
	mLoaded = false;
    }
}
