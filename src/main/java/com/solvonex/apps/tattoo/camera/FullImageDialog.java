/*
 * Full-window dialog on a translucent, title-less theme that shows the image at a given file path
 * and closes when that image is tapped.
 */
package com.solvonex.apps.tattoo.camera;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.android.custom.view.SquareImageView;

import java.io.File;

public class FullImageDialog extends Dialog implements View.OnClickListener {
    /**
     * Holds a file path, not a drawable id; init turns it into a file Uri.
     */
    String mIvDrawable;
    Context mContext;
    SquareImageView mFinalIv;

    public FullImageDialog(Context context, String drawableID) {
	super(context, android.R.style.Theme_Translucent_NoTitleBar);
	mContext = context;
	mIvDrawable = drawableID;
	// init must run after both fields are set, since it reads mIvDrawable.
	init(context);
    }

    public void init(Context context) {
	setContentView(R.layout.view_fullimage_dialog);
	getWindow().setGravity(Gravity.CENTER);
	mFinalIv = findViewById(R.id.full_image_iv);
	mFinalIv.setImageURI(Uri.fromFile(new File(mIvDrawable)));
	mFinalIv.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
	super.dismiss();
    }

    @Override
    public void onClick(View v) {
	int viewId = v.getId();
	switch (viewId) {
	case R.id.full_image_iv:
	    dismiss();
	    break;
	}
    }
}
