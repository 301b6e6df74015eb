// Stand-in for Google Mobile Ads' AdView: no network; the banner is a plain box that shows the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String mAdUnitId;

    public AdView(Context context) {
	super(context);
	setGravity(Gravity.CENTER);
	setBackgroundColor(Color.LTGRAY);
	setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
	float density = getResources().getDisplayMetrics().density;
	setMinimumWidth((int) (adSize.width * density));
	setMinimumHeight((int) (adSize.height * density));
    }

    public void setAdUnitId(String adUnitId) {
	mAdUnitId = adUnitId;
    }

    /**
     * The request is ignored and the text is set at once, while the real AdView fetches an ad.
     */
    public void loadAd(AdRequest request) {
	setText("Ad");
    }
}
