package com.obdavo.citytrafficrace;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/** Launches Start as the player does and drives it by frames and touches. */
abstract class GameTestBase {
    ActivityController<Start> controller;
    Start start;
    GameScene game;
    GameController control;
    SensorManager sensors;

    @Before
    public void launch() {
        SoundManager.soundEnabled = true;
        SoundManager.musicEnabled = true;
        SoundManager.storeUrl = "https://play.google.com/store/apps/details?id=com.example.trainsimulator";
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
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
        float px = (float) (x * SoundManager.screenHeight / 2 + SoundManager.screenWidth / 2);
        float py = (float) ((0.5 - y / 2) * SoundManager.screenHeight);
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

    /** From the main menu: Play, Play on the owned first car, then the mode (0, 1 or 2). */
    void race(int mode) {
        tap(1.33, -0.4);
        tap(1.6, -0.89);
        tap(-0.85 + 0.85 * mode, 0.17);
    }

    /** Puts the traffic far ahead, so that nothing meets the player's car by chance. */
    void clearTraffic() {
        for (int i = 0; i < game.vehicles.length; i++)
            if (i % game.traffic.vehicles.length != game.traffic.carIndex)
                game.vehicles[i].sprite.a(16 - i, 450 + 20 * i, 3);
    }

    /** Puts traffic car 1 at x, y beside or ahead of the player's car (x 0, y 22). */
    Vehicle carAt(double x, double y) {
        Vehicle car = game.vehicles[game.traffic.carIndex == 1 ? 2 : 1];
        car.sprite.a(x, y, 3);
        car.phase = 100; // keeps its lane
        car.steer = 0;
        return car;
    }
}
