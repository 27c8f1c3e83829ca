/*
 * Sets the activity's overlayView to the visibility value carried in Message.what, on the thread
 * this Handler belongs to.
 */
package com.obdavo.citytrafficrace;

import android.os.Handler;
import android.os.Message;

class VisibilityHandler extends Handler {


    VisibilityHandler(GameScene game)
    {
        gameScene = game;
    }

    final GameScene gameScene;

    @Override
    public void handleMessage(Message msg) {
        GameScene.activity.overlayView
                .setVisibility(msg.what);

    }

}
