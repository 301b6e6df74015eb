package com.garrorel.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The save helpers return 0 on success, -1 for a null argument, -2 if the file cannot be opened,
 * and -3 on a write error.
 */
public class BitmapUtil {
	private static final String TAG = "BitmapUtil";
	private static final boolean ENABLE_LOG = false;

	/**
	 * Resizes a Bitmap to a specific width and height
	 * 
	 * @param bitmap
	 * @param newWidth
	 * @param newHeight
	 * @return Resized image
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {

		int width = bitmap.getWidth();

		int height = bitmap.getHeight();

		float scaleWidth = ((float) newWidth) / width;

		float scaleHeight = ((float) newHeight) / height;

		// CREATE A MATRIX FOR THE MANIPULATION

		Matrix matrix = new Matrix();

		// RESIZE THE BIT MAP

		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP

		Bitmap resizedBitmap = Bitmap.createBitmap(

		bitmap, 0, 0, width, height, matrix, false);
		// The passed bitmap is recycled here, unless it comes back itself (an immutable bitmap at
		// its own size), so callers must not use it after this call.
		if (resizedBitmap != bitmap) {
			bitmap.recycle();
		}

		return resizedBitmap;

	}

	public static int saveByteToFile(byte[] byteArray, String fullPath) {
		if (byteArray == null) {
			return -1;
		}
		if (fullPath == null) {
			return -1;
		}
		int result = 0;
		File imageFile = new File(fullPath);
		File imageDir = imageFile.getParentFile();
		// mkdirs' result is not checked. If it fails, the open below fails instead and returns -2.
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(imageFile);
			bos = new BufferedOutputStream(fos);
			bos.write(byteArray);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			result = -2;
		} catch (IOException e) {
			result = -3;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	public static int saveBitmapToFile(Bitmap bitmap, String fullPath) {
		// Defaults to JPEG at quality 25.
		return saveBitmapToFile(bitmap, fullPath, Bitmap.CompressFormat.JPEG, 25);
	}

	public static int saveBitmapToFile(Bitmap bitmap, String fullPath,
			Bitmap.CompressFormat format, int quality) {
		if (bitmap == null) {
			return -1;
		}
		if (fullPath == null) {
			return -1;
		}
		if (format == null) {
			return -1;
		}
		int result = 0;
		File imageFile = new File(fullPath);
		File imageDir = imageFile.getParentFile();
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fos = new FileOutputStream(imageFile);
			bos = new BufferedOutputStream(fos);
			bitmap.compress(format, quality, bos);
			bos.flush();
			bos.close();
		} catch (FileNotFoundException e) {
			result = -2;
		} catch (IOException e) {
			result = -3;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/*
	 * Image resizing based on size
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Takes the smaller of the two rounded ratios, so neither side falls far below the
		// request. Example: 4000x3000 with 1000x1000 requested gives 3 for height and 4 for width,
		// so 3. The decoder then uses a power of two, here 2. If the bounds pass failed,
		// outWidth/outHeight are -1 and 1 is returned.
		if (height > reqHeight || width > reqWidth) {

			int heightSampleSize = Math.round((float) height
					/ (float) reqHeight);
			int widthSampleSize = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightSampleSize < widthSampleSize ? heightSampleSize
					: widthSampleSize;
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res,
			int resId, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass. It fills outWidth/outHeight without allocating pixels, so the sample
		// size is known before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromFile(String imagePath,
			int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Same two-pass decode as for resources, reading the file twice.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(imagePath, options);
	}
	
	public static Bitmap loadTextures(int resId, int targetWidth, int targetHeight, Resources resources) {

		Bitmap sampledSrcBitmap = decodeSampledBitmapFromResource( resources, resId, targetWidth, targetHeight );
		if( null == sampledSrcBitmap) {
			return null;
		}
		
		// Sampling only gets near the target. This scales to exactly targetWidth x targetHeight,
		// then frees the sampled copy, unless it already had that size and came back itself.
		Bitmap resizedArt = Bitmap.createScaledBitmap( sampledSrcBitmap, targetWidth, targetHeight, false );

		if (resizedArt != sampledSrcBitmap) {
			sampledSrcBitmap.recycle();
		}
		sampledSrcBitmap = null;
		
		
		// If the bitmap config does not match ARGB_8888, copy it into
		// a new bitmap with that config
		Bitmap newConfig = resizedArt;
		Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;
		// Any other config, or an unknown (null) one, is copied to a mutable ARGB_8888 bitmap and
		// the scaled original is recycled.
		if (resizedArt.getConfig() != mConfig) {

			newConfig = resizedArt.copy(mConfig, true);
			resizedArt.recycle();
			resizedArt = null;

		}

		return newConfig;
	}
}
