/*
 * Gets a picture from the gallery or the camera, crops it to a square with the Crop library and
 * opens ImageEditActivity on the result. Each button first checks its runtime permission. Without
 * it a request is made, and onRequestPermissionsResult continues the same action once it is
 * granted. Camera shots go to a timestamped file under MyUtilities.tempDirPath, whose Uri stays in
 * fileUri until the result arrives. Both routes meet in beginCrop, and handleCrop then starts the
 * editor or shows the crop error.
 */
package com.solvonex.apps.tattoo.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.garrorel.util.MyUtilities;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePickActivity
    extends BaseActivity
    implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

  Button cameraPick;
  Button galleryPick;

  public final static int MEDIA_TYPE_IMAGE = 1;
  public static int GALLERY_REQUEST_CODE = 100;
  public static int CAMERA_REQUEST_CODE = 101;

  static File mediaStorageDir ;
  /**
   * Static so the capture target set before launching the camera is still there when
   * onActivityResult reads it; saved with the screen's state too, as the system may end the
   * process while the camera is in front.
   */
  private static Uri fileUri;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    if ( savedInstanceState != null ) {
      // Restores the capture target; with a null Bundle the static value left from earlier in the
      // process stays.
      fileUri = savedInstanceState.getParcelable( "fileUri" );
    }
    setContentView( R.layout.activity_imagepick );
    findViewById( R.id.gallery_image_pick ).setOnClickListener( this );
    findViewById( R.id.camera_image_pick ).setOnClickListener( this );
    adMobAdd( R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true );
  }

  @Override
  protected void onSaveInstanceState( Bundle outState )
  {
    super.onSaveInstanceState( outState );
    outState.putParcelable( "fileUri", fileUri );
  }

  @Override
  public void onClick( View v )
  {
    switch ( v.getId() ) {
      case R.id.gallery_image_pick:
        if ( ActivityCompat.checkSelfPermission( this, Manifest.permission.READ_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED ) {
          Crop.pickImage( this, R.string.addmob_banner_id, R.string.addmob_full_screenadd_id );
        }
        else {
          requestGalleryPermission( GALLERY_REQUEST_PERMISSION );
        }
        break;
      case R.id.camera_image_pick:
        if ( ActivityCompat.checkSelfPermission( this, Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED ) {
          requestforcamera();
        }
        else {
          requestCameraPermission( CAMERA_REQUEST_PERMISSION );
        }
        break;
    }
  }

  @Override
  public void onRequestPermissionsResult( int requestCode,
                                          @NonNull String[] permissions,
                                          @NonNull int[] grantResults )
  {

    if ( requestCode == CAMERA_REQUEST_PERMISSION ) {
      // Goes on only when exactly one result came back and it was granted; a denial does nothing
      // more.
      if ( grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
        requestforcamera();
      }
    }
    else if (requestCode == GALLERY_REQUEST_PERMISSION) {
      if ( grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
        Crop.pickImage( this, R.string.addmob_banner_id, R.string.addmob_full_screenadd_id );
      }
    }
  }

  public void requestforcamera()
  {
    if ( !isDeviceSupportCamera() ) {
      Toast.makeText( getApplicationContext(),
                      "Sorry! Your device doesn't has camera",
                      Toast.LENGTH_LONG ).show();

    }
    else {
      Intent mIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
      // The target file is picked before the camera starts. Through EXTRA_OUTPUT the camera app
      // writes the photo there instead of returning it in the result Intent.
      fileUri = getOutputMediaFileUri( MEDIA_TYPE_IMAGE );
      mIntent.putExtra( MediaStore.EXTRA_OUTPUT, fileUri );
      startActivityForResult( mIntent, CAMERA_REQUEST_CODE );
    }
  }

  private boolean isDeviceSupportCamera()
  {
    if ( getApplicationContext().getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA ) ) {
      return true;
    }
    else {
      return false;
    }
  }

  public Uri getOutputMediaFileUri( int type )
  {
    return Uri.fromFile( getOutputMediaFile( type ) );
  }

  private static File getOutputMediaFile( int type )
  {
    // The directory is made on demand. If mkdirs fails, null is returned and no file Uri can be
    // built from it.
    mediaStorageDir = new File( MyUtilities.tempDirPath );
    if ( !mediaStorageDir.exists() ) {
      if ( !mediaStorageDir.mkdirs() ) {
        return null;
      }
    }
    // Names follow yyyyMMdd_HHmmss in the device locale, so two shots within the same second get
    // the same name.
    String timeStamp = new SimpleDateFormat( "yyyyMMdd_HHmmss", Locale.getDefault() ).format( new Date() );
    File mediaFile;
    if ( type == MEDIA_TYPE_IMAGE ) {
      mediaFile = new File( mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg" );
    }
    else {
      // Only MEDIA_TYPE_IMAGE produces a file; any other type gives null.
      return null;
    }
    return mediaFile;
  }

  @Override
  protected void onActivityResult( int requestCode, int resultCode, Intent data )
  {
    if ( requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK ) {
      // The picked content Uri goes straight to cropping.
      beginCrop( data.getData() );
    }
    else if ( requestCode == Crop.REQUEST_CROP ) {
      // Every crop result, success or not, goes to handleCrop, which sorts on resultCode.
      handleCrop( resultCode, data );
    }

    // A separate if, not part of the chain above. The photo's location is rebuilt into a file Uri
    // from fileUri, because the result Intent is not read.
    if ( requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK ) {
      beginCrop( Uri.parse( "file://" + fileUri.getPath() ) );
    }
  }

  private void beginCrop( Uri source )
  {
    // Every crop writes to the same "cropped" file in the cache directory, replacing the one
    // before.
    Uri destination = Uri.fromFile( new File( getCacheDir(), "cropped" ) );
    Crop.of( source, destination ).asSquare().start( this );
  }

  private void handleCrop( int resultCode, Intent result )
  {
    if ( resultCode == RESULT_OK ) {
      Intent editIntent = new Intent( this, ImageEditActivity.class );
      editIntent.setData( Crop.getOutput( result ) );
      startActivity( editIntent );
      showFullPage();
    }
    else if ( resultCode == Crop.RESULT_ERROR ) {
      // Shown only for Crop.RESULT_ERROR; a cancel or any other code leaves the screen as it is.
      Toast.makeText( this, Crop.getError( result ).getMessage(), Toast.LENGTH_SHORT ).show();
    }
  }

}
