/*
 * Shows a saved image whose path arrives in the "Key_path" intent extra. A plus icon opens a
 * dialog with the full image, and four share buttons each get a ShareAppListener built from the
 * same path as a Uri, with a different ShareOption. Finishing the activity also runs showFullPage
 * from BaseActivity.
 */
package com.solvonex.apps.tattoo.camera;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import com.android.custom.view.SquareImageView;
import com.android.sharing.ShareAppListener;
import com.android.sharing.ShareOption;

import java.io.File;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mPlusSign;
	private String mFilePath;

	FullImageDialog mFullImageDialog;
	BitmapDrawable bitmapDrawable;
	private SquareImageView ivShareImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareimage);
		initialization();
		// Ads
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true, true);
	}

	public void initialization() {
		ivShareImage = findViewById(R.id.ivShareImage);

		// Loading saved image into this activity
		mFilePath = getIntent().getStringExtra("Key_path");
		// BitmapDrawable decodes the file straight from the path, and the same path is reused for
		// the dialog and every share button.
		bitmapDrawable = new BitmapDrawable(getResources(), mFilePath);
		ivShareImage.setImageDrawable(bitmapDrawable);

		// Clicking the plus icon over the image shows it in full mode
		mPlusSign = findViewById(R.id.plus_sign);
		mPlusSign.setOnClickListener(this);

		// The dialog is built once here, and its window is sized and centred before any show()
		// call, so every time it opens it uses that layout.
		mFullImageDialog = new FullImageDialog(ShareActivity.this, mFilePath);
		Window window = mFullImageDialog.getWindow();
		// Size and position the full image dialog, shown when the user
		// clicks the plus/add icon over the image
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		/**
		 * Sharing on social media networks
		 */
		View mLayoutShareOption = findViewById(R.id.share_on_whatsapp);
		mLayoutShareOption.setOnClickListener(new ShareAppListener(this, Uri.parse(mFilePath),
				ShareOption.WhatsApp));
		mLayoutShareOption = findViewById(R.id.share_on_twitter);
		mLayoutShareOption.setOnClickListener(new ShareAppListener(this, Uri.parse(mFilePath), ShareOption.Twitter));
		mLayoutShareOption = findViewById(R.id.share_on_instagram);
		mLayoutShareOption.setOnClickListener(new ShareAppListener(this, Uri.parse(mFilePath), ShareOption.Instagram));
		mLayoutShareOption = findViewById(R.id.share_on_others);
		mLayoutShareOption.setOnClickListener(new ShareAppListener(this, Uri.parse(mFilePath), ShareOption.Others));

	}

	/**
	 * Removes the path recursively through an external rm process. The argument array keeps a path
	 * with spaces as one argument. exec does not wait, so the removal may still be running when
	 * this returns, and IOException is ignored.
	 */
	public static void deleteFiles(String path) {

		File file = new File(path);

		if (file.exists()) {
			// Pass the path as a single argument so paths with spaces stay intact
			String[] deleteCmd = { "rm", "-r", path };
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plus_sign:
			mFullImageDialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		showFullPage();
	}
}
