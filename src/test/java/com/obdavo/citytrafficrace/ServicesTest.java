/*
 * Checks what Start does outside the race itself: the Google API client, the links and share
 * intent, the promo downloads, the exit screen and the two ads. Launched activities are read from
 * the shadow Activity, and Play Games screens must come with ApiClientHelper.REQUEST_SCREEN.
 * Downloads are served by an HTTP server on loopback, so no outside network is used.
 */
package com.obdavo.citytrafficrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.q;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends GameTestBase {

    /**
     * Takes the next started activity and returns its data URI as text, and it fails if no
     * activity was started.
     */
    private String opened() {
        return shadowOf(start).getNextStartedActivity().getData().toString();
    }

    /**
     * Fails unless the screen was started for a result with REQUEST_SCREEN, then returns the
     * screen's action.
     */
    private String screen() {
        IntentForResult screen = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(ApiClientHelper.REQUEST_SCREEN, screen.requestCode);
        return screen.intent.getAction();
    }

    private void back() {
        // Only the key down is sent, which is the event Start.onKeyDown handles.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    private boolean adInFront() {
        ViewGroup frame = (ViewGroup) start.adView.getParent();
        // The last child of the frame is drawn over all the others.
        return frame.indexOfChild(start.adView) == frame.getChildCount() - 1;
    }

    /** Serves path's body on loopback; the server is stopped by the caller. */
    private static HttpServer serve(String path, byte[] body) throws Exception {
        // Port 0 lets the system choose a free port, which url() reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            // The content length is set to the body's exact length, so an empty body sends 0.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void playGamesClientConnectsReportsAndOpensItsScreens() {
        assertTrue(start.isConnected());
        // onStop disconnects the client, and onStart connects it again because a listener was kept
        // from the first connect.
        controller.pause().stop();
        assertFalse(start.isConnected());
        controller.restart().resume();
        assertTrue(start.isConnected());
        tap(1.02, -0.89);
        assertEquals(q.ACTION_LEADERBOARDS, screen());
        tap(1.44, -0.89);
        assertEquals(q.ACTION_ACHIEVEMENTS, screen());
        start.disconnect();
        // A cancelled result under REQUEST_SCREEN, with auto-resolve on, connects the disconnected
        // client again.
        shadowOf(start).receiveResult(new Intent(q.ACTION_ACHIEVEMENTS), Activity.RESULT_CANCELED, null);
        assertTrue(start.isConnected());
        start.disconnect();
        start.openLeaderboards(); // connects first, then opens
        assertEquals(q.ACTION_LEADERBOARDS, screen());
        // Both calls only reach the client while it is connected, which openLeaderboards has just
        // made true.
        start.reportScore(R.string.leaderboard_two_way, 5);
        start.unlockAchievement(R.string.achievement_expert);
        assertEquals(Long.valueOf(5), start.getGoogleClient().scores.get("two_way"));
        assertTrue(start.getGoogleClient().achievements.contains("expert"));
    }

    @Test
    public void linksOpenTheStoreSharePlusAndStorePages() {
        // The Plus link is at (0.18, -0.89) and the store button is at (1.4, 0.7).
        tap(0.18, -0.89);
        assertEquals("https://plus.google.com/+ExampleStudio", opened());
        tap(1.4, 0.7);
        assertEquals(SoundManager.storeUrl, opened());
        SoundManager.storeUrl = "market://details?id=com.obdavo.citytrafficrace";
        // When storeUrl is this game's own market page, the store button opens a fixed store page
        // instead.
        tap(1.4, 0.7);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.trainsimulator", opened());
        game.counters[0] = 1234;
        control.shareScore();
        Intent share = shadowOf(start).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The share chooser wraps an intent whose text holds the one-way best from counters[0] and
        // the game's title.
        assertTrue(text.contains("1234") && text.contains("City Traffic Race"));
    }

    @Test
    public void promoTextAndImageDownloadFromTheSettingsUrls() throws Exception {
        byte[] png;
        try (InputStream in = start.getAssets().open("exit/4.png")) {
            png = in.readAllBytes();
        }
        HttpServer text = serve("/promo.txt", "market://details?id=com.other.game#more".getBytes());
        HttpServer image = serve("/promo.png", png);
        // The launch from @Before has already started its downloads, so it is closed and Start is
        // launched again after the settings hold the loopback URLs.
        try {
            close();
            GameScene.downloadedImage = null;
            start.getSharedPreferences(Start.SETTINGS, Context.MODE_PRIVATE).edit()
                    .putString("promo_text_url", url(text, "/promo.txt"))
                    .putString("promo_image_url", url(image, "/promo.png")).commit();
            launch();
            // Waits up to 100 × 50 ms, idling the main looper each time so that the background
            // results are delivered.
            for (int i = 0; i < 100 && GameScene.downloadedImage == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The text body is cut at '#', and only the part before it becomes storeUrl.
            assertEquals("market://details?id=com.other.game", SoundManager.storeUrl);
            assertEquals(128, GameScene.downloadedImage.getWidth());
        } finally {
            text.stop(0);
            image.stop(0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy mode decodes any body to a bitmap
    public void downloadsKeepTheirOldValuesOnEmptyOrBadBodies() throws Exception {
        HttpServer server = serve("/", "#".getBytes());
        try {
            SoundManager.storeUrl = "market://details?id=com.other.game";
            // A body of "#" leaves nothing before the '#', so storeUrl keeps its value, but the
            // image download sets downloadedImage to null when it gets a bad body.
            new TextDownloader().fetchText(url(server, "/"));
            assertEquals("market://details?id=com.other.game", SoundManager.storeUrl);
            GameScene.downloadedImage = BitmapFactory.decodeStream(start.getAssets().open("exit/4.png"));
            new BitmapDownloadTask().downloadImage(url(server, "/"));
            assertNull(GameScene.downloadedImage);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void exitScreenShowsThePromoAndLeavesTheGameOnBack() throws Exception {
        // From the main menu, Back opens the exit screen (6).
        back();
        assertEquals(6, SoundManager.state);
        GameScene.downloadedImage = BitmapFactory.decodeStream(start.getAssets().open("exit/4.png"));
        SoundManager.storeUrl = "market://details?id=com.other.game";
        frames(1);
        a.h.c promo = game.downloadedSprite;
        assertEquals(0.25, promo.b(), 1e-6);
        // A second frame keeps the same promo sprite object rather than building a new one.
        frames(1);
        assertSame(promo, game.downloadedSprite);
        // The promo at (0, 0.25) opens storeUrl, the button at (0, -0.63) opens this game's market
        // page, and the button at (1, -0.63) opens the leaderboards.
        tap(0.0, 0.25);
        assertEquals(SoundManager.storeUrl, opened());
        tap(0.0, -0.63);
        assertEquals("market://details?id=com.obdavo.citytrafficrace", opened());
        tap(1.0, -0.63);
        assertEquals(q.ACTION_LEADERBOARDS, screen());
        SoundManager.storeUrl = "https://play.google.com/store/apps/details?id=com.obdavo.citytrafficrace";
        // With storeUrl set to this game's own page, exitButtons[3] has a b() of 0.25.
        frames(1);
        assertEquals(0.25, game.exitButtons[3].b(), 1e-6);
        // The button at (-1, -0.63) goes to car selection, Home returns to the main menu, and two
        // Backs then reach the exit screen and finish the activity.
        tap(-1.0, -0.63);
        assertEquals(8, SoundManager.state);
        tap(-1.6, -0.89);
        back();
        back();
        assertTrue(start.isFinishing());
    }

    @Test
    public void bannerComesToTheFrontAndTheOverlayShowsInStates2And4And5() {
        // The banner was added at index 0 yet is the last child once the launch has run.
        assertTrue(adInFront());
        assertEquals(View.GONE, start.overlayView.getVisibility());
        // The overlay follows the state on the next frame: it shows in Settings (4), hides in the
        // main menu, and stays hidden while overlayDisabled is set.
        tap(0.6, -0.89);
        frames(1);
        assertEquals(View.VISIBLE, start.overlayView.getVisibility());
        tap(-1.6, -0.89);
        frames(1);
        assertEquals(View.GONE, start.overlayView.getVisibility());
        start.overlayDisabled = true;
        tap(0.6, -0.89);
        frames(1);
        assertEquals(View.GONE, start.overlayView.getVisibility());
    }

    @Test
    public void pauseAndRestartHandlersDoTheirWork() {
        // The banner is first moved behind the game view, so that bringing it back to the front
        // can be seen.
        ViewGroup frame = (ViewGroup) start.adView.getParent();
        frame.removeView(start.adView);
        frame.addView(start.adView, 0);
        tap(1.33, -0.4); // Play: a break in play
        assertTrue(adInFront());
        tap(1.6, -0.89);
        frames(1);
        assertEquals(View.VISIBLE, start.overlayView.getVisibility());
        // The race start hides the overlay at once, without a frame, even though the overlay is
        // disabled.
        start.overlayDisabled = true;
        tap(-0.85, 0.17); // the race starts
        assertEquals(View.GONE, start.overlayView.getVisibility());
    }
}
