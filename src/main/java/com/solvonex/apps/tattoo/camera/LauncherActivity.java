/*
 * Start screen that creates the app's two working directories and routes its buttons. Start opens
 * ImagePickActivity, gallery opens AppGalleryActivity, and share sends a text caption through the
 * system chooser. The MyUtilities instance sits in a static field, so other code can reach it once
 * this screen has been created. getAppCaption builds the shared text from the app's label and
 * package name.
 */
package com.solvonex.apps.tattoo.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garrorel.util.MyUtilities;

public class LauncherActivity
    extends BaseActivity
    implements View.OnClickListener {

  Button appStart, appGallery, appShare, appMore, appSetting;
  /**
   * Static, and replaced with a new instance on every onCreate.
   */
  public static MyUtilities mUtilities;

  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    setContentView( R.layout.activity_launcher );
    initializeObject( this );
    mUtilities = new MyUtilities( this );
    // Both directories are made on each launch, before the screens opened from here need them.
    mUtilities.makeAppDirectory( this, MyUtilities.dirPath );
    mUtilities.makeAppDirectory( this, MyUtilities.tempDirPath );
  }

  public void initializeObject( Context mContext )
  {
    appStart = findViewById( R.id.app_start );
    appGallery = findViewById( R.id.app_gallery );
    appShare = findViewById( R.id.app_share );
    appMore = findViewById( R.id.app_more );
    appSetting = findViewById( R.id.app_setting );
    SetOnClickLister( appGallery );
    SetOnClickLister( appStart );
    SetOnClickLister( appShare );
    SetOnClickLister( appMore );
    SetOnClickLister( appSetting );
    adMobAdd( R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, true, true, false );
  }

  public void SetOnClickLister( View view )
  {
    view.setOnClickListener( this );
  }

  @Override
  public void onClick( View view )
  {
    switch ( view.getId() ) {
      case R.id.app_start:
        startActivity( new Intent( this, ImagePickActivity.class ) );
        showFullPage();
        break;
      case R.id.app_gallery:
        startActivity( new Intent( this, AppGalleryActivity.class ) );
        showFullPage();
        break;
      case R.id.app_share:
        Intent mIntent = new Intent();
        mIntent.setAction( Intent.ACTION_SEND );
        String appCaption = getAppCaption( this );

        mIntent.putExtra( Intent.EXTRA_SUBJECT, getTitle() );
        mIntent.putExtra( Intent.EXTRA_TEXT, appCaption );
        mIntent.setType( "text/plain" );
        mIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET );
        // The chooser is titled with app_name; the subject is this activity's title and the text
        // is the caption.
        startActivity( Intent.createChooser( mIntent, getResources().getText( R.string.app_name ) ) );
        break;
    }
  }

  public static String getAppCaption( final Context context )
  {
    final StringBuilder sb = new StringBuilder();
    final int stringId = context.getApplicationInfo().labelRes;
    // labelRes is 0 when the label is not a string resource, and then the caption starts with the
    // store link line. Otherwise a label such as "Tattoo" gives "Tattoo\n\n", followed by the link
    // line that ends in the package name and a newline.
    if ( stringId != 0 ) {
      sb.append( context.getString( stringId ) + "\n" );
    }
    sb.append( "\nhttp://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n" );
    return sb.toString();
  }
}
