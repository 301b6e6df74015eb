/*
 * Changes the colours of Android bitmaps in two ways. doTintFilter rotates each pixel's hue with
 * integer math over a pixel array. applyBCS builds a 4x5 ColorMatrix for brightness, contrast and
 * saturation, then draws the source through it onto a Canvas. Both return a new bitmap with the
 * source's size and config and leave the source as it was, except that applyBCS returns the source
 * object itself for its neutral settings.
 */
package com.garrorel.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class ImageProcess {

	// ===================================BCS================================

	private static final double RANGE = 256;

	private static final double HALF_CIRCLE_DEGREE = 180;

	private static final double FULL_CIRCLE_DEGREE = 360;
	private static final double PI=3.14159; 

	public static Bitmap doTintFilter(Bitmap src, int hue)
    {
        int width = src.getWidth();
        int height = src.getHeight();

        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);

        // The hue in degrees becomes radians, and its sine and cosine become fixed-point factors
        // scaled by 256; hue 0 gives bh 0 and gh 256, an identity rotation.
        double radh=(double)hue*PI/HALF_CIRCLE_DEGREE;
        int bh=(int)(RANGE*Math.sin(radh));
        int gh=(int)(RANGE*Math.cos(radh));
        
        for(int y = 0; y < height; ++y) {
            for(int x = 0; x < width; ++x) {
                // get pixel array index
                int index = y * width + x;

                // retrieve R, G, B
                int rr = ((pixels[index] >> 16) & 0xff);;
                int rg = ((pixels[index] >> 8) & 0xff);;
                int rb = (pixels[index] & 0xff);

                // process 
                int nr = (70 * rr - 59 * rg - 11 * rb) / 100;
                int nb = (-30 * rr - 59 * rg + 89 * rb) / 100;

                int gy = (30 * rr + 59 * rg + 11 * rb) / 100;

                // Rotates the (nr, nb) difference pair by the hue angle, then divides out the 256
                // scale.
                int rh=(gh*nr+bh*nb)/(int)RANGE;
                int rb2=(gh*nb-bh*nr)/(int)RANGE;

                // Rebuilds the green difference from the rotated red and blue differences, so the
                // pixel's luma stays about gy once gy is added back to all three channels.
                int rs= (-51*rh-19*rb2)/100;
                rh+=gy;
                rs+=gy;
                rb2+=gy;

                if(rh<0)
                {
                    rh=0;
                }
                else if(rh>255)
                {
                    rh=255;
                }

                if(rs<0)
                {
                    rs=0;
                }
                else if(rs>255)
                {
                    rs=255;
                }

                if(rb2<0)
                {
                    rb2=0;
                }
                else if(rb2>255)
                {
                    rb2=255;
                }

                // The source alpha is dropped, so every output pixel is fully opaque.
                int pixel=(0xff << 24) | (rh << 16) | (rs << 8) | rb2;

                pixels[index] = pixel;
            }
        }
        Bitmap img = Bitmap.createBitmap(width, height, src.getConfig());
        img.setPixels(pixels, 0, width, 0, 0, width, height);

        return img;
    }

	public static Bitmap applyBCS(Bitmap bmp, float brightness, float contrast,
			float saturation) {
		// With these neutral values the caller gets the very same bitmap object back, not a copy.
		if (contrast == 0 && brightness == 0 && saturation == 2)
			return bmp;
		Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				bmp.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		ColorMatrix bcsMatrix = new ColorMatrix();
		// Saturation is halved, so 2 becomes ColorMatrix's identity value 1; a value of 0 skips
		// setSaturation and leaves the identity matrix, which gives the same result as 2.
		if (saturation != 0) {
			saturation /= 2;
			Log.i(MyUtilities.log, "" + saturation);
			bcsMatrix.setSaturation(saturation);

		}

		float[] mat = bcsMatrix.getArray();
		// Contrast c scales the diagonal terms by c+1 and shifts each channel by (0.5 -
		// 0.5(c+1))*255; for c = 1 that is scale 2 and shift -127.5, so 127.5 stays 127.5 and 0
		// falls below range and is clamped when drawn.
		float scaleContrast = contrast + 1.f;
		float translateContrast = ((-.5f * scaleContrast + .5f) * 255.f);
		// Indices 4, 9 and 14 are the R, G and B offset column of the 4x5 matrix. Brightness and
		// the contrast's shift about mid-grey are added there in 0..255 units.
		bcsMatrix.set(new float[] { scaleContrast * mat[0], mat[1], mat[2],
				mat[3], brightness + translateContrast + mat[4],
				mat[5],
				scaleContrast * mat[6],
				mat[7],
				mat[8],
				brightness + translateContrast + mat[9],
				mat[10],
				mat[11],
				scaleContrast * mat[12],
				mat[13],
				brightness + translateContrast + mat[14], mat[15], mat[16],
				mat[17], mat[18], mat[19] });
		// Drawing with an identity Matrix copies bmp pixel for pixel, and the colour filter
		// transforms each colour on the way.
		paint.setColorFilter(new ColorMatrixColorFilter(bcsMatrix));
		canvas.drawBitmap(bmp, new Matrix(), paint);
		return bitmap;
	}

}
