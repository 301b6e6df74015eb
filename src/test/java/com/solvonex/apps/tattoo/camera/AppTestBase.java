/*
 * Base for the Robolectric tests. Before each test it repoints the app's static folder paths, and
 * it offers helpers that make solid-colour bitmaps and save them as PNG files.
 */
package com.solvonex.apps.tattoo.camera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Environment;
import com.garrorel.util.BitmapUtil;
import com.garrorel.util.MyUtilities;
import java.io.File;
import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

/** Points the app's folders at this test's external storage, which is new for every test. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    @Before
    public void pointFoldersAtThisTest() {
        // Both paths end in a slash because callers add file names by plain string concatenation,
        // as with dirPath + "img.png".
        MyUtilities.dirPath = Environment.getExternalStorageDirectory() + "/Tattoo Camera/";
        MyUtilities.tempDirPath = MyUtilities.dirPath + "temp/";
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Writes the picture as a PNG, as the app's own save does. */
    public static File save(File file, Bitmap bitmap) {
        // PNG at quality 100 keeps solid colours exact, which the pixel checks rely on.
        assertEquals(0, BitmapUtil.saveBitmapToFile(bitmap, file.getPath(), Bitmap.CompressFormat.PNG, 100));
        return file;
    }
}
