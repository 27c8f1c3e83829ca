/*
 * Tracks one traffic car's sprite together with its position, speed and a one-time lane change.
 * reset places the car and works out its speed from GameScene.speedMultipliers and the lane.
 * update moves the car on each call and writes the position back to the sprite, and setVisible
 * hides cars outside a y range.
 */
package com.obdavo.citytrafficrace;

import a.h_2;

public class Vehicle {

    float positionX, positionY, baseSpeed;
    int frames = 0;
    float spawnX;
    float steer;
    int hitCount = 0, phase;
    int ticks = 0;
    h_2 sprite;
    GameScene game;

    public Vehicle(GameScene game) {
        this.game = game;
    }

    /**
     * Position is reloaded from the sprite on every call. Example: a car spawned at x 3 with speed
     * 0.6 steers 0.03 per update; once |spawnX - x| exceeds 7.5, steering stops and phase 100
     * keeps this block from running again.
     */
    void update(float timeSpeed) {
        positionX = (float) sprite
                .a();
        positionY = (float) sprite
                .b();
        // The forward step is baseSpeed plus the caller's value.
        timeSpeed = baseSpeed + timeSpeed;
        // Vehicles with a low phase change lane once when they get close
        if (phase <= 10) {
            if (positionY < 100 && ticks == 0) {
                if (positionX > 0) {
                    if (positionX <= 7.0f)
                        steer = (game.traffic.speed) * 0.05f;

                    else
                        steer = (-0.05f) * (game.traffic.speed);
                } else {
                    if (game.gameMode == 1 && positionX <= 0
                            && positionX > -15)
                        steer = 0;
                    else
                        steer = (game.traffic.speed) * 0.05f;
                }
                // Raising ticks means the steer choice is made only once per reset.
                ticks++;
            }
            if (Math.abs(spawnX - positionX) > 7.5f) {
                steer = 0;
                phase = 100;
            }
        }
        positionX += steer;

        // Oncoming traffic on the left side drives towards the player
        if (positionX < 0 && game.gameMode == 1) {
            // In mode 1, left-side cars ignore timeSpeed and move toward lower y by 1.5 × the
            // traffic speed, which is 0.9 at 0.6.
            positionY -= (game.traffic.speed) * (1f+0.5f);
            sprite
                    .b(0.0,
                            steer * 25.0f,
                            (180) + steer * 30.f);
        } else {

            positionY = timeSpeed + positionY;
            sprite
                    .b(0.0,
                            steer * 25.0f,
                            steer * 30.f);

        }

        sprite.a(positionX);
        sprite.b(positionY);




    }

    /**
     * Example: carIndex 0 (multiplier 1.6) in lane 2 gives 1.6 × 0.46 = 0.736, plus a random 0.005
     * to 0.245. phase is drawn from 0 to 100, so 11 of its 101 values enable the lane change in
     * update.
     */
    void reset(float x, float y, int lane) {


        positionX = x;
        spawnX = x;
        positionY = y;
        sprite.f(0.2f);
        sprite.a(x, y, 3);
        baseSpeed = (game.speedMultipliers[game.traffic.carIndex] * ((0.4f) + lane * 0.03f));
        baseSpeed += (SoundManager.random.nextInt(49) + 1) * 0.005f;
        sprite.e(false);
        frames = 0;
        hitCount = 0;
        phase = SoundManager.randomInt(0, 100);
        ticks = 0;
        steer = 0f;
    }

    void setVisible(boolean visible) {
        // Cars beyond y 600, or at exactly -100, are hidden whatever the caller asks.
        if (positionY > 600 || positionY == -100)
            visible = false;
        sprite.e(visible);
    }
}
