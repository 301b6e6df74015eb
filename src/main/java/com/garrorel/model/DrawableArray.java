/*
 * Static lists of resource ids for three kinds of tattoo art, three ids each, and of font paths
 * relative to the assets folder.
 */
package com.garrorel.model;

import com.solvonex.apps.tattoo.camera.R;

/**
 * The tattoo art of each kind, and the fonts shipped under assets/fonts/.
 */
public class DrawableArray {

	/**
	 * Each call returns a new array, so a caller that changes it alters no other caller's list.
	 */
	public static int[] simpleTattoo() {
		return new int[] { R.drawable.tattoo_simple_1, R.drawable.tattoo_simple_2, R.drawable.tattoo_simple_3 };
	}

	public static int[] BlackAndWhiteTattooArray() {
		return new int[] { R.drawable.tattoo_bw_1, R.drawable.tattoo_bw_2, R.drawable.tattoo_bw_3 };
	}

	public static int[] colorTattooArray() {
		return new int[] { R.drawable.tattoo_color_1, R.drawable.tattoo_color_2, R.drawable.tattoo_color_3 };
	}

	public static String[] fontFileArray() {
		return new String[] { "fonts/DejaVuSans.ttf" };
	}
}
