/*
 * Lists the files of the "Tattoo Camera" output folder in a horizontal gallery and shows one of
 * them large in the main image view. It first shows the adapter's item 0, then whichever item is
 * tapped. init and onItemClick share the adapter and both turn its String items into file Uris.
 */
package com.solvonex.apps.tattoo.camera;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.abner.stickerdemo.utils.FileUtil;
import com.example.adapter.MyUriBaseAdapter;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;

import java.io.File;

public class AppGalleryActivity extends BaseActivity implements OnCustomListener {
    HorizontalGallery btnAppGallery;
    MyUriBaseAdapter mUriBaseAdapter;
    ImageView mainImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_appgallery);
	init();
    }

    public void init() {
	btnAppGallery = findViewById(R.id.app_btn_gallery);
	mainImage = findViewById(R.id.main_image_iv);
	File mFolder = FileUtil.getOutputFolderName("Tattoo Camera");
	// mkdir creates the folder if it is missing, so listFiles has a directory to read. listFiles
	// returns null when the path is not a readable directory, and the check below treats that like
	// an empty folder.
	mFolder.mkdir();
	Toast.makeText(this, "" + mFolder, Toast.LENGTH_LONG).show();
	File[] fileArray = mFolder.listFiles();
	if (fileArray != null && fileArray.length > 0) {
	    mUriBaseAdapter = new MyUriBaseAdapter(this, fileArray);
	} else {
	    mUriBaseAdapter = new MyUriBaseAdapter(this);
	}
	if (mUriBaseAdapter != null) {
	    btnAppGallery.setAdapter(mUriBaseAdapter);
	    btnAppGallery.invalidate();
	    // Registering this activity routes gallery taps to onItemClick with the tapped position.
	    btnAppGallery.setCustomClickListner(this);
	    String path = (String) mUriBaseAdapter.getItem(0);
	    mainImage.setImageURI(Uri.fromFile(new File(path)));
	}
	adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true);
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
	finish();
    }
    
    @Override
    public void finish() {
	super.finish();
	// Every finish, including the one that follows a back press, is followed by showFullPage.
	showFullPage();
    }
    @Override
    public void onItemClick(View parent, View view, int position) {
	String path = (String) mUriBaseAdapter.getItem(position);
	mainImage.setImageURI(Uri.fromFile(new File(path)));
    }
}
