/*
 * Decodes the photo named by the intent's data at about the screen's width and shows it. Five
 * buttons pick which adjustment the single seek bar edits. Every seek bar change recomputes the
 * whole result from the untouched original: brightness, contrast and saturation in one applyBCS
 * pass, then a hue turn when tone is above 0. Done saves the current result as a JPEG and returns
 * its file Uri with RESULT_OK; leaving any other way returns no result.
 */
package com.effect.lib.proj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garrorel.util.BitmapUtil;
import com.garrorel.util.ImageProcess;
import com.garrorel.util.MyUtilities;
import com.solvonex.apps.tattoo.camera.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Effects screen: brightness, contrast, saturation and tone of the photo in its data, each on the
 * one seek bar. Done writes the result to the temp folder and returns its Uri.
 */
public class ActivityGallery extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The seek bar's value for each adjustment, indexed by MyUtilities.BRIGHTNESS to TONE; these
     * starting values leave the photo as it is.
     */
    private final int[] mValues = { 0, 100, 100, 100, 0 };
    /**
     * Button ids under the same indexes as mValues, so a click is mapped back to its adjustment by
     * position.
     */
    private final int[] mButtonIds = { 0, R.id.effect_brightness, R.id.effect_contrast, R.id.effect_saturation,
	    R.id.effect_tone };
    private int mCurrent = MyUtilities.BRIGHTNESS;
    /**
     * mPhoto is assigned only in onCreate, and every adjustment starts from it. mResult is what
     * Done saves, and it starts as the unadjusted photo.
     */
    private Bitmap mPhoto, mResult;
    private ImageView mPreview;
    private SeekBar mSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_effectgallery);
	mPreview = findViewById(R.id.effect_preview_iv);
	mSeekBar = findViewById(R.id.effect_seekbar);
	for (int i = MyUtilities.BRIGHTNESS; i <= MyUtilities.TONE; i++) {
	    findViewById(mButtonIds[i]).setOnClickListener(this);
	}
	findViewById(R.id.effect_done).setOnClickListener(this);
	try {
	    // A picture that cannot be opened or decoded ends the screen with a toast of the error and
	    // no result.
	    mPhoto = decodePhoto(getIntent().getData());
	} catch (IOException e) {
	    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
	    finish();
	    return;
	}
	mResult = mPhoto;
	mPreview.setImageBitmap(mPhoto);
	// The listener is attached after the first setProgress, so showing the starting value triggers
	// no redraw.
	mSeekBar.setProgress(mValues[mCurrent]);
	mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * "contenturi" data is read through the content resolver, other data as a file path. The
     * photo is sampled down to the screen's width.
     */
    private Bitmap decodePhoto(Uri uri) throws IOException {
	BitmapFactory.Options options = new BitmapFactory.Options();
	// The first pass only writes the picture's size into options. The stream is opened again for
	// the second pass because decode closes each stream it opens.
	options.inJustDecodeBounds = true;
	decode(uri, options);
	int width = getResources().getDisplayMetrics().widthPixels;
	// Both target sides are the screen width; the factor comes from the sizes the first pass wrote
	// into options.
	options.inSampleSize = BitmapUtil.calculateInSampleSize(options, width, width);
	options.inJustDecodeBounds = false;
	Bitmap photo = decode(uri, options);
	if (photo == null) {
	    throw new IOException("Cannot read the picture " + uri);
	}
	return photo;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
	// The uriType extra picks the reader. The content resolver also opens file Uris, so a file Uri
	// marked "contenturi" is still read.
	InputStream in = "contenturi".equals(getIntent().getStringExtra("uriType"))
		? getContentResolver().openInputStream(uri) : new FileInputStream(uri.getPath());
	try {
	    return BitmapFactory.decodeStream(in, null, options);
	} finally {
	    in.close();
	}
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.effect_done) {
	    File file = new File(MyUtilities.tempDirPath, "Effect_" + System.currentTimeMillis() + ".jpg");
	    BitmapUtil.saveBitmapToFile(mResult, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 90);
	    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	    finish();
	    return;
	}
	for (int i = MyUtilities.BRIGHTNESS; i <= MyUtilities.TONE; i++) {
	    if (mButtonIds[i] == v.getId()) {
		// mCurrent is set before setProgress. Any onProgressChanged this fires then compares
		// against the new adjustment's own stored value and returns early, instead of writing that
		// value into the old adjustment.
		mCurrent = i;
		mSeekBar.setProgress(mValues[i]);
	    }
	}
    }

    /**
     * Brightness -100 to 100, contrast -1 to 1, saturation 0 to 4 (applyBCS halves it, so 2 keeps
     * the colours), tone 0 to 360 degrees of hue and left out at 0.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	// Switching to an adjustment puts its own value back on the seek bar: nothing to redraw.
	if (mValues[mCurrent] == progress) {
	    return;
	}
	mValues[mCurrent] = progress;
	// Brightness progress 160 gives +60, and contrast progress 150 gives 0.5. Saturation progress
	// 100 gives 2, the value that keeps the colours.
	Bitmap result = ImageProcess.applyBCS(mPhoto, mValues[MyUtilities.BRIGHTNESS] - 100,
		(mValues[MyUtilities.CONTRAST] - 100) / 100f, mValues[MyUtilities.SATURATION] / 50f);
	if (mValues[MyUtilities.TONE] > 0) {
	    // Integer math: tone 100 becomes 100 * 360 / 200 = 180 degrees, and 200 gives the full
	    // 360.
	    result = ImageProcess.doTintFilter(result, mValues[MyUtilities.TONE] * 360 / 200);
	}
	mResult = result;
	mPreview.setImageBitmap(mResult);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
