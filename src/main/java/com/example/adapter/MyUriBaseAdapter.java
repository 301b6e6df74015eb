/*
 * Turns an array of files into a list of the absolute paths of the plain files only. It then
 * serves each one as a 100 by 100 thumbnail, decoded with sampling from its path. The list is
 * filled once in the constructor and never changes afterwards.
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrorel.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * One thumbnail per picture file; folders are left out. getItem gives the file's absolute path,
 * and an empty path past the end, so a gallery with no pictures still opens.
 */
public class MyUriBaseAdapter extends BaseAdapter {
    private static final int THUMB_SIZE = 100;
    private final Context mContext;
    private final ArrayList<String> mPaths = new ArrayList<String>();

    public MyUriBaseAdapter(Context context) {
	// With no files, getCount is 0 and getItem(0) gives the empty path.
	this(context, new File[0]);
    }

    public MyUriBaseAdapter(Context context, File[] files) {
	mContext = context;
	for (File file : files) {
	    // Skips folders, such as the temp folder kept beside the saved pictures.
	    if (file.isFile()) {
		mPaths.add(file.getAbsolutePath());
	    }
	}
    }

    @Override
    public int getCount() {
	return mPaths.size();
    }

    @Override
    public Object getItem(int position) {
	return position < mPaths.size() ? mPaths.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	return MyBaseAdapter.thumbnail(mContext,
		BitmapUtil.decodeSampledBitmapFromFile(mPaths.get(position), THUMB_SIZE, THUMB_SIZE), THUMB_SIZE);
    }
}
