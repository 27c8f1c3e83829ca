/*
 * Dialog click listener holding a Start reference; its onClick body is empty, so any click runs no
 * Start code.
 */
package com.obdavo.citytrafficrace;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener
{
  final Start start;
  
  DialogCloseListener( Start start1)
  {
    start = start1;
  }

  @Override
  public void onClick( DialogInterface dialog, int which)
  {
  }
}
