/*
 * Robolectric tests that drive the picture-choosing screen from its gallery and camera buttons,
 * through the crop screen, to the editor. The open helper grants permissions and builds the
 * screen. The answer helper replays a one-permission prompt. The crop helper runs the crop screen
 * on the intent the pick screen started and feeds its result back. MediaScanner answers
 * media-store calls in the camera test. Every read of getNextStartedActivity takes one intent off
 * the shadow's queue, so the tests read them in the order the screen starts them.
 */
package com.solvonex.apps.tattoo.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import com.garrorel.util.MyUtilities;
import com.soundcloud.android.crop.CropImageActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickActivityTest extends AppTestBase {

    /**
     * Permissions are granted before the screen is built, so its checks during setup and on a
     * click already see them. With no arguments nothing is granted, and a click leads to a prompt
     * instead.
     */
    private static ImagePickActivity open(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(ImagePickActivity.class).setup().get();
    }

    /** Answers the one permission that the screen asked for. */
    private static void answer(ImagePickActivity pick, String permission, int result) {
        // Only the latest request is checked, and it must name exactly one permission, so the
        // one-entry result array below lines up with it.
        ShadowActivity.PermissionsRequest request = shadowOf(pick).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        assertEquals(1, request.requestedPermissions.length);
        // Asking for a permission also queues the prompt's own intent. It is drained here so that
        // the test's next read gets what the screen starts after the answer, not the prompt.
        shadowOf(pick).getNextStartedActivity(); // the system's permission screen
        // The request's own code is passed back, so the screen matches this answer to the request
        // it made.
        pick.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { result });
    }

    /**
     * The device's media scanner, which Android asks to turn a camera's file Uri into a content Uri;
     * here it hands back the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Only call answers anything; the other overrides give null or 0, so a query, insert,
         * update or delete through this authority finds nothing.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // The path argument is read as a plain file path, and the result goes under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true lets Robolectric treat the provider as started.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** Runs the crop screen that the pick screen started, hands its result back and returns what started next. */
    private static Intent crop(ImagePickActivity pick) {
        ShadowActivity shadow = shadowOf(pick);
        // The first queued intent must be the crop screen; a failing assert here means the pick
        // screen started something else first.
        Intent cropIntent = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
        // Only create is run, which is enough because CropImageActivity sets its result and
        // finishes inside onCreate.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).create().get();
        // The same intent is handed back so the shadow finds the request code the pick screen used
        // for it.
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Null means the pick screen started nothing after the crop, which the error test relies
        // on.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void galleryPictureIsCroppedSquareAndOpensTheEditor() throws Exception {
        // Reading storage is granted up front, so the gallery click goes straight to the picker
        // with no prompt.
        ImagePickActivity pick = open(Manifest.permission.READ_EXTERNAL_STORAGE);
        pick.findViewById(R.id.gallery_image_pick).performClick();
        Intent picker = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // Blue sides and a red middle: the centred square is all red.
        Bitmap wide = solid(90, 30, Color.BLUE);
        int[] red = new int[30 * 30];
        Arrays.fill(red, Color.RED);
        // setPixels with stride 30 writes a 30-by-30 block starting at x 30, y 0, so columns 30 to
        // 59 of every row turn red and columns 0–29 and 60–89 stay blue.
        wide.setPixels(red, 0, 30, 30, 0, 30, 30);
        File file = save(new File(pick.getCacheDir(), "wide.png"), wide);
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // A 90-by-30 picture gives a square side of 30 at offset (90 - 30) / 2 = 30, which is
        // exactly the red block.
        Intent edit = crop(pick);
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        Bitmap square = BitmapFactory.decodeFile(edit.getData().getPath());
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());
        // The crop is saved as JPEG, so colours blur at the edges. A blue channel under 60 at x 1
        // and x 28 on the middle row shows the blue bands were cut away.
        assertTrue(Color.blue(square.getPixel(1, 15)) < 60 && Color.blue(square.getPixel(28, 15)) < 60);
    }

    @Test
    public void galleryAsksForPermissionAndADenialStartsNothing() {
        // Nothing is granted, so the gallery click must ask for the storage permission first.
        ImagePickActivity pick = open();
        pick.findViewById(R.id.gallery_image_pick).performClick();
        answer(pick, Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        // After a denial no picker may be started.
        assertNull(shadowOf(pick).getNextStartedActivity());
        // The same last request is answered again, this time with a grant, and the picker must
        // then start.
        answer(pick, Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(pick).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraPictureGoesToTheCrop() throws Exception {
        // With the camera feature present, the click takes the capture path, not the no-camera
        // toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Media-store calls the screen makes for the capture go to MediaScanner under
        // MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // The controller is kept so its instance state can be saved later.
        ActivityController<ImagePickActivity> controller = Robolectric.buildActivity(ImagePickActivity.class).setup();
        ImagePickActivity pick = controller.get();
        pick.findViewById(R.id.camera_image_pick).performClick();
        answer(pick, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);

        Intent capture = shadowOf(pick).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target must be a file directly inside MyUtilities.tempDirPath.
        assertEquals(new File(MyUtilities.tempDirPath), new File(output.getPath()).getParentFile());
        // The camera app writes its picture where it was told to.
        save(new File(output.getPath()), solid(40, 60, Color.GREEN));
        // The system ends the process while the camera is in front; the screen comes back from its state.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // fileUri is a static field, so it is set through reflection with a null receiver.
        // Clearing it acts like a fresh process losing its statics, so the rebuilt screen can only
        // find the Uri in the saved Bundle.
        Field fileUri = ImagePickActivity.class.getDeclaredField("fileUri");
        fileUri.setAccessible(true);
        fileUri.set(null, null);
        // setup(state) passes the saved Bundle to the new screen's creation and restore steps.
        pick = Robolectric.buildActivity(ImagePickActivity.class).setup(state).get();
        // The result carries no data intent, so the screen must rely on the Uri it restored.
        shadowOf(pick).receiveResult(capture, Activity.RESULT_OK, null);

        Intent edit = crop(pick);
        // The camera's 40-by-60 picture crops to a 40-pixel square, so a height of 40 shows that
        // the camera's own file reached the crop.
        assertEquals(40, BitmapFactory.decodeFile(edit.getData().getPath()).getHeight());
    }

    @Test
    public void noCameraToastsAndACropErrorToastsItsMessage() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        // Both permissions are granted so no prompt gets in the way of either click.
        ImagePickActivity pick = open(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        pick.findViewById(R.id.camera_image_pick).performClick();
        // Without the camera feature the click starts nothing and only shows the toast checked
        // next.
        assertNull(shadowOf(pick).getNextStartedActivity());
        assertEquals("Sorry! Your device doesn't has camera", ShadowToast.getTextOfLatestToast());

        pick.findViewById(R.id.gallery_image_pick).performClick();
        Intent picker = shadowOf(pick).getNextStartedActivity();
        // This file is never written, so the crop screen cannot open it and finishes with
        // Crop.RESULT_ERROR and the exception.
        File missing = new File(pick.getCacheDir(), "missing.jpg");
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        // On a crop error the screen must start nothing and show a toast whose text holds the file
        // name. The toast text is also the assert message, so a failure shows it.
        assertNull(crop(pick));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("missing.jpg"));
    }
}
