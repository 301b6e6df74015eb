/*
 * One Robolectric test that starts the home screen the way the device launcher would, then checks
 * what its setup created and where each button leads. It checks that the app folders exist and
 * that the banner was filled. It also follows the full-page ad, which the InterstitialAd used here
 * logs under the tag "Ads" each time it is shown.
 */
package com.solvonex.apps.tattoo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.view.ViewGroup;
import com.garrorel.util.MyUtilities;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends AppTestBase {

    @Test
    public void homeScreenMakesFoldersAndOpensEachScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager's launch intent for the app, so the screen
        // starts with the same intent the launcher sends.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();

        // Both app folders must exist once setup has run.
        assertTrue(new File(MyUtilities.dirPath).isDirectory());
        assertTrue(new File(MyUtilities.tempDirPath).isDirectory());
        ViewGroup banner = home.findViewById(R.id.admob_banner_rl);
        // The AdView used here is a TextView that shows "Ad" once loadAd runs. This check passes
        // only if the screen put the banner first in this layout and loaded it.
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        home.findViewById(R.id.app_start).performClick();
        assertEquals(ImagePickActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The full-page ad that the home screen loaded is shown once on the way out, then used up.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        home.findViewById(R.id.app_gallery).performClick();
        // The count stays at 1 after the second click because the ad was not reloaded after it was
        // shown.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals(AppGalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.app_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text is read from the send intent wrapped inside the chooser.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Tattoo Camera\n"));
        // The text must hold the app's name on the first line and its store listing id.
        assertTrue(text, text.contains("details?id=com.solvonex.apps.tattoo.camera"));
    }
}
