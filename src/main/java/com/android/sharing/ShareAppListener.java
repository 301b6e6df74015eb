/*
 * Each click builds an image/jpeg ACTION_SEND intent that carries the picture's file Uri. When the
 * ShareOption has no package, the click opens the system chooser. Otherwise it asks the package
 * manager for that package and either sends straight to it or shows a toast and stops.
 */
package com.android.sharing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Sends the picture to the app of its ShareOption, or says in a toast that the app is not
 * installed; Others opens a chooser.
 */
public class ShareAppListener implements View.OnClickListener {
    private final Activity mActivity;
    private final Uri mImageUri;
    private final ShareOption mOption;

    /**
     * imagePath is a plain file path; the picture is sent as a file Uri of it.
     */
    public ShareAppListener(Activity activity, Uri imagePath, ShareOption option) {
	mActivity = activity;
	// Only the path of the given Uri is kept; whatever scheme or authority it had is dropped, and
	// a file Uri is built from that path.
	mImageUri = Uri.fromFile(new File(imagePath.getPath()));
	mOption = option;
    }

    @Override
    public void onClick(View v) {
	Intent send = new Intent(Intent.ACTION_SEND);
	send.setType("image/jpeg");
	send.putExtra(Intent.EXTRA_STREAM, mImageUri);
	if (mOption.packageName == null) {
	    mActivity.startActivity(Intent.createChooser(send, "Share with"));
	    return;
	}
	try {
	    // getPackageInfo throws NameNotFoundException for a package that is not installed; that
	    // throw is the whole installed check.
	    mActivity.getPackageManager().getPackageInfo(mOption.packageName, 0);
	} catch (PackageManager.NameNotFoundException e) {
	    Toast.makeText(mActivity, mOption + " is not installed", Toast.LENGTH_SHORT).show();
	    return;
	}
	send.setPackage(mOption.packageName);
	mActivity.startActivity(send);
    }
}
