/*
 * Subclasses call these helpers from their own screens. The permission requests hand their request
 * code back through the activity's permission result callback. adMobAdd adds a banner to a given
 * RelativeLayout and creates or reloads one full-page ad held in a static field. showFullPage
 * shows that ad only once it has loaded.
 */
package com.solvonex.apps.tattoo.camera;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Parent of every screen: runtime permission requests, the banner ad and the full-page ad.
 */
public class BaseActivity extends Activity {

    public static final int GALLERY_REQUEST_PERMISSION = 1;
    public static final int CAMERA_REQUEST_PERMISSION = 2;
    /**
     * Created by the home screen and shared, so every later screen can show it on its way out.
     */
    private static InterstitialAd mFullPageAd;

    public void requestGalleryPermission(int requestCode) {
	ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
		requestCode);
    }

    public void requestCameraPermission(int requestCode) {
	ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, requestCode);
    }

    public void adMobAdd(int bannerIdRes, int bannerLayoutId, int fullPageIdRes, boolean loadFullPage,
	    boolean showBanner) {
	// Same as the six-argument form with reloadFullPage false.
	adMobAdd(bannerIdRes, bannerLayoutId, fullPageIdRes, loadFullPage, showBanner, false);
    }

    /**
     * loadFullPage creates and loads the shared full-page ad; reloadFullPage loads a fresh one into
     * it, because the one loaded before has been shown on the way in.
     */
    public void adMobAdd(int bannerIdRes, int bannerLayoutId, int fullPageIdRes, boolean loadFullPage,
	    boolean showBanner, boolean reloadFullPage) {
	if (showBanner) {
	    AdView banner = new AdView(this);
	    banner.setAdSize(AdSize.BANNER);
	    banner.setAdUnitId(getString(bannerIdRes));
	    ((RelativeLayout) findViewById(bannerLayoutId)).addView(banner);
	    banner.loadAd(new AdRequest.Builder().build());
	}
	if (loadFullPage) {
	    // Built on the application context, so the static ad is tied to no single screen.
	    mFullPageAd = new InterstitialAd(getApplicationContext());
	    mFullPageAd.setAdUnitId(getString(fullPageIdRes));
	}
	// A reload requested before any screen created the ad does nothing, because the null check
	// skips it.
	if ((loadFullPage || reloadFullPage) && mFullPageAd != null) {
	    mFullPageAd.loadAd(new AdRequest.Builder().build());
	}
    }

    public void showFullPage() {
	// An ad still loading, or never created, is silently not shown.
	if (mFullPageAd != null && mFullPageAd.isLoaded()) {
	    mFullPageAd.show();
	}
    }
}
