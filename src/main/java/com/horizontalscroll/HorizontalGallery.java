/*
 * Wraps one horizontal LinearLayout, the scroll view's only child, and fills it from an adapter in
 * a single pass. Each item view gets a click handler that reports its position to whatever
 * listener is set at the moment of the tap.
 */
package com.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal, scrolling strip of an adapter's views; a tap on an item tells the custom listener
 * its position.
 */
public class HorizontalGallery extends HorizontalScrollView {
    private final LinearLayout mStrip;
    private OnCustomListener mListener;

    public HorizontalGallery(Context context, AttributeSet attrs) {
	super(context, attrs);
	mStrip = new LinearLayout(context);
	addView(mStrip);
    }

    public void setAdapter(Adapter adapter) {
	mStrip.removeAllViews();
	// All items are built at once, in adapter order; calling setAdapter again replaces the old
	// items.
	for (int i = 0; i < adapter.getCount(); i++) {
	    final int position = i;
	    View item = adapter.getView(i, null, mStrip);
	    item.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View view) {
		    // Taps made before a listener is set are ignored.
		    if (mListener != null) {
			mListener.onItemClick(HorizontalGallery.this, view, position);
		    }
		}
	    });
	    mStrip.addView(item);
	}
    }

    public void setCustomClickListner(OnCustomListener listener) {
	mListener = listener;
    }
}
