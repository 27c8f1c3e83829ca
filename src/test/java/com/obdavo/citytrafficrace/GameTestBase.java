package com.obdavo.citytrafficrace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches Start as the player does and drives it by frames and touches. */
abstract class GameTestBase {
    ActivityController<Start> controller;
    Start start;
    GameScene game;
    GameController control;

    @Before
    public void launch() {
        SoundManager.soundEnabled = true;
        SoundManager.musicEnabled = true;
        controller = Robolectric.buildActivity(Start.class).setup();
        start = controller.get();
        game = start.game;
        control = game.touchHandler;
        frames(60);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Runs n frames of the engine (60 a second, as GameScene sets). */
    void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    /** A touch (action 0 down, 1 up, 2 move) at a point in GameController's button coordinates. */
    void touch(int action, double x, double y) {
        float px = (float) (x * SoundManager.sensorOffset / 2 + SoundManager.sensorScale / 2);
        float py = (float) ((0.5 - y / 2) * SoundManager.sensorOffset);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
        game.aw.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses and releases a button, then lets a frame run. */
    void tap(double x, double y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }
}
