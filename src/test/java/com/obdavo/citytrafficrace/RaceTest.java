/*
 * Races in each mode and checks steering, speed limits, traffic, near misses, crashes, coins,
 * achievements and the time challenge through GameScene's public fields after a counted number of
 * frames. Tilt comes in as shadow accelerometer events, and touch steering goes through the arrow
 * buttons. Most tests first clear the traffic and then place one traffic car with carAt, so that
 * only that car can meet the player's car. HUD text is read back from the shadow canvases of the
 * panels.
 */
package com.obdavo.citytrafficrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.view.MotionEvent;

import com.google.android.gms.common.api.q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class RaceTest extends GameTestBase {

    /**
     * Sends one accelerometer event with the given y and a z of 9.8, and it reaches the listeners
     * the game registered.
     */
    private void tilt(float y) {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, y, 9.8f}).build());
    }

    /** The text that the HUD panel drew back steps before its last one. */
    private String drawnText(int panel, int back) {
        // A back of 0 gives the last text drawn on the panel, and 1 gives the text before it.
        ShadowCanvas canvas = shadowOf(game.hud.textureCanvases[panel]);
        return canvas.getDrawnTextEvent(canvas.getTextHistoryCount() - 1 - back).text;
    }

    @Test
    public void tiltSteersToTheRoadEdge() {
        race(0);
        clearTraffic();
        tilt(10);
        // A tilt of 10 gives a lateral speed of 3 × speed × 0.1, which is 0.3 at speed 1.0.
        assertEquals(3 * game.traffic.speed * 0.1f, game.traffic.lateralSpeed, 1e-6);
        frames(200);
        // After 200 frames the car has stopped at the road edge, between x 15.5 and 16, and its
        // sprite's a() follows posX.
        assertEquals(0f, game.traffic.lateralSpeed, 0f);
        assertTrue(game.traffic.posX > 15.5f && game.traffic.posX < 16f);
        assertEquals(game.traffic.posX, game.traffic.vehicles[game.traffic.carIndex].a(), 1e-6);
    }

    @Test
    public void touchArrowsSteerOnlyInTouchSteering() {
        // Touch steering is chosen in Settings before the race, so the arrows are active from its
        // first frame.
        tap(0.6, -0.89); // Settings
        tap(0.45, -0.46); // Touch
        tap(1.0, -0.5); // Continue: car selection
        tap(1.6, -0.89);
        tap(-0.85, 0.17);
        assertEquals(1, SoundManager.state);
        clearTraffic();
        touch(MotionEvent.ACTION_DOWN, -1.58, -0.82);
        frames(10);
        assertTrue(game.traffic.posX < -0.5f);
        touch(MotionEvent.ACTION_UP, -1.58, -0.82);
        // Releasing an arrow stops the sideways motion at once, instead of letting it ease off.
        assertEquals(0f, game.traffic.lateralSpeed, 0f);
        touch(MotionEvent.ACTION_DOWN, -1.10, -0.82);
        assertTrue(game.traffic.lateralSpeed > 0);
        touch(MotionEvent.ACTION_UP, -1.10, -0.82);
        // Tilt steering ignores the arrows and the arrows' touch.
        tap(1.6, 0.39);
        tap(0.45, -0.22); // Tilt, on the pause screen
        tap(1.0, -0.5);
        touch(MotionEvent.ACTION_DOWN, -1.58, -0.82);
        assertEquals(0f, game.traffic.lateralSpeed, 0f);
    }

    @Test
    public void accelerateBrakeAndEaseBack() {
        race(0);
        clearTraffic();
        // Holding (1.5, -0.15) accelerates and holding (1.5, -0.8) brakes.
        touch(MotionEvent.ACTION_DOWN, 1.5, -0.15);
        frames(250);
        float fast = game.traffic.speed;
        assertTrue(fast > 1.4f);
        touch(MotionEvent.ACTION_UP, 1.5, -0.15);
        touch(MotionEvent.ACTION_DOWN, 1.5, -0.8);
        frames(5);
        assertTrue(game.traffic.speed < fast * 0.8f);
        touch(MotionEvent.ACTION_UP, 1.5, -0.8);
        // Releasing the brake clears the brake value, and the speed then returns on its own to
        // exactly 1.0 within 300 frames.
        assertEquals(0, game.traffic.brake);
        frames(300);
        assertEquals(1.0f, game.traffic.speed, 1e-6);
    }

    @Test
    public void speedStaysBetweenTheCarsCapAndTheFloor() {
        race(0);
        clearTraffic();
        // The race starts at 1.83, close to the cap, so that 30 frames of acceleration reach it
        // exactly.
        game.traffic.speed = 1.83f;
        touch(MotionEvent.ACTION_DOWN, 1.5, -0.15);
        frames(30);
        // The cap for car 0 is its speed multiplier × 1.15, and 100 frames of braking bring the
        // speed down to a floor of 0.2.
        assertEquals(game.speedMultipliers[0] * 1.15f, game.traffic.speed, 1e-6);
        touch(MotionEvent.ACTION_UP, 1.5, -0.15);
        touch(MotionEvent.ACTION_DOWN, 1.5, -0.8);
        frames(100);
        assertEquals(0.2f, game.traffic.speed, 1e-6);
    }

    @Test
    public void trafficDrivesIsPassedAndRespawnsAhead() {
        race(0);
        clearTraffic();
        Vehicle car = carAt(7, 3.5);
        // At speed 1.7, one frame passes the car beside the player, counts it in passedCars and
        // counts one second in fastSeconds.
        game.traffic.speed = 1.7f;
        frames(1);
        assertTrue(car.positionY < 3.5);
        assertEquals(1, game.passedCars);
        assertEquals(1, game.fastSeconds);
        car.sprite.b(-1);
        frames(1);
        // A car left behind is placed again beyond y 350 with its frame count reset.
        assertTrue(car.positionY > 350);
        assertEquals(0, car.frames);
        // Road tiles scroll by the speed and wrap 27.2 beyond the tile before them; barriers follow.
        game.roadTiles[0].b(-9.9);
        frames(1);
        // Tile 0 ends up exactly 27.2 beyond tile 13, and barrier 0's b() equals the tile's, so it
        // moved with it.
        assertEquals(game.roadTiles[13].b() + 27.2, game.roadTiles[0].b(), 1e-3);
        assertEquals(game.roadTiles[0].b(), game.barriers[0][1].b(), 1e-6);
    }

    @Test
    public void twoWayTrafficOnTheLeftComesTowardsThePlayer() {
        // Mode 1 is two-way traffic. The car at x -7 moves toward the player by speed × 1.5 per
        // frame, while the car at x 7 keeps its y above 199.
        race(1);
        clearTraffic();
        Vehicle right = carAt(7, 200);
        Vehicle left = game.vehicles[3];
        left.sprite.a(-7, 200, 3);
        left.phase = 100;
        frames(1);
        assertEquals(200 - game.traffic.speed * 1.5f, left.positionY, 1e-3);
        assertTrue(right.positionY > 199);
        // After a(-5) on the player's car, two frames count one second in oppositeLaneSeconds.
        game.traffic.vehicles[game.traffic.carIndex].a(-5);
        frames(2);
        assertEquals(1, game.oppositeLaneSeconds);
    }

    @Test
    public void hudPanelsShowSpeedDistanceScoreAndTimeLeft() {
        race(2);
        clearTraffic();
        game.traffic.speed = 1.0f;
        // In mode 2, setting lastUpdateTime 45.7 s back leaves 120 − 45.7 = 74.3 s, which panel 1
        // draws as "74" with the score drawn just before it, while panel 0 draws speed 1.0 as
        // "60".
        game.lastUpdateTime = System.currentTimeMillis() - 45700;
        control.frameCount = 10; // the panels are drawn on this frame
        frames(1);
        assertEquals("60", drawnText(0, 0));
        assertEquals("74", drawnText(1, 0));
        assertEquals(game.scoreCount + "", drawnText(1, 1));
    }

    @Test
    public void nearMissPaysOnceAndShowsTheLabelOverTheCar() {
        race(0);
        clearTraffic();
        // The car at x 3, just ahead at y 13.9, is passed in one frame at speed 1.5.
        Vehicle car = carAt(3, 13.9);
        game.traffic.speed = 1.5f;
        int before = game.scoreCount;
        frames(1);
        assertEquals(1, car.hitCount);
        // The bonus is 500, plus at most one more point from the frame itself.
        assertTrue(game.scoreCount - before >= 500 && game.scoreCount - before <= 501);
        assertEquals(game.traffic.posX, game.floatingLabel.sprites[0].a(), 1e-6);
        double z = game.floatingLabel.sprites[0].c();
        frames(1);
        // A second frame pays no second bonus. The label sprite, which matched posX in a(), grows
        // in c().
        assertTrue(game.scoreCount - before <= 502);
        assertTrue(game.floatingLabel.sprites[0].c() > z);
    }

    @Test
    public void nearMissBonusByLaneGapAndSpeed() {
        race(0);
        clearTraffic();
        game.traffic.speed = 1.5f;
        // The bonus falls with the sideways gap, 500 at 0, 300 at 6, 100 at 8 and 0 at 9. Rounding
        // down to hundreds drops the frame's small extra points.
        int[][] gapsAndBonus = {{0, 500}, {6, 300}, {8, 100}, {9, 0}};
        for (int[] gap : gapsAndBonus) {
            Vehicle car = carAt(gap[0], 13.9);
            car.hitCount = 0;
            int before = game.scoreCount;
            game.traffic.speed = 1.5f;
            frames(1);
            assertEquals("gap " + gap[0], gap[1], (game.scoreCount - before) / 100 * 100);
        }
        Vehicle car = carAt(3, 13.9);
        car.hitCount = 0;
        // At 1.39 the pass is too slow, so hitCount stays 0 and nothing is paid.
        game.traffic.speed = 1.39f;
        frames(1);
        assertEquals(0, car.hitCount);
    }

    @Test
    public void crashEndsTheRunSavesAndShowsTheSummary() {
        race(0);
        clearTraffic();
        game.coins = 0;
        game.distance = 0.5f;
        // The car at y 24 lies just ahead of the player's car at y 22, so the next frame is a
        // collision.
        carAt(0, 24);
        frames(1);
        assertTrue(game.timer > 0);
        float speed = game.traffic.speed;
        // For the first 50 frames after the crash the race stays in state 1 while the car slows,
        // and after 60 more frames it reaches state 3, the summary.
        frames(50);
        assertTrue(game.traffic.speed < speed);
        assertEquals(1, SoundManager.state);
        frames(60);
        assertEquals(3, SoundManager.state);
        // The run's coins are added to the stored 0 coins. The score is kept in counters[0], is
        // sent to the one-way board, and all three boards are submitted.
        assertEquals(game.coinCount, game.coins);
        assertTrue(game.coinCount >= 60);
        assertEquals(game.scoreCount, game.counters[0]);
        q client = start.getGoogleClient();
        assertEquals(Long.valueOf(game.scoreCount), client.scores.get("one_way"));
        assertTrue(client.scores.containsKey("two_way") && client.scores.containsKey("time_mode"));
        assertEquals(game.coins + "$", drawnText(0, 0));
        // Replay at (1.6, -0.89) restarts at once with the crash timer cleared. Home on the pause
        // screen goes to the main menu (7), while Home on the crash screen goes to car selection
        // (8).
        tap(1.6, -0.89); // Replay
        assertEquals(1, SoundManager.state);
        assertEquals(0, game.timer);
        tap(1.6, 0.39);
        tap(-1.6, -0.89); // Home from pause: main menu
        assertEquals(7, SoundManager.state);
    }

    @Test
    public void crashScreenHomeGoesToCarSelection() {
        race(0);
        carAt(0, 24);
        frames(110);
        assertEquals(3, SoundManager.state);
        tap(-1.6, -0.89);
        assertEquals(8, SoundManager.state);
    }

    @Test
    public void slowContactFromBehindOnlySlowsTheOtherCar() {
        race(0);
        clearTraffic();
        Vehicle car = carAt(0, 20.5);
        // At equal speeds of 1.0 the contact is no crash. The other car's base speed drops by 15 %
        // to 0.85, but the same gap at 1.2 does crash.
        game.traffic.speed = 1.0f;
        car.baseSpeed = 1.0f;
        frames(1);
        assertEquals(0, game.timer);
        assertEquals(0.85f, car.baseSpeed, 1e-6);
        game.traffic.speed = 1.2f;
        car.sprite.b(20.5);
        frames(1);
        assertTrue(game.timer > 0);
    }

    @Test
    public void coinsAndAchievementThresholds() {
        race(0);
        game.distance = 0.5f;
        game.passedCars = 12;
        game.fastSeconds = 3;
        game.oppositeLaneSeconds = 2;
        game.coins = 1790;
        game.scoreCount = 4999;
        // Saving a run with distance 0.5, 12 passed cars, 3 fast seconds and 2 opposite-lane
        // seconds earns 211 coins, and 1790 + 211 = 2001 unlocks only piggy_bank at a score of
        // 4999.
        control.saveScore();
        assertEquals(211, game.coinCount);
        assertEquals(2001, game.coins);
        q client = start.getGoogleClient();
        assertEquals("[piggy_bank]", client.achievements.toString());
        game.scoreCount = 20000;
        game.coins = 10000;
        // A score of 20000 with 10000 coins adds novice and expert but not gold_miner, which needs
        // 10001 coins. Owning cars 1 to 5 adds collector, and piggy_bank is still listed only
        // once.
        control.checkAchievements();
        assertEquals("[piggy_bank, novice, expert]", client.achievements.toString());
        game.coins = 10001;
        for (int i = 1; i <= 5; i++)
            game.traffic.carPrices[i] = 0;
        control.checkAchievements();
        assertEquals("[piggy_bank, novice, expert, gold_miner, collector]", client.achievements.toString());
    }

    @Test
    public void timeChallengeEndsAt120SecondsAndRecoversFromACrash() {
        race(2);
        clearTraffic();
        carAt(0, 24);
        frames(1);
        // In the time challenge a crash does not end the run: the timer stays 0 and
        // effectSuppressor counts up while the race stays in state 1.
        assertEquals(0, game.timer);
        assertEquals(1, game.effectSuppressor);
        frames(8);
        assertTrue(game.effectSuppressor > 1);
        assertEquals(1, SoundManager.state);
        // Moving lastUpdateTime back by 121 s passes the 120 s limit, which starts the end timer,
        // and the score is saved in counters[2].
        game.lastUpdateTime -= 121000;
        frames(1);
        assertTrue(game.timer > 0);
        frames(105);
        assertEquals(3, SoundManager.state);
        assertEquals(game.scoreCount, game.counters[2]);
    }

    @Test
    public void pausedTimeIsNotCounted() throws InterruptedException {
        race(0);
        clearTraffic();
        frames(1);
        tap(1.6, 0.39);
        assertEquals(2, SoundManager.state);
        // 1.2 s of real time spent paused, which is longer than the 1.0 s bound, is not counted in
        // elapsedSeconds after Continue.
        Thread.sleep(1200);
        tap(1.0, -0.5); // Continue
        assertEquals(1, SoundManager.state);
        frames(1);
        assertTrue(control.elapsedSeconds < 1.0f);
    }
}
