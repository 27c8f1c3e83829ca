/*
 * Ad listener whose a callback brings the adView of the shared Start object in front of its
 * sibling views.
 */
package com.obdavo.citytrafficrace;

import com.google.android.gms.ads.AdListener;

class AdFrontListener extends AdListener
{
  final Start start;
  
  AdFrontListener( Start start1)
  {
    super();
    start = start1;
  }

  @Override
  public void a()
  {
    start.adView.bringToFront();
  }
}
