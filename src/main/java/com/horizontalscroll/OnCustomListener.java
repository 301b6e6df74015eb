/*
 * A single callback, made with the gallery, the tapped view and that view's adapter position.
 */
package com.horizontalscroll;

import android.view.View;

/**
 * Told of a tap on an item of a HorizontalGallery.
 */
public interface OnCustomListener {
    void onItemClick(View parent, View view, int position);
}
