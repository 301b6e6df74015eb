/*
 * Editor that shows a picture from the launching Intent's data Uri and lets the user place tattoo
 * stickers and text bubbles on it through CustomStickerClass. It then draws the whole edit layout
 * into a JPEG and hands that file's path to ShareActivity. It keeps two Uris: mImagePath is the
 * incoming picture sent to the effect screen, and mTempImagePath is what is shown and is replaced
 * by each effect result. Buttons switch between the selector bar and the tattoo bar and among
 * three tattoo galleries. currentSelectedItem and currentTattooSelectedItem decide which drawable
 * array a gallery tap indexes.
 */
package com.solvonex.apps.tattoo.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.custom.view.SquareImageView;
import com.effect.lib.proj.activity.ActivityGallery;
import com.example.adapter.MyBaseAdapter;
import com.horizontalscroll.HorizontalGallery;
import com.horizontalscroll.OnCustomListener;
import com.garrorel.model.DrawableArray;
import com.garrorel.util.BitmapUtil;
import com.garrorel.util.MyUtilities;
import com.sticker.lib.CustomStickerClass;

import java.io.File;

public class ImageEditActivity extends BaseActivity implements OnCustomListener, View.OnClickListener {

    CustomStickerClass mCustomStickerTextClass;
    LinearLayout selectorLL, tattooLL;
    RelativeLayout mainViewRelativeLayout;
    Button effect_selector_button, tattoo_button_selector, text_selector_button, done_selector_button, simpleTattoo,
	    blackTattoo, colorTattoo, backButtonTattoo;
    HorizontalGallery mSimpleTattooGallery, mColorTattooGallery, mBlackWhiteTattooGallery;
    SquareImageView mainPhotoIv;
    /**
     * Holds TATTOO_SELECT or TEXT_SELECTED; gallery taps add stickers only while it is
     * TATTOO_SELECT.
     */
    int currentSelectedItem;
    public final static int TEXT_SELECTED = 3;
    public final static int TATTOO_SELECT = 2;
    /**
     * One of the three *_TATTOO_SELECT values; it picks both the visible gallery and the array
     * that onItemClick indexes.
     */
    int currentTattooSelectedItem;
    public final static int SIMPLE_TATTOO_SELECT = 1;
    public final static int BLACK_TATTOO_SELECT = 2;
    public final static int COLOR_TATTOO_SELECT = 3;
    SeekBar mVisiBilitySeekBar;
    /**
     * True while the selector bar is in front and false after the tattoo button opens the tattoo
     * bar. onBackPressed uses it to choose between going back to the selector and asking to leave.
     */
    private boolean currentSelectedLayoutView;
    private Uri mImagePath;
    private Uri mTempImagePath;
    /**
     * Set only when a saved Bundle held a non-empty image Uri, so onCreate keeps the restored Uris
     * instead of reading the Intent data.
     */
    boolean lowMemoryState = false;
    /**
     * These come from the same DrawableArray calls as the gallery adapters in init, so a gallery
     * position indexes the matching drawable here.
     */
    int[] simpleTattooArray = DrawableArray.simpleTattoo();
    int[] coloTattooArray = DrawableArray.colorTattooArray();
    int[] blackTattooArray = DrawableArray.BlackAndWhiteTattooArray();
    private String[] fontArray = DrawableArray.fontFileArray();
    int tempViewWidth, tempViewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_imageedit);
	// Starts in tattoo mode with the simple set, so a gallery tap adds a simple tattoo once that
	// gallery is shown.
	currentSelectedItem = TATTOO_SELECT;
	currentTattooSelectedItem = SIMPLE_TATTOO_SELECT;
	currentSelectedLayoutView = true;
	adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true);
	if (savedInstanceState != null) {
	    try {
		String tempUri = savedInstanceState.getString("mImageUri");
		String tempTempUri = savedInstanceState.getString("mImageTempUri");
		// A missing key gives null and trim throws. The catch swallows it, lowMemoryState stays
		// false, and the Intent data is used.
		if (tempUri.trim().length() > 0) {
		    mImagePath = Uri.parse(tempUri);
		    mTempImagePath = Uri.parse(tempTempUri);
		    lowMemoryState = true;
		}
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}
	if (!lowMemoryState) {
	    mImagePath = getIntent().getData();
	    // At first both Uris point to the same picture; only an effect result makes them differ.
	    mTempImagePath = mImagePath;
	}
	init();
    }

    /**
     * dialogType 0 asks about a reset and 1 about leaving. Only 1 acts on yes, by finishing; any other
     * value just closes the dialog.
     */
    public void mDialogBox(final int dialogType) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("Confirm Dialog Box.");
	if (dialogType == 0) {
	    builder.setMessage("Are you sure to reset All setting to initial position");
	} else if (dialogType == 1) {
	    builder.setMessage("Are you sure to leave the editor");
	}

	builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (dialogType == 1) {
		    finish();
		}
	    }
	});
	builder.setNegativeButton("cancle", new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	    }
	});
	builder.show();
    }

    @Override
    public void onBackPressed() {
	// Only the tattoo button clears this flag, so after the text button a back press goes straight
	// to the leave dialog.
	if (!currentSelectedLayoutView) {
	    currentSelectedLayoutView = true;
	    selectorLL.setVisibility(View.VISIBLE);
	    tattooLL.setVisibility(View.INVISIBLE);
	    mCustomStickerTextClass.seekBarVisiBility(false);
	    // 4 matches none of the gallery constants, so this call hides all three galleries.
	    currentTattooGallerySelect(4);
	} else {
	    mDialogBox(1);
	}
    }

    public void currentSelectorView(int currentView) {
	// Both bars are hidden first, so a value other than TATTOO_SELECT or TEXT_SELECTED leaves
	// neither one visible.
	selectorLL.setVisibility(View.INVISIBLE);
	tattooLL.setVisibility(View.INVISIBLE);
	switch (currentView) {
	case TATTOO_SELECT:
	    tattooLL.setVisibility(View.VISIBLE);
	    break;
	case TEXT_SELECTED:
	    selectorLL.setVisibility(View.VISIBLE);
	    // Each press of the text button calls addBubble again.
	    mCustomStickerTextClass.addBubble();
	    break;
	}

    }

    public void currentTattooGallerySelect(int currentSelect) {
	mSimpleTattooGallery.setVisibility(View.INVISIBLE);
	mColorTattooGallery.setVisibility(View.INVISIBLE);
	mBlackWhiteTattooGallery.setVisibility(View.INVISIBLE);
	Log.d("check", "current - " + currentSelect);
	switch (currentSelect) {
	case SIMPLE_TATTOO_SELECT:
	    mSimpleTattooGallery.setVisibility(View.VISIBLE);
	    break;
	case BLACK_TATTOO_SELECT:
	    mBlackWhiteTattooGallery.setVisibility(View.VISIBLE);
	    break;
	case COLOR_TATTOO_SELECT:
	    mColorTattooGallery.setVisibility(View.VISIBLE);
	    break;

	}
    }

    private File SaveImage() {
	// Editing is turned off on the sticker layer before the layout is drawn into the bitmap.
	mCustomStickerTextClass.setDisableEdit();
	// The bitmap matches the layout's current size in pixels. For a 1080 by 1080 layout at 4 bytes
	// per ARGB_8888 pixel, that is 4,665,600 bytes.
	Bitmap bmp = Bitmap.createBitmap(mainViewRelativeLayout.getWidth(), mainViewRelativeLayout.getHeight(),
		Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bmp);
	mainViewRelativeLayout.draw(canvas);
	File newfile = new File(MyUtilities.dirPath);
	newfile.mkdirs();
	// The millisecond timestamp gives each save its own name, as long as two saves do not fall in
	// the same millisecond.
	String name = "Image_" + System.currentTimeMillis() + ".jpg";
	File file = new File(newfile, name);
	String filePath = file.getAbsolutePath();
	if (bmp != null && filePath != null) {
	    BitmapUtil.saveBitmapToFile(bmp, filePath);
	    Toast.makeText(this, "Your image has been saved at:" + filePath, Toast.LENGTH_LONG).show();
	}
	return file;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	Log.d("check", "low memory");
	// Each Uri is stored whole, scheme included; onCreate parses it back with Uri.parse.
	outState.putString("mImageUri", mImagePath.toString());
	outState.putString("mImageTempUri", mTempImagePath.toString());
    }

    private void init() {
	mSimpleTattooGallery = findViewById(R.id.simple_tattoo_gallery);
	mColorTattooGallery = findViewById(R.id.color_tatto_gallery);
	mBlackWhiteTattooGallery = findViewById(R.id.black_and_white_tatto_gallery);
	selectorLL = findViewById(R.id.selector_linear_layout);
	tattooLL = findViewById(R.id.tattoo_linear_layout);
	effect_selector_button = findViewById(R.id.effect_selector_button);
	tattoo_button_selector = findViewById(R.id.tattoo_selector_button);
	text_selector_button = findViewById(R.id.text_selector_button);
	done_selector_button = findViewById(R.id.done_selector_button);
	mainPhotoIv = findViewById(R.id.main_image_iv);
	mainViewRelativeLayout = findViewById(R.id.photo_edit_relative_layout);
	effect_selector_button.setOnClickListener(this);
	tattoo_button_selector.setOnClickListener(this);
	text_selector_button.setOnClickListener(this);
	done_selector_button.setOnClickListener(this);
	simpleTattoo = findViewById(R.id.simple_tattoo_button);
	blackTattoo = findViewById(R.id.black_tattoo_button);
	colorTattoo = findViewById(R.id.color_tattoo_button);
	backButtonTattoo = findViewById(R.id.back_button);
	mVisiBilitySeekBar = findViewById(R.id.visibilitySeekBar);
	simpleTattoo.setOnClickListener(this);
	blackTattoo.setOnClickListener(this);
	colorTattoo.setOnClickListener(this);
	backButtonTattoo.setOnClickListener(this);
	mSimpleTattooGallery.setAdapter(new MyBaseAdapter(this, DrawableArray.simpleTattoo(), 80));
	mColorTattooGallery.setAdapter(new MyBaseAdapter(this, DrawableArray.colorTattooArray(), 80));
	mBlackWhiteTattooGallery.setAdapter(new MyBaseAdapter(this, DrawableArray.BlackAndWhiteTattooArray(), 80));
	mSimpleTattooGallery.setCustomClickListner(this);
	mColorTattooGallery.setCustomClickListner(this);
	mBlackWhiteTattooGallery.setCustomClickListner(this);
	// Shows mTempImagePath, which after a restore may be an effect result rather than the original
	// picture.
	setImageUri(mTempImagePath);
	// The sticker layer is built after the image is set and before the seek bar listener that
	// forwards to it.
	mCustomStickerTextClass = new CustomStickerClass(this, mainViewRelativeLayout, mVisiBilitySeekBar);
	mVisiBilitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar) {
	    }

	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar) {
	    }

	    @Override
	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The seek bar's progress goes straight to the sticker layer's setVisibility.
		mCustomStickerTextClass.setVisibility(progress);
	    }
	});

	// All three galleries start hidden until a tattoo type button is pressed.
	currentTattooGallerySelect(4);
    }

    public void setImageUri(Uri imageUri) {
	// A garbage collection is requested before each new image is loaded. Any exception from
	// loading is printed, not rethrown.
	System.gc();
	try {
	    mainPhotoIv.setImageURI(imageUri);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    @Override
    public void onItemClick(View parent, View view, int position) {
	// In text mode gallery taps do nothing. In tattoo mode the position picks from the array of
	// the current tattoo type.
	if (currentSelectedItem == TATTOO_SELECT) {
	    switch (currentTattooSelectedItem) {
	    case SIMPLE_TATTOO_SELECT:
		mCustomStickerTextClass.addStickerView(simpleTattooArray[position]);
		break;
	    case BLACK_TATTOO_SELECT:
		mCustomStickerTextClass.addStickerView(blackTattooArray[position]);
		break;
	    case COLOR_TATTOO_SELECT:
		mCustomStickerTextClass.addStickerView(coloTattooArray[position]);
		break;
	    }
	}
    }

    @Override
    public void onClick(View v) {
	int viewId = v.getId();
	switch (viewId) {
	case R.id.effect_selector_button:
	    Intent mIntent = new Intent(ImageEditActivity.this, ActivityGallery.class);
	    mIntent.putExtra("uriType", "contenturi");
	    // The effect screen always gets the original mImagePath, not the last effect result.
	    // Request code 101 ties its answer back in onActivityResult.
	    mIntent.setData(mImagePath);
	    startActivityForResult(mIntent, 101);
	    break;
	case R.id.tattoo_selector_button:
	    currentSelectedLayoutView = false;
	    currentSelectedItem = TATTOO_SELECT;
	    currentSelectorView(currentSelectedItem);
	    break;
	case R.id.text_selector_button:
	    currentSelectedItem = TEXT_SELECTED;
	    currentSelectorView(currentSelectedItem);
	    break;
	case R.id.simple_tattoo_button:
	    currentTattooSelectedItem = SIMPLE_TATTOO_SELECT;
	    currentTattooGallerySelect(currentTattooSelectedItem);
	    break;
	case R.id.black_tattoo_button:
	    currentTattooSelectedItem = BLACK_TATTOO_SELECT;
	    currentTattooGallerySelect(currentTattooSelectedItem);
	    break;
	case R.id.color_tattoo_button:
	    currentTattooSelectedItem = COLOR_TATTOO_SELECT;
	    currentTattooGallerySelect(currentTattooSelectedItem);
	    break;
	case R.id.back_button:
	    currentSelectedLayoutView = true;
	    selectorLL.setVisibility(View.VISIBLE);
	    tattooLL.setVisibility(View.INVISIBLE);
	    mCustomStickerTextClass.seekBarVisiBility(false);
	    currentTattooGallerySelect(4);
	    break;
	case R.id.done_selector_button:
	    // Saves first, then passes the absolute path as "Key_path" to ShareActivity and closes the
	    // editor.
	    File file = SaveImage();
	    Intent shareIntent = new Intent(this, ShareActivity.class);
	    shareIntent.putExtra("Key_path", file.getAbsolutePath());
	    startActivity(shareIntent);
	    finish();
	    showFullPage();
	    break;
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only a successful result from the effect screen replaces the shown picture; mImagePath keeps
	// the original.
	if (requestCode == 101 && resultCode == RESULT_OK) {
	    if (data != null) {
		mTempImagePath = data.getData();
		setImageUri(mTempImagePath);
	    }
	}
    }
}
