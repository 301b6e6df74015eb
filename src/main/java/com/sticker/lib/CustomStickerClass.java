/*
 * Every sticker, whether a tattoo image or a text bubble, goes through addSticker. It is added
 * centred in the layout, listed, given this class as its touch listener and selected. Selecting
 * frames only that sticker, shows the seek bar and sets it from the sticker's alpha. setVisibility
 * turns a progress back into the selected sticker's alpha, and setDisableEdit drops the frames
 * before a picture is saved.
 */
package com.sticker.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrorel.model.DrawableArray;

import java.util.ArrayList;

/**
 * Lays tattoo stickers and text bubbles over the photo layout. Each is dragged with a finger; the
 * selected one wears an edit frame and takes its opacity from the seek bar.
 */
public class CustomStickerClass implements View.OnTouchListener {
    private static final int FRAME_COLOR = Color.CYAN;
    private final Activity mActivity;
    private final RelativeLayout mLayout;
    private final SeekBar mSeekBar;
    private final ArrayList<View> mStickers = new ArrayList<View>();
    /**
     * Set only by select, so it is null until the first sticker is added and is never cleared
     * afterwards.
     */
    private View mSelected;
    /**
     * Sticker position minus finger position at the last touch down. One pair serves all stickers,
     * since only the touched one moves.
     */
    private float mOffsetX, mOffsetY;

    public CustomStickerClass(Activity activity, RelativeLayout layout, SeekBar seekBar) {
	mActivity = activity;
	mLayout = layout;
	mSeekBar = seekBar;
    }

    public void addStickerView(int drawableId) {
	ImageView sticker = new ImageView(mActivity);
	sticker.setImageResource(drawableId);
	addSticker(sticker);
    }

    /**
     * Asks for a text and lays it over the photo as a bubble; an empty text adds nothing.
     */
    public void addBubble() {
	final EditText input = new EditText(mActivity);
	new AlertDialog.Builder(mActivity).setTitle("Text").setView(input)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			// Trimmed, so a text of only spaces counts as empty and adds no bubble.
			String text = input.getText().toString().trim();
			if (text.length() > 0) {
			    TextView bubble = new TextView(mActivity);
			    bubble.setText(text);
			    bubble.setTextSize(24);
			    bubble.setTextColor(Color.BLACK);
			    bubble.setPadding(16, 8, 16, 8);
			    bubble.setTypeface(Typeface.createFromAsset(mActivity.getAssets(),
				    DrawableArray.fontFileArray()[0]));
			    addSticker(bubble);
			}
		    }
		}).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * progress of the seek bar's max is fully opaque.
     */
    public void setVisibility(int progress) {
	if (mSelected != null) {
	    // With a max of 100, progress 25 gives alpha 0.25; the max is read on every call.
	    mSelected.setAlpha(progress / (float) mSeekBar.getMax());
	}
    }

    public void seekBarVisiBility(boolean visible) {
	mSeekBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Removes every edit frame, so none is drawn into a saved picture.
     */
    public void setDisableEdit() {
	// Bubbles keep their white rounded background and only the stroke goes; the selection itself
	// is kept.
	for (View sticker : mStickers) {
	    frame(sticker, false);
	}
    }

    private void addSticker(View sticker) {
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT);
	// A new sticker starts at the layout's centre. Dragging later moves it by X and Y without
	// touching these params.
	params.addRule(RelativeLayout.CENTER_IN_PARENT);
	sticker.setOnTouchListener(this);
	mLayout.addView(sticker, params);
	mStickers.add(sticker);
	// The newest sticker is always selected, so the seek bar jumps to its alpha, which is 1 for a
	// new view.
	select(sticker);
    }

    private void select(View sticker) {
	mSelected = sticker;
	for (View each : mStickers) {
	    frame(each, each == sticker);
	}
	seekBarVisiBility(true);
	// mSelected is set first, so if this progress change reaches setVisibility, it rewrites the
	// new sticker's own alpha rather than the old one's.
	mSeekBar.setProgress(Math.round(sticker.getAlpha() * mSeekBar.getMax()));
    }

    /**
     * A text bubble is white with rounded corners; a tattoo has no background but its frame.
     */
    private void frame(View sticker, boolean selected) {
	GradientDrawable background = new GradientDrawable();
	if (sticker instanceof TextView) {
	    background.setColor(Color.WHITE);
	    background.setCornerRadius(16);
	}
	if (selected) {
	    background.setStroke(3, FRAME_COLOR);
	}
	sticker.setBackground(background);
    }

    @Override
    public boolean onTouch(View sticker, MotionEvent event) {
	switch (event.getActionMasked()) {
	case MotionEvent.ACTION_DOWN:
	    select(sticker);
	    // Example: a sticker at x 100 touched at raw x 130 stores -30. A move to raw x 170 then
	    // puts it at 140, keeping the grab point under the finger.
	    mOffsetX = sticker.getX() - event.getRawX();
	    mOffsetY = sticker.getY() - event.getRawY();
	    break;
	case MotionEvent.ACTION_MOVE:
	    sticker.setX(event.getRawX() + mOffsetX);
	    sticker.setY(event.getRawY() + mOffsetY);
	    break;
	}
	// Returning true for the down event is what keeps the later move events coming to this
	// listener.
	return true;
    }
}
