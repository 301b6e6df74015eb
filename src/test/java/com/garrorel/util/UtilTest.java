/*
 * Robolectric tests of the shared helpers, run against the fresh folders AppTestBase sets up. They
 * cover bitmap resizing, saving and sampled decoding; the brightness, contrast, saturation and hue
 * filters; file naming, saving and listing in the app folder; the network check; and folder
 * deletion. Each assertion pins a return code, size or pixel that the app's screens depend on.
 */
package com.garrorel.util;

import static com.solvonex.apps.tattoo.camera.AppTestBase.save;
import static com.solvonex.apps.tattoo.camera.AppTestBase.solid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.solvonex.apps.tattoo.camera.AppTestBase;
import com.solvonex.apps.tattoo.camera.R;
import com.solvonex.apps.tattoo.camera.ShareActivity;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MyUtilities utilities = new MyUtilities(context);

    @Test
    public void bitmapUtilResizesSavesAndDecodesSampled() throws Exception {
        Bitmap source = solid(40, 20, Color.RED);
        Bitmap resized = new BitmapUtil().getResizedBitmap(source, 10, 15);
        assertEquals(10, resized.getWidth());
        assertEquals(15, resized.getHeight());
        // Resizing to a new size recycles the source.
        assertTrue(source.isRecycled());
        // An immutable bitmap at its own size comes back itself, and stays usable.
        Bitmap fixed = solid(8, 8, Color.RED).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(new BitmapUtil().getResizedBitmap(fixed, 8, 8).isRecycled());

        // The new subfolder cannot exist yet, so a 0 result also shows that saveByteToFile makes
        // missing parent folders.
        String path = MyUtilities.dirPath + "new/bytes.bin";
        // Return codes: -1 for null data or a null path, 0 when written, and -2 when the path
        // names a folder, here the one the previous write made.
        assertEquals(-1, BitmapUtil.saveByteToFile(null, path));
        assertEquals(-1, BitmapUtil.saveByteToFile(new byte[1], null));
        assertEquals(0, BitmapUtil.saveByteToFile(new byte[] { 1, 2, 3 }, path));
        assertEquals(3, new File(path).length());
        assertEquals(-2, BitmapUtil.saveByteToFile(new byte[1], MyUtilities.dirPath + "new"));

        String jpeg = MyUtilities.dirPath + "saved.jpg";
        // saveBitmapToFile keeps the same codes, and a null format also gives -1. The two-argument
        // form writes a file that the decoder reads back at width 10.
        assertEquals(-1, BitmapUtil.saveBitmapToFile(null, jpeg));
        assertEquals(-1, BitmapUtil.saveBitmapToFile(source, null));
        assertEquals(-1, BitmapUtil.saveBitmapToFile(resized, jpeg, null, 90));
        assertEquals(-2, BitmapUtil.saveBitmapToFile(resized, MyUtilities.dirPath + "new"));
        assertEquals(0, BitmapUtil.saveBitmapToFile(resized, jpeg));
        assertEquals(10, BitmapFactory.decodeFile(jpeg).getWidth());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000 by 3000 asked down to 1000 by 1000 expects a factor of 3. A target as large as the
        // picture expects 1, meaning no sampling.
        assertEquals(3, BitmapUtil.calculateInSampleSize(options, 1000, 1000));
        assertEquals(1, BitmapUtil.calculateInSampleSize(options, 4000, 4000));

        File file = save(new File(MyUtilities.dirPath, "big.png"), solid(400, 200, Color.BLUE));
        // 400 wide sampled toward 100 comes back 200 wide, so the decode halved it.
        assertEquals(200, BitmapUtil.decodeSampledBitmapFromFile(file.getPath(), 100, 100).getWidth());
        assertEquals(48, BitmapUtil.decodeSampledBitmapFromResource(context.getResources(), R.drawable.tattoo_bw_1, 48, 48).getWidth());
        // loadTextures scales to exactly 30 by 20 in ARGB_8888 and gives null for resource id 0.
        // At 48 by 48 it returns a bitmap that is not recycled.
        Bitmap texture = BitmapUtil.loadTextures(R.drawable.tattoo_bw_1, 30, 20, context.getResources());
        assertEquals(30, texture.getWidth());
        assertEquals(20, texture.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, texture.getConfig());
        assertNull(BitmapUtil.loadTextures(0, 30, 20, context.getResources()));
        assertFalse(BitmapUtil.loadTextures(R.drawable.tattoo_bw_1, 48, 48, context.getResources()).isRecycled());
    }

    @Test
    public void imageProcessTintsAndAppliesBrightnessContrastSaturation() {
        Bitmap grey = solid(4, 4, Color.rgb(100, 100, 100));
        // The neutral values (brightness 0, contrast 0, saturation 2) return the very same bitmap
        // object.
        assertSame(grey, ImageProcess.applyBCS(grey, 0, 0, 2));
        // Brightness 50 lifts each channel of grey 100 to 150.
        assertEquals(Color.rgb(150, 150, 150), ImageProcess.applyBCS(grey, 50, 0, 2).getPixel(1, 1));
        assertEquals(Color.rgb(73, 73, 73), ImageProcess.applyBCS(grey, 0, 1, 2).getPixel(1, 1));
        Bitmap red = solid(4, 4, Color.rgb(200, 40, 40));
        assertEquals(Color.rgb(200, 40, 40), ImageProcess.applyBCS(red, 0, 0, 2).getPixel(1, 1));
        assertEquals(Color.rgb(200, 40, 40), ImageProcess.applyBCS(red, 0, 0, 0).getPixel(1, 1));
        // Saturation 1, half of the neutral 2, pulls red toward grey: red falls and green rises.
        int halfSaturated = ImageProcess.applyBCS(red, 0, 0, 1).getPixel(1, 1);
        assertTrue(Color.red(halfSaturated) < 200 && Color.green(halfSaturated) > 40);

        // Grey has no hue, so a 90 degree turn leaves it alone. Red turned 180 degrees loses red
        // for green, and even a transparent input comes out fully opaque.
        assertEquals(Color.rgb(100, 100, 100), ImageProcess.doTintFilter(grey, 90).getPixel(1, 1));
        int turned = ImageProcess.doTintFilter(red, 180).getPixel(1, 1);
        assertTrue(Color.red(turned) < 100 && Color.green(turned) > 100 && Color.alpha(turned) == 255);
        assertEquals(255, Color.alpha(ImageProcess.doTintFilter(solid(2, 2, Color.TRANSPARENT), 0).getPixel(0, 0)));
    }

    @Test
    public void myUtilitiesNamesAndSavesFiles() throws Exception {
        // getFormat gives the text after the last dot, takes a bare mp4 as it is, and gives N/A
        // for an unknown type. getFileName drops the folders and everything from the first dot on.
        assertEquals("JPG", utilities.getFormat("a.b.JPG"));
        assertEquals("mp4", utilities.getFormat("mp4"));
        assertEquals("N/A", utilities.getFormat("notes.txt"));
        assertEquals("photo", utilities.getFileName("/a/b/photo.v2.jpg"));

        utilities.makeAppDirectory(context, MyUtilities.dirPath);
        assertTrue(new File(MyUtilities.dirPath).isDirectory());
        // An empty folder gives the first number, 1.
        assertEquals("1", utilities.incrementedFileName());
        // A free name comes back unchanged; once img.png exists, the name comes back starting with
        // img-2.
        assertEquals("img", utilities.isFileAlreadyExist("img", MyUtilities.dirPath, ".png"));
        String png = utilities.saveBitmap(solid(5, 5, Color.RED), "img", "png");
        assertEquals(MyUtilities.dirPath + "img.png", png);
        assertEquals(5, BitmapFactory.decodeFile(png).getWidth());
        assertTrue(utilities.isFileAlreadyExist("img", MyUtilities.dirPath, ".png").startsWith("img-2"));
        assertTrue(new File(utilities.saveBitmap(solid(5, 5, Color.RED), "img", "jpeg")).length() > 0);
        // A gif request still creates a file, but an empty one; a name inside a missing subfolder
        // gives null.
        assertEquals(0, new File(utilities.saveBitmap(solid(5, 5, Color.RED), "img", "gif")).length());
        assertNull(utilities.saveBitmap(solid(5, 5, Color.RED), "no/such/img", "png"));

        new File(MyUtilities.tempDirPath).mkdirs();
        // After the three saves, the list holds the three pictures and not the temp folder, and
        // the next number is 5.
        utilities.getFileList(context);
        assertEquals(3, utilities.getImageList().size());
        assertFalse(utilities.getImageList().contains("temp"));
        assertEquals("5", utilities.incrementedFileName());

        utilities.DeleteRecursive(new File(MyUtilities.dirPath));
        assertFalse(new File(MyUtilities.dirPath).exists());
    }

    @Test
    public void networkIsAvailableOnlyWhileOneIsConnected() {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Starts from no networks, then adds one disconnected mobile network, which must not
        // count.
        connectivity.clearAllNetworks();
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(utilities.isNetworkAvailable(context));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(utilities.isNetworkAvailable(context));
    }

    @Test
    public void deleteFilesRemovesAFolderWithItsFiles() throws Exception {
        File folder = new File(MyUtilities.dirPath, "old");
        save(new File(folder, "a.png"), solid(2, 2, Color.RED));
        // A folder that does not exist must pass without an exception.
        ShareActivity.deleteFiles(folder.getPath());
        ShareActivity.deleteFiles(folder.getPath() + "-missing");
        // Polls up to 100 times at 50 ms, 5 s in all, since deleteFiles may finish after it
        // returns.
        for (int i = 0; i < 100 && folder.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(folder.exists());
    }
}
