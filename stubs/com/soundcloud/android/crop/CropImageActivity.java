// Stand-in for the android-crop library's crop screen: no UI; it reads the source through the content
// resolver, writes the largest centred square of it to the destination and returns at once.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Uri source = getIntent().getData();
	Uri destination = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	try {
	    // A missing file makes this throw, and the catch below returns the exception, whose
	    // message names the path.
	    InputStream in = getContentResolver().openInputStream(source);
	    Bitmap photo = BitmapFactory.decodeStream(in);
	    in.close();
	    if (photo == null) {
		throw new IOException("Cannot read the picture " + source);
	    }
	    // The square is chosen here with no user step, while the library lets the user move the
	    // box. For example, 90×30 gives side 30 at x 30, y 0.
	    int side = Math.min(photo.getWidth(), photo.getHeight());
	    Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2,
		    (photo.getHeight() - side) / 2, side, side);
	    OutputStream out = getContentResolver().openOutputStream(destination);
	    square.compress(Bitmap.CompressFormat.JPEG, 90, out);
	    out.close();
	    setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
	} catch (Exception e) {
	    setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
	}
	finish();
    }
}
