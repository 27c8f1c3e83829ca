/*
 * Holds the player car's position and speeds and syncs them with the vehicle selected by carIndex.
 * resetGame sets the starting pose and deactivates every vehicle. update reads the vehicle's
 * position, applies the speeds and writes the position back.
 */
package com.obdavo.citytrafficrace;

import a.h_2;

public class RaceController {
  float posX;
  float posY;
  float posZ;
  float verticalSpeed;
  float speed;
  float lateralSpeed;
  int brake = 0;
  int carIndex = 0;

  int[] carPrices = {0,8000,12000,17000,25000,35000,50000,60000,75000,100000,110000};

  /**
   * One slot per price, all null at first, so every slot must be filled before resetGame, which
   * calls e on each one.
   */
  h_2[] vehicles = new h_2[carPrices .length];

  void resetGame() {
    posX = 0;
    posY = 22;
    posZ = 3.2f;
    verticalSpeed = 0;
    lateralSpeed = 0;
    vehicles[carIndex].f(0.2f);
    vehicles[carIndex].a(posX, posY, posZ);

    for (int ii = 0; ii < vehicles.length; ii++) {
      vehicles[ii].e(false);
    }

    brake = 0;
  }

  void setActive(boolean mode) {
    vehicles[carIndex].e(mode);
  }

  void update() {
    posX = (float) vehicles[carIndex].a();
    posY = (float) vehicles[carIndex].b();
    posZ = (float) vehicles[carIndex].c();

    // stop sideways movement once the road edge is reached
    if (lateralSpeed > 0 && posX > 15.5f) {
      lateralSpeed = 0;
    }
    if (lateralSpeed < 0 && posX < -15.5f) {
      lateralSpeed = 0;
    }

    // The edge test uses the position before this step, so posX can pass 15.5 by one step, e.g.
    // 15.4 plus 0.3 gives 15.7.
    posX += lateralSpeed;
    posY += verticalSpeed;

    vehicles[carIndex].a(posX, posY, posZ);
    // Values scale with lateralSpeed, e.g. 0.1 gives 0, 2.5, 1.5.
    vehicles[carIndex].b(0, (25.0f * lateralSpeed), (15.0f * lateralSpeed));
  }
}
