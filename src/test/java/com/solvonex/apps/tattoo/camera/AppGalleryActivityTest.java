/*
 * Robolectric tests that open the saved-pictures gallery the way the home screen does. They read
 * its thumbnail strip and large image to check which saved picture is shown first and after a tap,
 * and how the gallery copes with an empty folder.
 */
package com.solvonex.apps.tattoo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import com.garrorel.util.MyUtilities;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppGalleryActivityTest extends AppTestBase {

    /** Opens the gallery as the home screen's Gallery button does. */
    private static AppGalleryActivity openFromHome() {
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.app_gallery).performClick();
        // The intent the Gallery button started is reused to build the gallery, so it carries the
        // same data and extras as in the app.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AppGalleryActivity.class, intent).setup().get();
    }

    private static int shownColour(AppGalleryActivity gallery) {
        // Pixel (5, 5) of the large picture tells the solid red and blue test pictures apart.
        return ((BitmapDrawable) gallery.mainImage.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void listsTheSavedPicturesAndShowsTheTappedOneLarge() throws Exception {
        save(new File(MyUtilities.dirPath, "Image_1.jpg"), solid(40, 40, Color.RED));
        save(new File(MyUtilities.dirPath, "Image_2.jpg"), solid(40, 40, Color.BLUE));
        AppGalleryActivity gallery = openFromHome();

        // The gallery's first child is the strip holding one view per thumbnail.
        ViewGroup strip = (ViewGroup) gallery.btnAppGallery.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        String first = (String) gallery.mUriBaseAdapter.getItem(0);
        // The folder listing order is not fixed, so the first item's name decides which colour
        // should show first.
        int firstColour = first.endsWith("Image_1.jpg") ? Color.RED : Color.BLUE;
        assertEquals(firstColour, shownColour(gallery));
        strip.getChildAt(1).performClick();
        assertEquals(firstColour == Color.RED ? Color.BLUE : Color.RED, shownColour(gallery));
    }

    @Test
    public void opensWithAnEmptyFolderAndWithOnlyTheTempFolder() {
        // Started directly, before any folder exists, the gallery still opens and shows no
        // picture.
        assertNull(Robolectric.buildActivity(AppGalleryActivity.class).setup().get().mainImage.getDrawable());
        AppGalleryActivity gallery = openFromHome(); // the home screen makes the temp folder
        // Only the temp folder is there, and it yields no thumbnail.
        assertEquals(1, new File(MyUtilities.dirPath).list().length);
        assertEquals(0, ((ViewGroup) gallery.btnAppGallery.getChildAt(0)).getChildCount());
        assertNull(gallery.mainImage.getDrawable());
    }
}
