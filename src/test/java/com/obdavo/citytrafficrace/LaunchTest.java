/*
 * Checks that the launch in GameTestBase, with its sixty frames, gets past the logo and loading to
 * state 7, the main menu. It also checks that the screen width is recorded and that each sprite
 * array the game loads is filled up to its last slot.
 */
package com.obdavo.citytrafficrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends GameTestBase {
    @Test
    public void launchShowsLogoThenLoadsAndReachesMainMenu() {
        assertEquals(7, SoundManager.state);
        assertEquals(800f, SoundManager.screenWidth, 0f);
        // Everything GameScene.loadSprites and GameHud.loadAssets load, up to their last item.
        assertNotNull(game.traffic.vehicles[game.traffic.carIndex]);
        assertNotNull(game.vehicles[21].sprite);
        assertNotNull(game.barriers[13][1]);
        assertNotNull(game.arrowButtons[1]);
        assertNotNull(game.hud.sprites[1]);
        assertNotNull(game.hud.timeBonusIcon);
        assertNotNull(game.floatingLabel.sprites[0]);
        assertNotNull(game.exitButtons[4]);
    }
}
