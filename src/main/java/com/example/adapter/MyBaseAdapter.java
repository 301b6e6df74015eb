/*
 * Backs a HorizontalGallery with a fixed array of drawable ids. Each item is an ImageView of size
 * by size pixels holding the drawable, decoded with sampling toward that size. getItem returns the
 * id itself and getItemId the position.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrorel.util.BitmapUtil;

/**
 * One size x size thumbnail per drawable id, in the order of the array.
 */
public class MyBaseAdapter extends BaseAdapter {
    private final Context mContext;
    private final int[] mDrawableIds;
    private final int mSize;

    public MyBaseAdapter(Context context, int[] drawableIds, int size) {
	mContext = context;
	mDrawableIds = drawableIds;
	mSize = size;
    }

    @Override
    public int getCount() {
	return mDrawableIds.length;
    }

    @Override
    public Object getItem(int position) {
	return mDrawableIds[position];
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// A new view is built and the drawable decoded on every call, since convertView is not reused;
	// HorizontalGallery asks for each item once, passing null.
	return thumbnail(mContext, BitmapUtil.decodeSampledBitmapFromResource(mContext.getResources(),
		mDrawableIds[position], mSize, mSize), mSize);
    }

    /**
     * A size x size view of the bitmap, as both adapters show their items.
     */
    static ImageView thumbnail(Context context, Bitmap bitmap, int size) {
	ImageView thumb = new ImageView(context);
	thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
	thumb.setImageBitmap(bitmap);
	return thumb;
    }
}
