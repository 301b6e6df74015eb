// Stand-in for the android-crop library: a small replacement with only what ImagePickActivity calls.
// pickImage opens the system's picker; start opens CropImageActivity, which cuts the largest centred square.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Crop {
    public static final int REQUEST_PICK = 201;
    public static final int REQUEST_CROP = 202;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String EXTRA_ERROR = "error";

    private final Intent mCropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
	mCropIntent.setData(source);
	mCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
	return new Crop(source, destination);
    }

    /**
     * This replacement cuts squares only.
     */
    public Crop asSquare() {
	return this;
    }

    public void start(Activity activity) {
	activity.startActivityForResult(mCropIntent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
    }

    /**
     * The two ad unit ids are for ads on the crop screen; this replacement shows none.
     */
    public static void pickImage(Activity activity, int bannerIdRes, int fullPageIdRes) {
	// If no app handles this intent, startActivityForResult throws here, while the library catches
	// that and shows a toast.
	Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
	activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public static Uri getOutput(Intent result) {
	return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
	return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
