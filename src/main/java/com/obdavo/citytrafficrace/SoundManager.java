/*
 * Holds process-wide static game settings and audio. state is the value GameScene branches on,
 * random feeds spawn and speed choices, and three MediaPlayers, created on first use, play the
 * theme, an ambient sound and the click. Every play method catches all exceptions. stopTheme and
 * stopAll release their players and set them to null, so the next play creates a new one.
 */
package com.obdavo.citytrafficrace;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.Random;

public class SoundManager {


    public static float roadScale = 0.3f;
    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.trainsimulator";

    public static int state;

    public static float screenWidth, screenHeight;
    public static Random random = new Random();

    /**
     * Inclusive at both ends: randomInt(0, 100) returns one of 101 values. If max is below min,
     * nextInt gets a non-positive bound and throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt((max - min) + 1);
    }

    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;

    private static MediaPlayer ambientPlayer = null;
    private static MediaPlayer clickPlayer = null;
    private static MediaPlayer themePlayer = null;

    public static void stopTheme() {
        try {
            if (themePlayer != null) {
                themePlayer.stop();
                themePlayer.release();

                themePlayer = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pauses the theme; playTheme starts it again.
     */
    public static void pauseTheme() {
        try {
            if (themePlayer != null && themePlayer.isPlaying())
                themePlayer.pause();
        } catch (Exception ex) {
        }
    }

    /**
     * The current theme is stopped and released first, so a new player is always created and
     * playback starts from the beginning. Every tune loops except R.raw.b0.
     */
    public static void playTheme(int tune) {
        try {
            stopTheme();
            if (musicEnabled) {
                if (themePlayer == null)
                    themePlayer = MediaPlayer.create(Start.appContext,
                            tune);

                if (!themePlayer.isPlaying()) {
                    if (tune != R.raw.b0)
                        themePlayer.setLooping(true);
                    themePlayer.start();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The first res creates the player; later calls reuse it whatever res they pass, until stopAll
     * releases it.
     */
    public static void playAmbient(Context context, int res) {
        if (soundEnabled) {
            try {

                if (ambientPlayer == null)
                    ambientPlayer = MediaPlayer.create(context, res);

                if (!ambientPlayer.isPlaying()) {
                    ambientPlayer.start();
                }

            } catch (Exception e) {

            }
        }
    }

    public static void playClick() {
        if (soundEnabled) {
            try {

                if (clickPlayer == null)
                    clickPlayer = MediaPlayer.create(
                            Start.appContext, R.raw.click);

                // A click that is still playing is not restarted, so rapid taps are dropped.
                if (!clickPlayer.isPlaying()) {

                    if (SoundManager.soundEnabled)
                        clickPlayer.start();
                }

            } catch (Exception e) {

            }
        }

    }

    public static void stopAll() {
        try {
            if (themePlayer != null) {
                themePlayer.stop();
                themePlayer.setLooping(false);
                themePlayer.release();

                themePlayer = null;
            }

            if (ambientPlayer != null) {
                ambientPlayer.stop();

                ambientPlayer.release();

                ambientPlayer = null;
            }

            if (clickPlayer != null) {
                clickPlayer.stop();
                clickPlayer.release();

                clickPlayer = null;
            }

        } catch (Exception ex) {
        }
    }

}
