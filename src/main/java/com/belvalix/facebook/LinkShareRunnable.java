package com.belvalix.facebook;

import android.app.Activity;

import com.facebook.share.d.a_2;

/**
 * Carries an app link URL and an image URL. run shows them as an invite on the activity stored
 * by Facebook.init.
 */
public final class LinkShareRunnable
  implements Runnable
{
  public final String appLinkUrl;
  public final String imageUrl;
  
  public LinkShareRunnable(String appLinkUrl, String imageUrl)
  {
    this.appLinkUrl = appLinkUrl;
    this.imageUrl = imageUrl;
  }
  
  @Override
  public void run()
  {
	  Activity activity = Facebook.mActivity;
	  a_2 shareDialog = new a_2(activity);
	  shareDialog.j(appLinkUrl, imageUrl);
  }
}
