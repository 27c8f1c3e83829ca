/*
 * Drives the menus by taps at GameController button coordinates and checks the state each tap
 * reaches, which is 7 for the main menu, 8 for car selection, 5 for modes, 4 for settings and 1
 * for racing. Results are read from SoundManager's fields, from pixels and text drawn on HUD panel
 * 0, and from the activities Start launches. Tests that play the menu theme first register its
 * media with the shadow player, and theme() reads the private player by reflection. The last test
 * calls the two hit tests directly on values placed at their edges.
 */
package com.obdavo.citytrafficrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends GameTestBase {

    /**
     * themePlayer is private and static, so it is read by reflection from the class with a null
     * receiver; it reads null once music is switched off.
     */
    private static MediaPlayer theme() throws Exception {
        Field player = SoundManager.class.getDeclaredField("themePlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(null);
    }

    /**
     * Registers a 1000 ms media info for each raw resource's android.resource URI, which gives
     * ShadowMediaPlayer something it can prepare and play for that resource.
     */
    private static void playable(int... raw) {
        for (int id : raw)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://com.obdavo.citytrafficrace/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Whether panel 0 of the HUD has something drawn at x, y. */
    private boolean drawnAt(int x, int y) {
        // Only the alpha channel is tested, so any colour drawn at the point counts as something
        // drawn.
        return Color.alpha(game.hud.textureBitmaps[0].getPixel(x, y)) != 0;
    }

    /**
     * Scans the whole text history of panel 0's shadow canvas, not only the last text, because a
     * panel may draw several strings in one frame.
     */
    private boolean drewText(String text) {
        ShadowCanvas canvas = shadowOf(game.hud.textureCanvases[0]);
        for (int i = 0; i < canvas.getTextHistoryCount(); i++)
            if (canvas.getDrawnTextEvent(i).text.equals(text))
                return true;
        return false;
    }

    /**
     * Play at (1.33, -0.4) opens car selection and starts the theme, Back at (-1.6, -0.89) returns
     * to the main menu, and Settings at (0.6, -0.89) opens state 4.
     */
    @Test
    public void mainMenuPlayAndSettings() throws Exception {
        playable(R.raw.menu_theme);
        tap(1.33, -0.4);
        assertEquals(8, SoundManager.state);
        assertTrue(theme().isPlaying());
        tap(-1.6, -0.89); // Back
        assertEquals(7, SoundManager.state);
        tap(0.6, -0.89);
        assertEquals(4, SoundManager.state);
    }

    /**
     * Each switch is checked twice, once by its field in SoundManager and GameScene and once by a
     * pixel that is only filled after the marker or switch moves.
     */
    @Test
    public void optionsSwitchSoundMusicAndSteering() throws Exception {
        playable(R.raw.menu_theme);
        tap(0.6, -0.89);
        assertFalse(drawnAt(410, 189));
        tap(0.45, 0.26);
        assertFalse(SoundManager.soundEnabled);
        assertTrue(drawnAt(410, 189)); // the switch moved from x 435 to 400
        tap(0.45, 0.03);
        assertFalse(SoundManager.musicEnabled);
        // With music off there is no theme player at all, and turning music back on creates one
        // that plays at once.
        assertNull(theme());
        tap(0.45, 0.03);
        assertTrue(theme().isPlaying());
        assertFalse(drawnAt(425, 365));
        tap(0.45, -0.46);
        assertTrue(game.sensorPaused);
        assertTrue(drawnAt(425, 365)); // the marker moved to the touch row
        tap(0.45, -0.22);
        assertFalse(game.sensorPaused);
        tap(-1.6, -0.89); // Home
        assertEquals(7, SoundManager.state);
        tap(0.6, -0.89);
        // Settings opened from the main menu lead to car selection through Continue.
        tap(1.0, -0.5); // Continue
        assertEquals(8, SoundManager.state);
    }

    /**
     * The slide only starts between existing cars. After five of the ten frames carIndex still
     * reads 0 while the next car's a() has dropped below 10, and after ten frames the index has
     * moved and a() is 0.
     */
    @Test
    public void carSelectionSlidesBetweenCarsAndStopsAtTheEnds() {
        tap(1.33, -0.4);
        tap(-1.0, 0.02); // left, at the first car
        assertEquals(0f, control.slideOffset, 0f);
        tap(1.175, 0.02);
        frames(5);
        assertEquals(0, game.traffic.carIndex);
        assertTrue(game.traffic.vehicles[1].a() < 10);
        frames(5);
        assertEquals(1, game.traffic.carIndex);
        assertEquals(0.0, game.traffic.vehicles[1].a(), 1e-6);
        tap(-1.0, 0.02);
        frames(10);
        assertEquals(0, game.traffic.carIndex);
        // Index 10 is treated as the last car here, so a right tap starts no slide.
        game.traffic.carIndex = 10;
        tap(1.175, 0.02); // right, at the last car
        assertEquals(0f, control.slideOffset, 0f);
        tap(-1.6, -0.89);
        assertEquals(7, SoundManager.state);
    }

    /**
     * Car 1 costs exactly the 8000 coins held, so buying it leaves 0 coins and sets its price to
     * 0. Car 2 then costs 12000, which is more than 0, so only the dialog appears and nothing
     * changes.
     */
    @Test
    public void buyingSpendsCoinsOrShowsTheNotEnoughCoinsDialog() {
        tap(1.33, -0.4);
        game.traffic.carIndex = 1;
        game.coins = 8000;
        // A frame redraws panel 0 with the new coin count and the lock before anything is bought.
        frames(1);
        assertTrue(drewText("$ 8000"));
        assertTrue(drawnAt(180, 310)); // the lock
        tap(1.6, -0.89);
        assertEquals(0, game.coins);
        assertEquals(0, game.traffic.carPrices[1]);
        game.traffic.carIndex = 2;
        tap(1.6, -0.89);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is closed from a message on the main looper, so the looper must run before
        // the dialog stops showing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, game.coins);
        assertEquals(12000, game.traffic.carPrices[2]);
        assertEquals(8, SoundManager.state);
    }

    /**
     * Rate at (-0.85, -0.85) and Share at (-0.22, -0.85) start no activity while an unowned car
     * (index 2) is shown.
     */
    @Test
    public void rateAndShareOnlyOnAnOwnedCarThenPlayGoesToModes() {
        tap(1.33, -0.4);
        game.traffic.carIndex = 2;
        tap(-0.85, -0.85);
        tap(-0.22, -0.85);
        assertNull(shadowOf(start).getNextStartedActivity());
        game.traffic.carIndex = 0;
        tap(-0.85, -0.85);
        assertEquals("market://details?id=com.obdavo.citytrafficrace",
                shadowOf(start).getNextStartedActivity().getData().toString());
        tap(-0.22, -0.85);
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        tap(1.6, -0.89);
        assertEquals(5, SoundManager.state);
    }

    /**
     * A held touch only highlights the mode box, and the race starts on release. The pixel at x
     * 200 lies in the middle box, which turns yellow, while x 10 lies in the left box.
     */
    @Test
    public void modeSelectionStartsEachModeAndHighlightsTheTouchedOne() {
        tap(1.33, -0.4);
        tap(1.6, -0.89);
        touch(MotionEvent.ACTION_DOWN, 0.0, 0.17);
        frames(1);
        Bitmap panel = game.hud.textureBitmaps[0];
        assertTrue(Color.red(panel.getPixel(200, 110)) > 200); // the two-way box is the yellow one
        assertTrue(Color.red(panel.getPixel(10, 110)) < 200);
        touch(MotionEvent.ACTION_UP, 0.0, 0.17);
        assertEquals(1, SoundManager.state);
        assertEquals(1, game.gameMode);
        // Each pass crashes out, goes through the crash screen's Home to car selection, enters the
        // modes and leaves them once by Back, then picks the mode at x -0.85 + 0.85 × mode, which
        // gives -0.85 for mode 0 and 0.85 for mode 2.
        for (int mode : new int[]{0, 2}) {
            game.traffic.speed = 0; // a crash ends the run at once
            game.timer = 101;
            frames(1);
            tap(-1.6, -0.89); // crash screen: Home
            tap(1.6, -0.89);
            tap(-1.6, -0.89); // modes: Back
            assertEquals(8, SoundManager.state);
            tap(1.6, -0.89);
            tap(-0.85 + 0.85 * mode, 0.17);
            assertEquals(mode, game.gameMode);
            assertEquals(1, SoundManager.state);
        }
    }

    @Test
    public void hitTestsAtTheirEdges() {
        // Offsets of exactly 0.5 across and 0.375 down, that is 0.25 + 0.25 and 0.125 + 0.25,
        // still count as a hit, while 1.51 or 0.38 miss, so the point test includes its edges.
        assertTrue(control.overlapsPoint(1.0, 0.0, 0.25, 0.125, 1.5, -0.375, 0.25));
        assertFalse(control.overlapsPoint(1.0, 0.0, 0.25, 0.125, 1.51, 0.0, 0.25));
        assertFalse(control.overlapsPoint(1.0, 0.0, 0.25, 0.125, 1.0, 0.38, 0.25));
        // Rectangles that overlap by 0.1 collide, but rectangles that only share an edge at x 10
        // or y -15 do not.
        assertTrue(control.rectsOverlap(0, 0, 10, 15, 9.9, 14.9, 10, 15));
        assertFalse(control.rectsOverlap(0, 0, 10, 15, 10, 0, 10, 15));
        assertFalse(control.rectsOverlap(0, 0, 10, 15, 0, -15, 10, 15));
    }
}
