/*
 * Runs the race scene. The constructor registers for accelerometer events and creates the
 * GameController that receives touches. loadSprites builds the traffic, road, barrier and UI
 * objects, resetGame places them for a new run, and updateVehicles recycles traffic cars whose y
 * drops below 0. The per-frame override a(double) forwards to the controller and shows or hides
 * the activity's overlay view through VisibilityHandler, depending on SoundManager.state, the
 * value the whole scene branches on. Fields such as traffic, vehicles, roadTiles and barriers stay
 * null until loadSprites runs, so the methods using them need it first; onSensorChanged guards
 * against a null traffic.
 */
package com.obdavo.citytrafficrace;

import a.d.b_2;
import a.h_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

@SuppressLint("ClickableViewAccessibility")
public class GameScene extends a.i.e implements SensorEventListener,
        View.OnTouchListener {

    /**
     * Static, so VisibilityHandler and other static users see the context and Start activity of
     * the most recently constructed scene.
     */
    public static Context context;
    public static Start activity;
    a.h.c achievementButton,
            leaderboardButton,
            settingButton,
            backButton,
            rateButton,
            shareButton,
            googlePlayButton;
    a.h.c extraSpriteA, extraSpriteB,
            pauseButton;
    a.h.c[] extraSprites;
    GameHud hud;
    FloatingLabel floatingLabel;
    a.h.c boxOverlay, settingsPanel, playButton, continueButton,
            commandBar, homeButton, replayButton, logoSprite, splashSprite,
            accelerateButton, brakeButton, buyButton, shadowSprite;
    int gameMode;
    a.h.c overlaySprite;
    a.h.c[] arrowButtons,
            exitButtons;
    /**
     * resetGame clears these counters but leaves coins unchanged, so it keeps its starting 99
     * across runs.
     */
    int timer, passedCars = 0, fastSeconds = 0, oppositeLaneSeconds = 0, coins = 99;
    h_2[] roadTiles;
    Vehicle[] vehicles;
    h_2[][] barriers;
    int passCount, crashCount;
    int scoreCount = 0, effectSuppressor = 0, infoTimer = 0;
    float distance = 0.0f;
    long lastUpdateTime = 0;
    /**
     * When this equals 1, setSpritesEnabled adds the extra sprites and advances it to 2.
     */
    byte phase = 0;
    /**
     * One slot per car texture; updateTextures matches bitmaps[i] with textures[i] by index.
     */
    Bitmap[] bitmaps = new Bitmap[11];
    boolean updated = false;
    /**
     * Indexed by traffic.carIndex in Vehicle.reset, so carIndex must stay within 0..10.
     */
    float[] speedMultipliers = new float[]{1.6f, 1.7f, 1.9f, 2.1f, 2.2f,
            2.3f, 2.4f, 2.6f, 2.8f, 2.9f, 3.0f};
    RaceController traffic;
    int laneIndex = 0;
    int spawnIndex = 0;
    SensorManager sensorManager;
    /**
     * Written by BitmapDownloadTask.downloadImage on its background thread; it is set to null when
     * decoding fails.
     */
    static Bitmap downloadedImage;
    a.h.c downloadedSprite;
    boolean touchHeld;
    /**
     * Taken when the scene object is created, not when a race starts.
     */
    long startTime = System.currentTimeMillis();
    boolean[] flags = new boolean[5];

    /**
     * The context must be a Start, or the cast throws ClassCastException. Accelerometer events can
     * arrive before loadSprites creates traffic, which is why onSensorChanged checks it for null.
     */
    public GameScene(Context cont) {
        super(cont);
        context = cont;
		activity = (Start) cont;

		sensorManager = (SensorManager) Start.appContext
        		.getSystemService(Context.SENSOR_SERVICE);

		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
		
		touchHandler = new GameController(this);
    }

    /**
     * Builds the same object loadSprite does, but from a given Bitmap and with the fixed id "str".
     * Sizes are divided by 256, so a 512x256 bitmap gives 2.0 by 1.0. A null btm throws inside the
     * try, and the method returns null.
     */
    a.h.c createSpriteFromBitmap(Bitmap btm) {

        a.h.c s = null;
        try {
            b_2 t = new b_2();

            t.a(new a.d.d.n("str",
                    btm));
            t.a(0f);

            s = new a.h.c(btm.getWidth() / 256f, btm.getHeight() / 256f, 1, 1);
            s.a(t);
            s.f(1.0);
            s.b(0.0, 180.0, 0.0);
            s.c(true);
            s.b(true);
            h().a(s);

        } catch (Exception e) {
            s = null;
        }
        return s;
    }


    /**
     * The id is the asset path with dots, slashes, "png" and "jpg" removed: "ui/home.png" becomes
     * "uihome". If the asset is missing, loadBitmap returns null, btm.getWidth() throws, and the
     * result is null.
     */
    a.h.c loadSprite(String asset) {
        a.h.c s = null;
        try {
            Bitmap btm = loadBitmap(asset);
            b_2 t = new b_2();
            String id = asset.replace(".", "").replace("/", "").replace("png", "")
                    .replace("jpg", "");
            t.a(new a.d.d.n(
                    id, btm));
            t.a(0f);
            s = new a.h.c(btm.getWidth() / 256f, btm.getHeight() / 256f, 1, 1);
            s.a(t);
            s.f(1.0);
            s.b(0.0, 180.0, 0.0);
            s.c(true);
            s.b(true);
            h().a(s);
        } catch (Exception e) {
            s = null;
        }
        return s;
    }

    /**
     * For each index where both bitmaps[i] and textures[i] are set, passes the bitmap to
     * textures[i].a and then hands that texture to r().c. Null entries are skipped, an exception
     * ends the loop without a report, and updated becomes true in every case.
     */
    void updateTextures() {
        try {
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.length; i++) {
                    if (bitmaps[i] != null && textures[i] != null) {
                        textures[i].a(bitmaps[i]);
                        r()
                                .c(textures[i]);
                        System.out
                                .println(bitmaps.length
                                        + "~~~~~~~~~~~~~~~~UpadteTrain~~~~~~~~~~~~~~~~~~"
                                        + textures.length);
                    }
                }
            }

        } catch (Exception e) {
        }
        updated = true;
        System.out.println(bitmaps.length + "~~~~~~~~~~~~~~~~UpadteTrain~~~~~~~~~~~~~~~~~~" + bitmaps);
    }

    /**
     * Order each frame: the superclass step, then the controller's renderFrame, then the overlay
     * check.
     */
    @Override
    protected void a(double tpf) {

        super.a(tpf);
        touchHandler.renderFrame();

        // The overlay view is only shown in states 2, 4 and 5
        if (activity.overlayView != null && !activity.overlayDisabled) {
            // The current visibility is compared first, so a message is sent only when a change is
            // needed. setVisibility itself runs in VisibilityHandler on the thread that owns the
            // handler.
            if (SoundManager.state == 4 || SoundManager.state == 5 || SoundManager.state == 2) {
                if (activity.overlayView.getVisibility() == View.GONE)
                    try {
                        visibilityHandler.sendEmptyMessage(View.VISIBLE);
                    } catch (Exception e) {
                    }
            } else if (activity.overlayView.getVisibility() == View.VISIBLE) {
                try {
                    visibilityHandler.sendEmptyMessage(View.GONE);
                } catch (Exception e) {
                }
            }


        }

    }

    /**
     * Created while the scene is constructed, so its messages are handled on the Looper of the
     * constructing thread.
     */
    private Handler visibilityHandler = new VisibilityHandler(this);

    /**
     * Shows or hides every sprite at once, then applies the layout for SoundManager.state.
     * roadTiles, traffic, vehicles, barriers, hud and all the UI fields must be set, so
     * loadSprites has to have completed; only extraSpriteA, extraSpriteB and extraSprites may be
     * null.
     */
    void setSpritesEnabled(boolean visible) {

        for (int i = 0; i < roadTiles.length; i++) {
            roadTiles[i].e(visible);
        }
        for (int i = 0; i < traffic.vehicles.length; i++) {
            traffic.vehicles[i].e(visible);
        }
        // These go through each Vehicle's sprite directly, not Vehicle.setVisible, so the y cutoff
        // in that method does not apply here.
        for (int i = 0; i < vehicles.length; i++) {

            vehicles[i].sprite.e(visible);
        }
        for (int i = 0; i < barriers.length; i++) {
            for (int j = 0; j < barriers[i].length; j++) {
                barriers[i][j].e(visible);
            }
        }

        for (int i = 0; i < exitButtons.length; i++) {
            exitButtons[i].e(visible);
        }


        for (int i = 0; i < hud.sprites.length; i++) {
            hud.sprites[i].e(visible);
        }

        logoSprite.e(visible);
        splashSprite.e(visible);
        accelerateButton.e(visible);
        brakeButton.e(visible);
        boxOverlay.e(visible);
        settingsPanel.e(visible);
        playButton.e(visible);
        buyButton.e(visible);
        continueButton.e(visible);
        commandBar.e(visible);
        homeButton.e(visible);
        replayButton.e(visible);

        achievementButton.e(visible);
        leaderboardButton.e(visible);
        settingButton.e(visible);
        backButton.e(visible);
        rateButton.e(visible);
        shareButton.e(visible);
        googlePlayButton.e(visible);

        arrowButtons[0].e(visible);
        arrowButtons[1].e(visible);
        pauseButton.e(visible);
        shadowSprite.e(visible);


        if (extraSpriteA != null)
            extraSpriteA.e(visible);
        if (extraSpriteB != null)
            extraSpriteB.e(visible);

        if (extraSprites != null)
            for (int i = 0; i < extraSprites.length; i++) {
                extraSprites[i].e(visible);
            }

        // The extra sprites are added to the scene only once
        if (phase == 1) {
            phase++;

            if (extraSpriteA != null)
                h()
                        .a(extraSpriteA);
            if (extraSpriteB != null)
                h()
                        .a(extraSpriteB);
            if (extraSprites != null)
                for (int i = 0; i < extraSprites.length; i++) {
                    h().a(extraSprites[i]);
                }
        }
        // These four buttons and every HUD sprite get the same angles on each call, before the
        // state cases below may change the HUD again.
        backButton.b(0, 180, 0);
        commandBar.b(0, 180, 0);
        playButton.b(0, 180, 0);
        rateButton.b(0, 180, 0);

        shareButton.b(0, 180, 0);

        for (int i = 0; i < hud.sprites.length; i++) {
            hud.sprites[i].b(0, 180, 0);
        }

        switch (SoundManager.state) {

            case 1:

                // In state 1 each tile gets a barrier 39 units to the left (j = 0, angle 90) and
                // one 39 to the right (j = 1, angle -90), sharing the tile's y and z. A tile at x
                // 0 puts them at -39 and 39.
                for (int i = 0; i < barriers.length; i++) {
                    for (int j = 0; j < barriers[i].length; j++) {


                        barriers[i][j].e(true);

                        barriers[i][j]
                                .f(0.144);
                        if (j == 0) {
                            barriers[i][j].a(roadTiles[i].a()
                                    - 39, roadTiles[i].b(),
                                    roadTiles[i].c());
                            barriers[i][j].b(0.0, 0.0, 90.0);
                        } else {
                            barriers[i][j].a(roadTiles[i].a()
                                    + 39, roadTiles[i].b(),
                                    roadTiles[i].c());
                            barriers[i][j].b(0.0, 0.0, -90.0);

                        }
                    }
                }

                j().a(0, 15.429f,
                        18.59f);
                j().b(-64.5, 0, 0);

                j()
                        .h(792);
                // The HUD sprites take the same first angle of -64.5 that j().b receives above,
                // with 180 on the second axis.
                for (int i = 0; i < hud.sprites.length; i++) {
                    hud.sprites[i].b(-64.5, 180, 0);
                }

                break;
            // State 8 and the default case change only hud.sprites[0]; the others keep the (0,
            // 180, 0) set above.
            case 8:
                j()
                        .b(-70, -27, -24.0);
                j().a(0, 0, 10);
                j().h(120);

                hud.sprites[0].b(-70, 153, -24.0);

                break;
            default:

                j().a(0.0, 0.0,
                        4.2f);
                j().b(0.0, 0.0, 0);
                j().h(120);

                hud.sprites[0].b(0.00, 180, 0);
                break;

        }

    }

    /**
     * Filled by loadSprites for vehicles 0 to 10; updateTextures later feeds bitmaps into these
     * same objects.
     */
    a.d.d.n[] textures = new a.d.d.n[11];

    /**
     * The stream is closed by try-with-resources. A missing or undecodable file gives null, and
     * failures also print the name.
     */
    Bitmap loadBitmap(String name) {
        Bitmap _bitmap = null;
        try (InputStream assetStream = context.getAssets().open(name)) {
            _bitmap = BitmapFactory.decodeStream(assetStream);
        } catch (Exception ex) {
            System.out.println("[" + name + "]   !!!!!!!!!!!!!!!!!!!!!~~~~~~~~~~~~~!!!!!!!!!!!!!!!!!!!!!!!!!"
                    + ex.getMessage());
            _bitmap = null;
        }
        return _bitmap;
    }


    /**
     * Scene start-up: registers this class as the touch listener on aw, loads the logo only on the
     * first call, and sets the state and menu cursor to 0. Errors are printed, not thrown.
     */
    @Override
    protected void b() {
        try {

            aw.setOnTouchListener(this);

             h().a(1, 1, 1, 0.50f);

            if (logoSprite == null) {
                logoSprite = loadSprite("logo.png");
                logoShown = false;
            }
            SoundManager.state = 0;

            touchHandler.menuCursor = 0;

            a(60);

        } catch (Exception err) {

            err.printStackTrace();
        }
    }

    /**
     * Builds everything in dependency order: traffic first, because its vehicles array sizes the
     * first loop; then 22 Vehicle wrappers; road tiles; barriers sized from roadTiles; and finally
     * the UI. One exception stops all later steps and leaves their fields null.
     */
    void loadSprites() {

        try {


            int physicsIds[] = new int[]{R.raw.v0,
                    R.raw.v1,
                    R.raw.v2,
                    R.raw.v3,
                    R.raw.v4,
                    R.raw.v5,
                    R.raw.v6,
                    R.raw.v7,
                    R.raw.v8,
                    R.raw.v9,
                    R.raw.v10};

            traffic = new RaceController();


            // physicsIds[i] is read with this index, so traffic.vehicles can hold at most its 11
            // entries.
            for (int i = 0; i < traffic.vehicles.length; i++) {

                a.f.e loader = new a.f.e(this, physicsIds[i]);
                loader.b();
                traffic.vehicles[i] = loader.c();

                b_2 t = new b_2();
                t.a(new a.d.d.n("veh" + i,
                        loadBitmap("cars/v" + i + ".png")));
                t.a(0.0F);
                traffic.vehicles[i].a(t);
                traffic.vehicles[i].c(0);
                traffic.vehicles[i].f(0.2f);
                loader.e();
                h().a(
                        traffic.vehicles[i]);
            }


            // Indices 0 to 10 load their own model and texture. Indices 11 to 21 derive their
            // sprite from entry i % 11 with d(true); for example, 15 comes from 4.
            vehicles = new Vehicle[22];
            for (int i = 0; i < vehicles.length; i++) {
                vehicles[i] = new Vehicle(this);
                if (i < physicsIds.length) {
                    a.f.e loader = new a.f.e(this, physicsIds[i]);
                    loader.b();
                    vehicles[i].sprite = loader.c();
                    b_2 t = new b_2();
                    // Some cars use an alternative texture
                    if (i != 1 && i != 2 && i != 3 && i != 7 && i != 10) {
                        textures[i] = new a.d.d.n("veah" + i,
                                loadBitmap("cars/v" + i + ".png"));
                    } else
                        textures[i] = new a.d.d.n("veah" + i,
                                loadBitmap("cars/v" + i + "a.png"));
                    System.out.println(bitmaps.length
                            + "~~~~~~~~~~~~~~~~mOpp~~~~~~~~~~~~~~~~~~"
                            + textures.length + "  " + i);
                    t.a(textures[i]);
                    t.a(0.0F);
                    vehicles[i].sprite.a(t);
                    vehicles[i].sprite.c(0);
                    vehicles[i].sprite.f(0.2f);
                    loader.e();
                } else {
                    vehicles[i].sprite = vehicles[i % physicsIds.length].sprite
                            .d(true);
                }
                h()
                        .a(vehicles[i].sprite);

            }

            // Tile 0 is loaded from R.raw.road2, and each later tile derives from it with d(true),
            // so tile 0's setup must finish in the first iteration.
            roadTiles = new h_2[14];


            for (int i = 0; i < roadTiles.length; i++) {
                if (i == 0) {
                    b_2 t = new b_2();
                    t.a(0.0F);
                    t.a(new a.d.d.n("road2",
                            loadBitmap("road2.png")));

                    a.f.e loader = new a.f.e(this, R.raw.road2);
                    loader.b();
                    roadTiles[i] = loader.c();
                    roadTiles[i].a(t);
                    roadTiles[i].c(0);
                    roadTiles[i].f(0.12);
                    roadTiles[i].b(0.0, 0.0, 90.0);

                    loader.e();


                } else
                    roadTiles[i] = roadTiles[0].d(true);


                // Every tile gets its own loadSprite("b1.png") result, so there are 14 loads in
                // all.
                a.h.c b = loadSprite("b1.png");
                b.c(false);

                b.f(5.0);
                roadTiles[i].b(b);
                h().a(roadTiles[i]);
            }

            // getb (b0.png) is used for barrier rows 0 to 4, and getb2 (b1.png) for rows 5 and 6.
            b_2 getb = new b_2();
            getb.a(0.0F);
            getb.a(new a.d.d.n("bo",
                    loadBitmap("b0.png")));
            b_2 getb2 = new b_2();
            getb2.a(0.0F);
            getb2.a(new a.d.d.n("b1",
                    loadBitmap("b1.png")));

            int bars[] = new int[]{R.raw.b0,
                    R.raw.b1,
                    R.raw.b2,
                    R.raw.b3,
                    R.raw.b4,
                    R.raw.b5,
                    R.raw.b6};
            // One row of two per road tile, so barriers[i] pairs with roadTiles[i] in
            // setSpritesEnabled.
            barriers = new h_2[roadTiles.length][];


            // Only the first 7 barrier pairs are loaded, the rest are copies
            for (int i = 0; i < barriers.length; i++) {
                barriers[i] =
                        new h_2[2];
                for (int j = 0; j < barriers[i].length; j++) {
                    if (i < 7) {
                        if (j == 0) {
                            a.f.e loader = new a.f.e(this, bars[i]);
                            loader.b();
                            barriers[i][j] =
                                    loader.c();
                            if (i < 5) {
                                barriers[i][j]
                                        .a(getb);
                            } else {
                                barriers[i][j]
                                        .a(getb2);
                            }
                            barriers[i][j].c(0);
                            barriers[i][j]
                                    .f(0.05);
                            barriers[i][j].b(0.0D, 0.0D, 90.0D);

                            loader.e();

                        } else {
                            // The right-hand barrier derives from the left one and is turned the
                            // opposite way.
                            barriers[i][j] = barriers[i][0].d(true);
                            barriers[i][j].b(0.0D, 0.0D, -90.0D);

                        }
                    } else
                        barriers[i][j] = barriers[i % 7][j].d(true);
                    h()
                            .a(barriers[i][j]);

                }

            }

            loadUiSprites();
            // Requests a collection after the many Bitmaps decoded above.
            System.gc();

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Loads each UI element through loadSprite; the exit images are exit/0.png to exit/4.png,
     * except exit/3.jpg. GameHud and FloatingLabel are created last, taking this scene.
     */
    void loadUiSprites() {

        splashSprite = loadSprite("ui/splash.jpg");
        splashSprite.f(1.06);

        shadowSprite = loadSprite("sadow.png");
        shadowSprite.f(16.5);


        commandBar = loadSprite("ui/comman_bar.png");

        boxOverlay = loadSprite("ui/boxover.png");

        settingsPanel = loadSprite("ui/ps_set.png");

        exitButtons = new a.h.c[5];
        for (int i = 0; i < exitButtons.length; i++) {
            exitButtons[i] = loadSprite("exit/" + i
                    + (i != 3 ? ".png" : ".jpg"));
        }


        homeButton = loadSprite("ui/home.png");

        replayButton = loadSprite("ui/replay.png");

        achievementButton = loadSprite("ui/achievement.png");

        leaderboardButton = loadSprite("ui/leaderboard.png");

        settingButton = loadSprite("ui/setting.png");

        backButton = loadSprite("ui/back_btn.png");

        rateButton = loadSprite("ui/rate.png");

        shareButton = loadSprite("ui/share2.png");

        googlePlayButton = loadSprite("ui/Gp.png");

        pauseButton = loadSprite("ui/pause_btn.png");
        pauseButton.b(-64.5, 180, 0);


        accelerateButton = loadSprite("acceleration.png");

        brakeButton = loadSprite("brack.png");

        playButton = loadSprite("ui/play.png");

        buyButton = loadSprite("ui/buy.png");

        continueButton = loadSprite("ui/continue.png");

        arrowButtons = new a.h.c[2];

        arrowButtons[0] = loadSprite("ui/arrow_L.png");

        arrowButtons[1] = loadSprite("ui/arrow_L.png");




        hud = new GameHud(this);

        floatingLabel = new FloatingLabel(this);


    }

    /**
     * traffic.resetGame must run before the vehicle loop, because Vehicle.reset reads
     * traffic.carIndex.
     */
    void resetGame() {

        running = true;

        distanceCount = 0;
        coinCount = 0;



        activity.onGameReset();

        touchHandler.menuCursor = 0;
        scoreCount = (0);
        effectSuppressor = (0);
        infoTimer = (0);
        timer = (0);
        distance = (0.0f);
        passedCars = (0);
        fastSeconds = (0);
        oppositeLaneSeconds = (0);
        crashCount = (0);
        passCount = 0;
        bonusCount = 0;


        // Tiles sit 20 × 1.36 = 27.2 apart along y, from 0 for tile 0 to 353.6 for tile 13, all at
        // z 2.9.
        for (int i = 0; i < roadTiles.length; i++) {
            roadTiles[i].a(0, (i * 20) * 1.36f, 2.9);

            roadTiles[i].f(1.36f);
            roadTiles[i].b(0, 0, 0);
        }

        traffic.resetGame();
        traffic.speed = 0.6f;

        // x cycles through these eight offsets, so car 9 gets 12. Car i starts at y = i*50 + 70,
        // giving 70 for car 0 and 1120 for car 21, in lane i % 5.
        float arr[] = new float[]{-16, 12, -7, 3, -3, 7, -12, 16};
        for (int i = 0; i < vehicles.length; i++) {

            vehicles[i].reset(arr[i % arr.length], (i * 50) + 70,
                    i % 5);
            // In mode 1, cars with negative x get sprite.e(180.0) and all others 0; Vehicle.update
            // moves those left-side cars toward lower y.
            if (vehicles[i].positionX < 0 && gameMode == 1)
                vehicles[i].sprite.e(180.0);
            else
                vehicles[i].sprite.e(0.0);
            // The player's car starts behind the camera
            if (i == traffic.carIndex
                    || i % traffic.vehicles.length == traffic.carIndex) {
                // The second reset keeps the same x and lane but moves y to -10. That is below the
                // 0 threshold in updateVehicles, which skips this index.
                vehicles[i].reset(arr[i % arr.length], -10,
                        i % 5);

            }
        }
        // Every player is released first, so the gameplay theme starts from a new MediaPlayer.
        SoundManager.stopAll();

        touchHandler.spareCounter = (0);
        if (SoundManager.musicEnabled)
            SoundManager.playTheme(R.raw.theme_gameplay);
        else
            SoundManager.stopTheme();

        lastUpdateTime = System.currentTimeMillis();
        updateTextures();

    }

    /**
     * Each non-player car whose y has dropped below 0 respawns 35 beyond the farthest car; since
     * maxVehicleY never returns less than 350, that is at least 385. spawnIndex cycles through the
     * eight offsets and laneIndex through 0 to 4. For example, with the farthest car at 900, the
     * respawn y is 935.
     */
    void updateVehicles() {
        for (int i = 0; i < vehicles.length; i++) {
            // Respawn vehicles that left the screen ahead of the leading one
            if (vehicles[i].positionY < 0
                    && i != traffic.carIndex
                    && i % traffic.vehicles.length != traffic.carIndex) {
                float arr[] = new float[]{-16, 12, -7, 3, -3, 7, -12, 16};
                vehicles[i].reset(arr[spawnIndex % arr.length], maxVehicleY()
                        + 35, laneIndex);

                if (vehicles[i].positionX < 0 && gameMode == 1)
                    vehicles[i].sprite.e(180.0);
                else
                    vehicles[i].sprite.e(0.0);
                laneIndex++;
                spawnIndex++;
                spawnIndex %= (arr.length);
            }
            // Runs on every iteration but changes only after an increment, keeping laneIndex
            // within 0 to 4.
            laneIndex %= 5;

        }
    }

    /**
     * Returns the largest positionY among all vehicles, but never less than 350, even when every
     * car is close.
     */
    float maxVehicleY() {
        float maxY = 350.0f;

        for (int i = 0; i < vehicles.length; i++) {
            if (vehicles[i].positionY > maxY) {
                maxY = vehicles[i].positionY;
            }
        }

        return maxY;
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    /**
     * While true, onSensorChanged ignores every event.
     */
    boolean sensorPaused = false;

    /**
     * Active only in state 1. The raw y-axis value is clamped to [-3, 3] in the event array
     * itself, so lateralSpeed stays within ±0.3 * speed, e.g. ±0.18 at 0.6.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (traffic != null && !sensorPaused) {

            // In states other than 1, lateralSpeed keeps its last value.
            switch (SoundManager.state) {


                case 1:
                    if (event.values[1] < -3)
                        event.values[1] = -3;
                    if (event.values[1] > 3)
                        event.values[1] = 3;
                    traffic.lateralSpeed = event.values[1]
                            * (traffic.speed * 0.1f);
                    break;

            }
        }


    }

    boolean logoShown = false;


    GameController touchHandler;


    boolean running = false;


    boolean loading = false;


    int bonusCount = 0;

    int distanceCount = 0;

    int coinCount;

    int[] counters = {0, 0, 0};


    /**
     * Always consumes the event after forwarding it to the GameController.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchHandler.onTouch(v, event);
        return true;
    }
}
