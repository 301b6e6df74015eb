/*
 * Robolectric tests that drive the photo editor through its buttons, each starting on a 100 by 100
 * green picture saved in the temp folder. They add tattoos and text bubbles, drag and fade them,
 * save with Done and check the JPEG's pixels. They also step back through the panels, recreate the
 * editor from saved state, and pass pictures to and from the effects screen through its result.
 */
package com.solvonex.apps.tattoo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.effect.lib.proj.activity.ActivityGallery;
import com.garrorel.util.MyUtilities;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest extends AppTestBase {
    private File photo;
    private ActivityController<ImageEditActivity> controller;
    private ImageEditActivity editor;
    /**
     * The editor's photo layout. It starts with one child, the photo, and added stickers follow in
     * order.
     */
    private ViewGroup layout;

    /** Opens the editor as the crop opens it, on a green photo. */
    @Before
    public void openEditor() throws Exception {
        photo = save(new File(MyUtilities.tempDirPath, "cropped.png"), solid(100, 100, Color.GREEN));
        controller = Robolectric.buildActivity(ImageEditActivity.class,
                new Intent().setData(Uri.fromFile(photo))).setup();
        editor = controller.get();
        // Runs the work the editor posted to the main thread before the test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        layout = editor.findViewById(R.id.photo_edit_relative_layout);
    }

    /** Opens the tattoo panel, shows one kind's strip and taps its first thumbnail. */
    private ImageView addTattoo(int kindButton, int gallery) {
        editor.findViewById(R.id.tattoo_selector_button).performClick();
        editor.findViewById(kindButton).performClick();
        // Child 0 of the HorizontalGallery is its strip of thumbnails.
        ViewGroup strip = (ViewGroup) ((ViewGroup) editor.findViewById(gallery)).getChildAt(0);
        assertEquals(View.VISIBLE, editor.findViewById(gallery).getVisibility());
        strip.getChildAt(0).performClick();
        // A new sticker is always added last, so the last child is the one just made.
        return (ImageView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private static int centre(ImageView sticker) {
        Bitmap art = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // The centre pixel identifies each kind's first artwork.
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    @Test
    public void eachKindAddsItsTattooThatDragsAndWhoseOpacityFollowsTheSeekBar() {
        ImageView simple = addTattoo(R.id.simple_tattoo_button, R.id.simple_tattoo_gallery);
        assertEquals(Color.rgb(62, 39, 35), centre(simple));
        assertEquals(Color.BLACK, centre(addTattoo(R.id.black_tattoo_button, R.id.black_and_white_tatto_gallery)));
        ImageView colour = addTattoo(R.id.color_tattoo_button, R.id.color_tatto_gallery);
        assertEquals(Color.rgb(229, 57, 53), centre(colour));
        // The photo plus three tattoos.
        assertEquals(4, layout.getChildCount());

        SeekBar seekBar = editor.findViewById(R.id.visibilitySeekBar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // The colour tattoo, added last, is the selected one, so a quarter of the max gives it
        // alpha 0.25.
        seekBar.setProgress(seekBar.getMax() / 4);
        assertEquals(0.25f, colour.getAlpha(), 0.01f);

        // A touch selects the simple tattoo, which the seek bar then shows, and a move drags it.
        simple.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Selecting the simple tattoo puts its alpha, still 1, on the seek bar as the max.
        assertEquals(seekBar.getMax(), seekBar.getProgress());
        simple.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        // The finger went from (10, 10) to (40, 30), so the sticker moved by 30 and 20 from where
        // it sat.
        assertEquals(30f, simple.getTranslationX(), 0.01f);
        assertEquals(20f, simple.getTranslationY(), 0.01f);
    }

    private void typeBubble(String text) {
        editor.findViewById(R.id.text_selector_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTypedTextBecomesABubbleAndAnEmptyOneDoesNot() {
        typeBubble("  ");
        // Two spaces add nothing, and the photo stays the only child.
        assertEquals(1, layout.getChildCount());
        typeBubble("Mum");
        assertEquals("Mum", ((TextView) layout.getChildAt(1)).getText().toString());
    }

    @Test
    public void doneSavesPhotoWithTattooAndNoFrameAndOpensTheShareScreen() {
        ImageView sticker = addTattoo(R.id.color_tattoo_button, R.id.color_tatto_gallery);
        // Lays out the new sticker so its left, top and size are real numbers.
        shadowOf(Looper.getMainLooper()).idle();
        int left = sticker.getLeft(), middle = sticker.getTop() + sticker.getHeight() / 2;
        editor.findViewById(R.id.done_selector_button).performClick();

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved file's path under Key_path.
        File saved = new File(share.getStringExtra("Key_path"));
        assertEquals(new File(MyUtilities.dirPath), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture is as wide as the photo layout, so it was drawn from that layout.
        assertEquals(layout.getWidth(), jpeg.getWidth());
        // Pixel (2, 2) is photo, still green after JPEG compression.
        assertTrue(Color.green(jpeg.getPixel(2, 2)) > 200 && Color.red(jpeg.getPixel(2, 2)) < 60);
        // The sticker's centre shows the red colour tattoo.
        int tattoo = jpeg.getPixel(left + sticker.getWidth() / 2, middle);
        assertTrue(Color.red(tattoo) > 180 && Color.green(tattoo) < 110);
        // The edge of the sticker shows the photo, not an edit frame.
        assertTrue(Color.blue(jpeg.getPixel(left + 1, middle)) < 80);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() {
        editor.findViewById(R.id.tattoo_selector_button).performClick();
        // The first back press only closes the tattoo panel and shows the selector again.
        editor.onBackPressed();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.selector_linear_layout).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.tattoo_linear_layout).getVisibility());
        assertTrue(!editor.isFinishing());
        // The second back press asks before leaving, and the positive button finishes the editor.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aRecreatedEditorComesBackOnTheSamePictures() {
        Bundle state = new Bundle();
        // The saved state alone must carry the photo, since the new editor gets an empty intent.
        controller.saveInstanceState(state);
        ImageEditActivity again = Robolectric.buildActivity(ImageEditActivity.class, new Intent()).setup(state).get();
        assertNotNull(((ImageView) again.findViewById(R.id.main_image_iv)).getDrawable());
        again.findViewById(R.id.effect_selector_button).performClick();
        Intent effects = shadowOf(again).getNextStartedActivity();
        assertEquals(ActivityGallery.class.getName(), effects.getComponent().getClassName());
        // The effects screen still gets the original photo's Uri.
        assertEquals(Uri.fromFile(photo), effects.getData());
    }

    /** Opens the effects screen from the editor, as the effect button starts it. */
    private Intent effectsIntent() {
        editor.findViewById(R.id.effect_selector_button).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), intent.getData());
        // The editor marks the data for the content resolver, even though it is a file Uri.
        assertEquals("contenturi", intent.getStringExtra("uriType"));
        return intent;
    }

    /** Sets one adjustment, presses Done, hands the result to the editor and returns the picture it shows. */
    private Bitmap applyEffect(int button, int progress) {
        Intent intent = effectsIntent();
        ActivityGallery effects = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        SeekBar seekBar = effects.findViewById(R.id.effect_seekbar);
        effects.findViewById(button).performClick();
        // The progress becomes the chosen adjustment's value.
        seekBar.setProgress(progress);
        // Each adjustment keeps its own value on the seek bar.
        effects.findViewById(R.id.effect_contrast).performClick();
        // Contrast still holds its neutral 100.
        assertEquals(100, seekBar.getProgress());
        effects.findViewById(button).performClick();
        assertEquals(progress, seekBar.getProgress());
        effects.findViewById(R.id.effect_done).performClick();

        Intent result = shadowOf(effects).getResultIntent();
        assertEquals(new File(MyUtilities.tempDirPath), new File(result.getData().getPath()).getParentFile());
        // Delivers the effects screen's result to the editor as a returning activity result.
        shadowOf(editor).receiveResult(intent, shadowOf(effects).getResultCode(), result);
        ImageView shown = editor.findViewById(R.id.main_image_iv);
        return ((BitmapDrawable) shown.getDrawable()).getBitmap();
    }

    @Test
    public void brighterPhotoComesBackToTheEditor() {
        // Brightness 160 adds 60 to each channel, so green stays full while red and blue rise
        // above 40.
        int pixel = applyEffect(R.id.effect_brightness, 160).getPixel(50, 50);
        assertTrue(Color.red(pixel) > 40 && Color.blue(pixel) > 40 && Color.green(pixel) > 250);
    }

    @Test
    public void toneTurnsTheHueOfThePhoto() {
        // Tone 100 turns the hue by 100 * 360 / 200 = 180 degrees, moving green toward red and
        // blue.
        int pixel = applyEffect(R.id.effect_tone, 100).getPixel(50, 50);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) < 200 && Color.red(pixel) + Color.blue(pixel) > 100);
    }

    @Test
    public void backFromEffectsKeepsTheEditorsPicture() {
        ImageView shown = editor.findViewById(R.id.main_image_iv);
        android.graphics.drawable.Drawable before = shown.getDrawable();
        Intent intent = effectsIntent();
        ActivityGallery effects = Robolectric.buildActivity(ActivityGallery.class, intent).setup().get();
        // Back sets no result, so the editor receives a cancel.
        effects.onBackPressed();
        shadowOf(editor).receiveResult(intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        assertTrue(effects.isFinishing());
        // Identity check: the editor kept the very same drawable rather than loading a new one.
        assertTrue(before == shown.getDrawable());
    }
}
