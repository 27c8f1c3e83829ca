/*
 * Handler created on the constructing thread's looper that calls start.handlePause for each
 * message it receives, ignoring the message contents.
 */
package com.obdavo.citytrafficrace;

import android.os.Handler;
import android.os.Message;

class PauseHandler extends Handler
{

  final Start start;

  PauseHandler( Start start1)
  {
    super();
    start = start1;
  }
  
  @Override
  public void handleMessage(Message msg) {
    start.handlePause();
  }

}
