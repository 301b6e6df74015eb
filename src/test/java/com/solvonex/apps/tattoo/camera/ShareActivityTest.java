/*
 * One Robolectric test of the share screen. It opens a saved picture given through the "Key_path"
 * extra, shows and dismisses the full-size dialog, and checks each share button. For each app
 * button it first clicks with the app missing, expecting a toast, then installs the package and
 * expects a targeted ACTION_SEND. Finally the generic button must open a chooser.
 */
package com.solvonex.apps.tattoo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import com.garrorel.util.MyUtilities;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTestBase {

    @Test
    public void showsThePictureAndSendsItWhereEachButtonSays() throws Exception {
        // The picture is saved under MyUtilities.dirPath, the folder saved pictures live in.
        File saved = save(new File(MyUtilities.dirPath, "Image_1.jpg"), solid(50, 50, Color.RED));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("Key_path", saved.getPath())).setup().get();
        // A width of 50 matches the saved 50-by-50 picture, showing the view loaded that file.
        assertEquals(50, ((ImageView) share.findViewById(R.id.ivShareImage)).getDrawable().getIntrinsicWidth());

        share.findViewById(R.id.plus_sign).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.full_image_iv).performClick();
        // The main looper is idled so that any dismissal posted by the click has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The three arrays are matched by index: button, target package and the name used in the
        // toast.
        int[] buttons = { R.id.share_on_whatsapp, R.id.share_on_twitter, R.id.share_on_instagram };
        String[] packages = { "com.whatsapp", "com.twitter.android", "com.instagram.android" };
        String[] names = { "WhatsApp", "Twitter", "Instagram" };
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // With the package not installed, the click starts nothing and only shows a toast.
            assertNull(shadowOf(share).getNextStartedActivity());
            assertEquals(names[i] + " is not installed", ShadowToast.getTextOfLatestToast());

            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            // Installed packages stay installed for later loop passes, but each button checks only
            // its own package.
            shadowOf(share.getPackageManager()).installPackage(app);
            share.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            // The sent stream must be the file Uri of the picture the screen was opened with.
            assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        share.findViewById(R.id.share_on_others).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The generic send names no package, so the chooser lists every app that takes images.
        assertNull(send.getPackage());
        assertTrue(send.getType().startsWith("image/"));
    }
}
