package com.obdavo.citytrafficrace;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Handles game state, input, and rendering logic.
 */
public class GameController {

	// Reference to the main scene
	GameScene engine;

	// UI animation state
	float elapsedSeconds, slideOffset = 0.0F, slideStep = 1.0F, pulseScale = 1.0F, pulseStep = 0.01F, tiltX, tiltY,
			rotation = 0.0F;

	// Counters and indices
	int scoreStep = 1, achievementIds[] = { R.string.achievement_piggy_bank, R.string.achievement_novice,
			R.string.achievement_expert, R.string.achievement_gold_miner, R.string.achievement_collector },
			touchZone = 0, pressedButton = 0, crashCount, frameCount = 0, spareCounter = 0, menuCursor = 0,
			transitionTimer = 0;

	public GameController(GameScene engine) {
		this.engine = engine;
	}

	// Converts screen X coordinate to game world X
	float convertX(float x) {
		// The result is 0 at the centre and measured in half screen heights, so the side edges sit at
		// ±width/height. Example: 1920×1080 with x = 1920 gives 1.78.
		return ((x - SoundManager.screenWidth / 2.0f) / SoundManager.screenHeight) * 2.0f;
	}

	/**
	 * Main render dispatcher - called every frame.
	 * Routes to appropriate draw method based on current state.
	 */
	void renderFrame() {
		// Handle state machine rendering
		switch (SoundManager.state) {
		case 0: // logo
			drawModel(engine.logoSprite, 0, 0, 1.8f, true);
			// Sprites load at frame 10, after the logo has been drawn. After frame 50 the menu
			// theme starts and the main menu (state 7) takes over. logoShown limits onLogoShown to
			// one call.
			if (frameCount == 10)
				engine.loadSprites();
			if (frameCount > 50) {
				if (!engine.logoShown) {
					GameScene.activity.onLogoShown();
					engine.logoShown = true;
				}
				SoundManager.playTheme(R.raw.menu_theme);
				changeState(7);
				GameScene.activity.showMainMenu();
				GameScene.activity.continueButton = false;
			}
			break;

		case 1: // gameplay
			drawGameplay();
			break;

		// States 2 (paused run) and 4 (options from the main menu) share this screen.
		// handleOptionsTouch tells them apart on Continue.
		case 2:
		case 4: // options
			drawPauseMenu();
			break;

		case 3: // after a crash
			drawCrashMenu();
			break;

		case 5: // mode selection
			drawModeSelect();
			break;

		case 6:
			drawExitScreen();
			break;

		case 7: // main menu
			drawMainMenu();
			break;

		case 8: // car selection
			drawCarSelect();
			break;
		}
		// frameCount advances every frame in every state. The logo delay and all modulo timers in
		// gameplay depend on it.
		frameCount++;
	}

	/**
	 * Transitions to a new game state.
	 * Resets the transition timer and refreshes the activity's buttons.
	 * 
	 * @param newState the state to transition to
	 */
	void changeState(int newState) {
		// The state is stored before the switch so that the setup below sees the new state. The
		// timer, sprite and hud resets happen on every change, even to the same state.
		SoundManager.state = newState;
		engine.setSpritesEnabled(false);
		transitionTimer = 5;
		engine.hud.counter = 0;

		// Perform state-specific initialization
		switch (SoundManager.state) {
		case 8:
			// Tiles are laid out at x = -15 + 20 × volume × i, the spacing that the wrap in
			// drawCarSelect relies on.
			for (int i = 0; i < engine.roadTiles.length; i++) {
				engine.roadTiles[i].e(true);
				engine.roadTiles[i].a(-15.0f + (i * 20 * SoundManager.roadScale), 0.0D, -0.010D);
				engine.roadTiles[i].f(SoundManager.roadScale);
				engine.roadTiles[i].b(0.0D, 0.0D, 90.0D);
			}
			for (int i = 0; i < engine.barriers.length; i++)
				for (int j = 0; j < 2; j++) {
					engine.barriers[i][j].e(false);
					engine.barriers[i][j].c(0.065D, 0.057D, 0.057D);
					engine.barriers[i][j].b(0.0D, 0.0D, 180.0D);
					// Each barrier pair flanks its tile at +12 and -12 and starts hidden.
					// drawCarSelect shows the listed rows. roadTiles needs an entry for every
					// barrier row.
					if (j == 0)
						engine.barriers[i][j].a(engine.roadTiles[i].a(), engine.roadTiles[i].b() + 12.0D,
								engine.roadTiles[i].c());
					else
						engine.barriers[i][j].a(engine.roadTiles[i].a(), engine.roadTiles[i].b() - 12.0D,
								engine.roadTiles[i].c());
				}
			break;
		}

		String[] stateNames = { "LOGO", "PLAY", "PAUSE", "OVER", "OPTION", "MODE", "EXIT", "SPLASH", "CAR_SELECT" };
		GameScene.activity.refreshButtons();
	}

	/**
	 * Places a 3D model with uniform scale.
	 * 
	 * @param model   3D object to draw
	 * @param x       World X position
	 * @param y       World Y position
	 * @param z       World Z position
	 * @param scale   Uniform scale factor
	 * @param visible Whether to show the object
	 */
	void drawModelScaled(a.h.c model, float x, float y, float z, float scale, boolean visible) {
		model.e(visible);
		model.c(scale, scale, scale);
		model.a(x, y, z);
	}

	/**
	 * Places a 3D model without changing its scale.
	 * 
	 * @param model   3D object to draw
	 * @param x       World X position
	 * @param y       World Y position
	 * @param z       World Z position
	 * @param visible Whether to show the object
	 */
	void drawModel(a.h.c model, float x, float y, float z, boolean visible) {
		model.e(visible);
		model.a(x, y, z);
	}

	/**
	 * Opens a URL in the device's browser or Google Play.
	 * If the URL contains this game's package name, a fixed store page is opened instead.
	 * 
	 * @param url the URL to open
	 */
	void openUrl(String url) {
		// URLs containing this game's package name open a fixed store page instead of the given
		// URL.
		if (url.contains(getClass().getPackage().getName())) {
			System.out.println("~~~~~~~~~~~~~~~~~~~~~" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.trainsimulator"));
			GameScene.context.startActivity(intent);
			return;
		} else {
			System.out.println("@@@@@@@@@@@@@@@@@@@" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			GameScene.context.startActivity(intent);
		}
	}

	/**
	 * Checks if a point is within a rectangular region.
	 * 
	 * @param centerX  Rectangle center X
	 * @param centerY  Rectangle center Y
	 * @param halfW    Half-width of rectangle
	 * @param halfH    Half-height of rectangle
	 * @param pointX   Point X to check
	 * @param pointY   Point Y to check
	 * @param tolerance Additional margin around rectangle
	 * @return true if point is within rectangle bounds
	 */
	boolean overlapsPoint(double centerX, double centerY, double halfW, double halfH, double pointX, double pointY,
			double tolerance) {
		// Bounds are inclusive, and tolerance widens both half-extents. Example: a 0.25 by 0.15
		// button with 0.05 accepts points 0.30 and 0.20 off centre.
		return Math.abs(pointX - centerX) <= halfW + tolerance && Math.abs(pointY - centerY) <= halfH + tolerance;
	}

	/**
	 * Checks if two axis-aligned rectangles intersect.
	 * Uses center-based coordinates with width/height.
	 * 
	 * @param centerX1 First rect center X
	 * @param centerY1 First rect center Y
	 * @param width1   First rect width
	 * @param height1  First rect height
	 * @param centerX2 Second rect center X
	 * @param centerY2 Second rect center Y
	 * @param width2   Second rect width
	 * @param height2  Second rect height
	 * @return true if rectangles overlap
	 */
	boolean rectsOverlap(double centerX1, double centerY1, double width1, double height1, double centerX2,
			double centerY2, double width2, double height2) {
		double x1left = centerX1 - width1 / 2, y1top = centerY1 + height1 / 2, x2left = centerX2 - width2 / 2,
				y2top = centerY2 + height2 / 2;
		// Comparisons are strict, so rectangles that only share an edge do not overlap. y grows
		// upward, with top at centre + height / 2.
		return x1left + width1 > x2left && y1top - height1 < y2top && x2left + width2 > x1left
				&& y2top - height2 < y1top;
	}

	/**
	 * Handles touch input for car selection screen.
	 * Detects button presses for play/buy, car navigation, rate, share and back.
	 * 
	 * @param event the touch event
	 * @return true if touch was handled
	 */
	boolean handleCarSelectTouch(MotionEvent event) {
		// Hit tests run in order, and a later match overwrites an earlier one. Actions fire only
		// on ACTION_UP (1) over a button. Rate and share are tested only when the shown car is
		// owned (price 0), which is also when their sprites are visible.
		pressedButton = 0;

		// Detect what button was touched based on screen position
		if (overlapsPoint(1.6f, -0.89f, 0.25f, 0.15, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 1;
		if (overlapsPoint(-1.0f, 0.02f, 0.25f, 0.25f, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 2;
		if (overlapsPoint(1.175f, 0.02f, 0.25f, 0.25f, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 3;
		if (engine.traffic.carPrices[engine.traffic.carIndex] == 0) {
			if (overlapsPoint(-0.85f, -0.85f, 0.2, 0.2, convertX(event.getX()), convertY(event.getY()), 0.05f))
				pressedButton = 4;
			if (overlapsPoint(-0.22f, -0.85f, 0.2, 0.2, convertX(event.getX()), convertY(event.getY()), 0.05f))
				pressedButton = 5;
		}
		if (overlapsPoint(-1.6f, -0.89f, 0.25f, 0.15, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 7;

		// Process button release
		if (event.getAction() == MotionEvent.ACTION_UP && pressedButton > 0) {
			switch (pressedButton) {
			case 1: // Buy or play
				// carPrices holds each car's price. Buying subtracts it from the coins
				// balance and sets it to 0, which marks the car owned. An owned car goes on to
				// mode selection.
				if (engine.traffic.carPrices[engine.traffic.carIndex] > 0)
					if (engine.coins >= engine.traffic.carPrices[engine.traffic.carIndex]) {
						engine.coins -= engine.traffic.carPrices[engine.traffic.carIndex];
						engine.traffic.carPrices[engine.traffic.carIndex] = 0;
					} else {
						GameScene.activity.showNotEnoughCoins();
					}
				else {
					SoundManager.state = 5;
					changeState(5);
				}
				break;

			case 2: // LEFT ARROW (previous level)
				// A new slide starts only after the previous one has finished (slideOffset 0), so
				// repeated taps cannot skip cars.
				if (engine.traffic.carIndex > 0 && slideOffset == 0)
					slideOffset = slideStep;
				break;

			case 3: // RIGHT ARROW (next level)
				if (engine.traffic.carIndex < engine.traffic.vehicles.length - 1 && slideOffset == 0)
					slideOffset = -slideStep;
				break;

			case 4: // Rate app
				rateApp();
				break;

			case 5: // Share app
				shareFromMenu();
				break;

			case 7: // Back button
				changeState(7);
				break;
			}
			SoundManager.playClick();
			pressedButton = 0;
		}
		return true;
	}

	/**
	 * Main touch input handler - routes to state-specific handlers.
	 * Called when user touches screen.
	 * 
	 * @param view  the view that received the touch
	 * @param event the touch event
	 * @return true if touch was handled
	 */
	public boolean onTouch(View view, MotionEvent event) {
		// Route touch handling based on current game state
		switch (SoundManager.state) {
		case 1:
			handleGameplayTouch(event);
			break;

		case 2:
		case 4:
			handleOptionsTouch(event);
			break;

		case 3:
			handleCrashTouch(event);
			break;

		case 5:
			handleModeSelectTouch(event);
			break;

		case 6:
			handleExitTouch(event);
			break;

		case 7:
			handleMainMenuTouch(event);
			break;

		case 8:
			handleCarSelectTouch(event);
			break;
		}
		updateTouchZone(event);
		return true;
	}

	/**
	 * Converts screen Y coordinate to game world Y.
	 * 
	 * @param y screen Y position
	 * @return world Y position
	 */
	float convertY(float y) {
		// The top edge maps to 1 and the bottom to -1, with up positive, on the same scale as
		// convertX.
		return ((y / SoundManager.screenHeight) - 0.5f) * -2.0f;
	}

	/**
	 * Updates and renders the car selection screen with scrolling road.
	 * Animates the road and handles sliding between cars.
	 */
	void drawCarSelect() {
		// Update road tiles scrolling
		for (int i = 0; i < engine.roadTiles.length; i++) {
			engine.roadTiles[i].e(true);
			if (slideOffset > 0)
				engine.roadTiles[i].a(engine.roadTiles[i].a() + slideStep);
			if (slideOffset < 0)
				engine.roadTiles[i].a(engine.roadTiles[i].a() - slideStep);
		}

		// Wrap road tiles when they scroll off screen
		for (int i = 0; i < engine.roadTiles.length; i++) {
			// A tile pushed past x 30 is placed one spacing (20 × volume, as laid out in
			// changeState) behind tile i+1, wrapping at the end, so the strip stays continuous.
			if (slideOffset > 0 && engine.roadTiles[i].a() > 30)
				engine.roadTiles[i].a(
						engine.roadTiles[i == (engine.roadTiles.length - 1) ? 0 : i + 1].a() - (20 * SoundManager.roadScale));
		}
		for (int i = 0; i < engine.roadTiles.length; i++) {
			// This mirrors the wrap above: a tile past x -50 is placed one spacing ahead of tile
			// i-1.
			if (slideOffset < 0 && engine.roadTiles[i].a() < -50D)
				engine.roadTiles[i].a(engine.roadTiles[i == 0 ? engine.roadTiles.length - 1 : i - 1].a()
						+ (20 * SoundManager.roadScale));
		}

		// Update lane dividers and barriers
		int roadRows[] = { 1, 2, 4, 6, 8, 9, 11 };
		// The even index i picks roadRows[i / 2] and follows tile i. i / 2 must stay inside
		// roadRows, so barriers may have at most 14 rows, and roadTiles must be at least as long
		// as barriers.
		for (int i = 0; i < engine.barriers.length; i++) {
			if (i % 2 == 0) {
				engine.barriers[roadRows[i / 2]][0].e(true);
				engine.barriers[roadRows[i / 2]][0].a(engine.roadTiles[i].a());
			}
		}

		// Lay out the selectable cars side by side
		for (int i = 0; i < engine.traffic.vehicles.length; i++) {
			engine.traffic.vehicles[i].e(true);
			// Cars sit 10 units apart with the selected one at x 0, and slideOffset shifts them
			// all during a slide.
			engine.traffic.vehicles[i].a((10 * i - ((engine.traffic.carIndex) * 10)) + slideOffset, 0.0D, 0.0D);
			engine.traffic.vehicles[i].f(0.06D);
			engine.traffic.vehicles[i].b(0.0D, 0.0D, 180.0D);
		}

		// Handle scrolling when switching cars
		if (slideOffset > 0) {
			slideOffset = slideOffset + slideStep;
			if (slideOffset > 10) {
				slideOffset = 0;
				engine.traffic.carIndex--;
			}
		}
		if (slideOffset < 0) {
			slideOffset = slideOffset - slideStep;
			if (slideOffset < -10) {
				slideOffset = 0;
				engine.traffic.carIndex++;
			}
		}

		// Position UI buttons
		engine.arrowButtons[0].b(-70.0D, -27.0D, -24.0D);
		engine.arrowButtons[1].b(-70.0D, 153.0D, -24.0D);
		engine.commandBar.b(-70.0D, -27.0D, -24.0D);
		engine.playButton.b(-70.0D, 153.0D, -24.0D);
		engine.buyButton.b(-70.0D, 153.0D, -24.0D);
		engine.backButton.b(-70.0D, 153.0D, -24.0D);

		// Render buttons with highlighting based on selection and availability
		drawModelScaled(engine.arrowButtons[1], 3.26f, -7.09f, 4.180000f,
				(pressedButton == 2 ? 1.0f : 0.8f), engine.traffic.carIndex > 0);
		drawModelScaled(engine.arrowButtons[0], 4.12f, -6.61f, 4.390f,
				(pressedButton == 3 ? 1.0f : 0.75f), engine.traffic.carIndex < engine.traffic.vehicles.length - 1);
		drawModel(engine.commandBar, 3.720000f, -6.59f, 3.450000f, true);
		drawModelScaled(engine.playButton, 4.830000f, -4.96f, 2.99f,
				(pressedButton == 1 ? 1.10f : 1.0f), engine.traffic.carPrices[engine.traffic.carIndex] == 0);
		drawModelScaled(engine.buyButton, 4.830000f, -4.96f, 2.99f,
				(pressedButton == 1 ? 1.10f : 1.0f), engine.traffic.carPrices[engine.traffic.carIndex] > 0);
		drawModelScaled(engine.backButton, 2.310000f, -7.01f, 2.69f,
				(pressedButton == 7 ? 0.90f : 0.80f), true);

		engine.hud.drawPanel(0, (int) (tiltX * 100.0F), (int) (tiltY * 100.0F), rotation);

		// Setup and render rate/share buttons
		engine.rateButton.b(-70.0D, 153.0D, -24.0D);
		engine.shareButton.b(-70.0D, 153.0D, -24.0D);
		drawModelScaled(engine.rateButton, 2.65f, -6.52f, 2.560000f,
				(pressedButton == 4 ? 1.20f : 1.0f), engine.traffic.carPrices[engine.traffic.carIndex] == 0);
		drawModelScaled(engine.shareButton, 3.20f, -6.110000f, 2.64f,
				(pressedButton == 5 ? 1.20f : 1.0f), engine.traffic.carPrices[engine.traffic.carIndex] == 0);
	}

	/**
	 * Handles touch input for menu buttons.
	 * Detects which button was pressed and triggers associated action.
	 * 
	 * @param event the touch event
	 */
	void handleExitTouch(MotionEvent event) {
		pressedButton = 0;

		// Detect button touches - 1.Play 2.Rate 3.Leaderboard
		if (overlapsPoint(-1.0D, -0.63f, 0.2D, 0.1D, convertX(event.getX()), convertY(event.getY()), 0.02D))
			pressedButton = 1;
		if (overlapsPoint(-0.0D, -0.63f, 0.2D, 0.1D, convertX(event.getX()), convertY(event.getY()), 0.02D))
			pressedButton = 2;
		if (overlapsPoint(1.0D, -0.63f, 0.2D, 0.1D, convertX(event.getX()), convertY(event.getY()), 0.02D))
			pressedButton = 3;
		if (overlapsPoint(0.0D, 0.250000D, 0.9D, 0.6D, convertX(event.getX()), convertY(event.getY()), 0.02D))
			pressedButton = 10;

		// Handle button release
		if (event.getAction() == MotionEvent.ACTION_UP && pressedButton > 0) {
			switch (pressedButton) {
			case 1:
				// Go to car selection
				if (SoundManager.musicEnabled)
					SoundManager.playTheme(R.raw.menu_theme);
				else
					SoundManager.stopTheme();
				changeState(8);
				break;

			case 2:
				// Rate app
				rateApp();
				break;

			case 3:
				// Show leaderboard
				GameScene.activity.openLeaderboards();
				break;

			case 10:
				// Open app store
				openUrl(SoundManager.storeUrl);
				break;
			}
			SoundManager.playClick();
			pressedButton = 0;
		}
	}

	/**
	 * Renders the menu screen with its promo image and three buttons.
	 */
	void drawExitScreen() {
		// The downloaded bitmap becomes a sprite once. It is shown only when the store URL names
		// another package, since openUrl sends this game's own package to a fixed store page.
		if (engine.downloadedSprite == null && GameScene.downloadedImage != null)
			engine.downloadedSprite = engine.createSpriteFromBitmap(GameScene.downloadedImage);

		engine.h().a(0, 0, 0, 1.8F);

		// Display downloaded promo image if available, otherwise the built-in one
		if (engine.downloadedSprite != null && !SoundManager.storeUrl.contains(getClass().getPackage().getName()))
			drawModelScaled(engine.downloadedSprite, 0.00f, 0.25f, 2.00f, (pressedButton == 10 ? 1.10f : 1.0f),
					SoundManager.state == 6);
		else
			drawModelScaled(engine.exitButtons[3], 0.00f, 0.25f, 2.00f, (pressedButton == 10 ? 1.10f : 1.0f),
					SoundManager.state == 6);

		// Display the three menu buttons
		for (int i = 0; i < 3; i++)
			drawModelScaled(engine.exitButtons[i], -1.0f + (i * 1.00f), -0.70f, 1.80f,
					(pressedButton == (i + 1) ? 1.3f : 1.1f), SoundManager.state == 6);

		engine.hud.drawPanel(0, 0, 0, 1.8F);
	}

	/**
	 * Handles touch input for options/settings menu.
	 * Manages sound, music toggle, steering mode, and navigation.
	 * 
	 * @param event the touch event
	 * @return true if touch was handled
	 */
	boolean handleOptionsTouch(MotionEvent event) {
		pressedButton = 0;

		// Detect button touches in options menu
		if (overlapsPoint(0.45D, 0.26D, 0.2f, 0.1f, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 1; // Toggle sound
		if (overlapsPoint(0.45D, 0.03D, 0.2f, 0.1f, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 2; // Toggle music
		if (overlapsPoint(0.45D, -0.22D, 0.2f, 0.1f, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 3; // Gyroscope steering
		if (overlapsPoint(0.45D, -0.46D, 0.2f, 0.1f, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 4; // Touch steering
		if (overlapsPoint(1.0D, -0.50D, 0.2f, 0.1f, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 5; // Continue/Play
		if (overlapsPoint(-1.6f, -0.89f, 0.25f, 0.15, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 101; // Back to menu

		// Process button release
		if (event.getAction() == MotionEvent.ACTION_UP && pressedButton > 0) {
			switch (pressedButton) {
			case 1: // Toggle sound effects
				SoundManager.soundEnabled = !SoundManager.soundEnabled;
				break;

			case 2: // Toggle music
				SoundManager.musicEnabled = !SoundManager.musicEnabled;
				if (SoundManager.musicEnabled)
					SoundManager.playTheme(R.raw.menu_theme);
				else
					SoundManager.stopTheme();
				break;

			case 3: // Gyroscope steering
				engine.sensorPaused = false;
				break;

			case 4: // Touch steering
				engine.sensorPaused = true;
				break;

			case 5: // Continue/Start game
				// State 4 was entered from the main menu, so Continue goes to car selection. State
				// 2 is a paused run and is resumed.
				if (SoundManager.state == 4)
					changeState(8); // Back to car selection
				else {
					// Resume game
					if (SoundManager.musicEnabled)
						SoundManager.playTheme(R.raw.theme_gameplay);
					else
						SoundManager.stopTheme();
					// This completes the pause offset set in handleGameplayTouch: adding the
					// resume time to the negative value gives a start time that leaves out the
					// paused span. It must run once per pause, and only after the subtraction.
					engine.lastUpdateTime += System.currentTimeMillis();
					SoundManager.state = 1;
					changeState(1);
				}
				break;

			case 101: // Back to main menu
				if (SoundManager.musicEnabled)
					SoundManager.playTheme(R.raw.menu_theme);
				else
					SoundManager.stopTheme();
				changeState(7);
				break;
			}
			SoundManager.playClick();
			pressedButton = 0;
		}
		return true;
	}

	/**
	 * Renders the options menu.
	 * Shows the settings panel with home button and continue option.
	 */
	void drawPauseMenu() {
		drawModel(engine.splashSprite, 0.00F, 0.00F, 1.80F, true);
		drawModel(engine.shadowSprite, 0.00F, 0.00F, 1.80F, true);
		drawModel(engine.settingsPanel, 0.00F, 0.00F, 1.80F, true);
		drawModelScaled(engine.continueButton, 1.0F, -0.50F, 1.80F, (pressedButton == 5 ? 1.1F : 1.0F), true);
		engine.hud.drawPanel(0, (int) (tiltX * 100.0F), (int) (tiltY * 100.0F), rotation);
		drawModel(engine.commandBar, 0.00F, -0.890F, 1.80F, true);
		drawModelScaled(engine.homeButton, -1.60F, -0.890F, 1.80F,
				(pressedButton == 101 ? 1.0F : 0.9F), true);

		if (engine.extraSpriteB != null)
			drawModelScaled(engine.extraSpriteB, 1.00F, 0.05F, 1.80F, 0.90F, true);
	}

	/**
	 * Handles touch input for mode selection (One-way/Two-way/Time).
	 * Navigates to gameplay with selected mode.
	 * 
	 * @param event the touch event
	 * @return true if touch was handled
	 */
	boolean handleModeSelectTouch(MotionEvent event) {
		pressedButton = 0;

		// Detect mode button touches
		if (overlapsPoint(-0.85f, 0.17f, 0.25D, 0.35D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 1; // One-way mode
		if (overlapsPoint(0.0D, 0.17f, 0.25D, 0.35D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 2; // Two-way mode
		if (overlapsPoint(0.85f, 0.170D, 0.250D, 0.35D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 3; // Time mode
		if (overlapsPoint(-1.6f, -0.89f, 0.25d, 0.15d, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 4; // Back to car select

		// Process button release
		if (event.getAction() == MotionEvent.ACTION_UP && pressedButton > 0) {
			switch (pressedButton) {
			case 1: // One-way
			case 2: // Two-way
			case 3: // Time mode
				// Buttons 1–3 set gameMode to 0, 1 or 2 (one-way, two-way, time). Elsewhere,
				// 1 enables opposite-lane traffic and 2 the 120-second limit. resetGame runs
				// before state 1 is entered.
				engine.gameMode = pressedButton - 1;
				engine.resetGame();
				SoundManager.state = 1;
				changeState(1);
				break;

			case 4: // Cancel
				changeState(8);
				break;
			}
			SoundManager.playClick();
			pressedButton = 0;
		}
		return true;
	}

	/**
	 * Renders the mode selection screen background, back button and title sprite.
	 */
	void drawModeSelect() {
		drawModel(engine.splashSprite, 0.0F, 0.0F, 1.8F, true);
		drawModel(engine.shadowSprite, 0.0F, 0.0F, 1.8F, true);
		drawModel(engine.commandBar, 0.0F, -0.890F, 1.8F, true);
		drawModelScaled(engine.backButton, -1.550F, -0.890F, 1.800F, (pressedButton == 4 ? 0.9F : 0.8F), true);

		if (engine.extraSpriteA != null)
			drawModelScaled(engine.extraSpriteA, 0, 0.8F, 1.8F, 0.7F, true);

		engine.hud.drawPanel(0, (int) (tiltX * 100.0F), (int) (tiltY * 100.0F), rotation);
		engine.hud.drawPanel(1, (int) (tiltX * 100.0F), (int) (tiltY * 100.0F), rotation);
	}

	/**
	 * Handles touch input for main splash/title menu.
	 * Navigates to game, settings, leaderboard, achievements, etc.
	 * 
	 * @param event the touch event
	 * @return true if touch was handled
	 */
	boolean handleMainMenuTouch(MotionEvent event) {
		pressedButton = 0;

		// Detect button touches on main menu
		if (overlapsPoint(1.33f, -0.4f, 0.25D, 0.15D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 1; // Play button
		if (overlapsPoint(0.18f, -0.89f, 0.15D, 0.15D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 5; // G+ button
		if (overlapsPoint(0.6f, -0.89f, 0.15D, 0.15D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 2; // Settings
		if (overlapsPoint(1.02f, -0.89f, 0.15D, 0.15D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 3;
		if (overlapsPoint(1.44f, -0.89f, 0.15D, 0.15D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 4;
		if (overlapsPoint(1.4f, 0.7f, 0.25D, 0.25D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 10; // Store button

		// Process button release
		if (event.getAction() == MotionEvent.ACTION_UP && pressedButton > 0) {
			switch (pressedButton) {
			case 1: // Start game
				if (SoundManager.musicEnabled)
					SoundManager.playTheme(R.raw.menu_theme);
				else
					SoundManager.stopTheme();
				changeState(8);
				GameScene.activity.reloadBanner();
				break;

			case 2: // Settings
				changeState(4);
				break;

			case 3: // Leaderboards, drawn at 1.02
				GameScene.activity.openLeaderboards();
				break;

			case 4: // Achievements, drawn at 1.44
				GameScene.activity.openAchievements();
				break;

			case 5: // Google Plus
				openGooglePlus();
				break;

			case 10: // Store
				openUrl(SoundManager.storeUrl);
				break;
			}
			SoundManager.playClick();
			pressedButton = 0;
		}
		return true;
	}

	/**
	 * Renders the main splash screen with title and buttons.
	 * Animated content with pulsing effects.
	 */
	void drawMainMenu() {
		// Draw main background image
		drawModelScaled(engine.splashSprite, 0, 0, 1.8F, 1.09F, true);

		// Draw additional splash elements if available
		if (engine.extraSpriteA != null)
			drawModelScaled(engine.extraSpriteA, -1.0F, -0.05F, 1.8F, 0.7F, true);

		// Draw main buttons with highlighting
		drawModelScaled(engine.playButton, 1.330F, -0.400F, 1.800F,
				(pressedButton == 1 ? 1.10F : 1.00F), true);
		drawModelScaled(engine.googlePlayButton, 0.180F, -0.800F, 1.800F,
				(pressedButton == 5 ? 1.10F : 1.00F), true);
		drawModelScaled(engine.settingButton, 0.60F, -0.800F, 1.800F,
				(pressedButton == 2 ? 1.10F : 1.00F), true);
		drawModelScaled(engine.leaderboardButton, 1.020F, -0.800F, 1.800F,
				(pressedButton == 3 ? 1.10F : 1.00F), true);
		drawModelScaled(engine.achievementButton, 1.440F, -0.800F, 1.800F,
				(pressedButton == 4 ? 1.10F : 1.00F), true);
		drawModelScaled(engine.exitButtons[4], 1.40F, 0.700F, 1.80F,
				(pressedButton == 10 ? 1.10F : pulseScale), true);

		engine.hud.sprites[0].a(100.0D, 100.0D, 100.0D);
		engine.hud.sprites[0].e(true);

		// Animate button pulsing effect
		pulseScale += pulseStep;
		if (pulseScale > 1.1D)
			pulseStep = -0.001F;
		if (pulseScale < 0.9D)
			pulseStep = 0.001F;
	}

	/**
	 * Handles touch input on the screen shown after a crash.
	 * 
	 * @param event the touch event
	 * @return true if touch was handled
	 */
	boolean handleCrashTouch(MotionEvent event) {
		pressedButton = 0;

		// Detect button touches
		if (overlapsPoint(-1.6f, -0.89f, 0.25D, 0.15D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 101; // Menu
		if (overlapsPoint(1.6f, -0.89f, 0.250D, 0.150D, convertX(event.getX()), convertY(event.getY()), 0.05f))
			pressedButton = 102; // Replay

		// Process button release
		if (event.getAction() == MotionEvent.ACTION_UP && pressedButton > 0) {
			switch (pressedButton) {
			case 101: // Car selection
				if (SoundManager.musicEnabled)
					SoundManager.playTheme(R.raw.menu_theme);
				else
					SoundManager.stopTheme();
				changeState(8);
				break;

			case 102: // Replay
				engine.resetGame();
				changeState(1);
				break;
			}
			SoundManager.playClick();
			pressedButton = 0;
		}
		return true;
	}

	/**
	 * Renders the crash/collision game over screen.
	 * Allows retry or return to menu.
	 */
	void drawCrashMenu() {
		// Hide main menu buttons not used in this screen
		engine.playButton.e(false);
		engine.googlePlayButton.e(false);
		engine.settingButton.e(false);
		engine.leaderboardButton.e(false);
		engine.achievementButton.e(false);

		// Draw background
		drawModel(engine.splashSprite, 0.0F, 0.0F, 1.8F, true);
		drawModel(engine.shadowSprite, 0.00F, 0.00F, 1.80F, true);
		drawModel(engine.boxOverlay, 0.00F, -0.03f, 1.80f, true);

		// Draw command bar and buttons
		drawModel(engine.commandBar, 0.00F, -0.890F, 1.80F, true);
		drawModelScaled(engine.homeButton, -1.60F, -0.890F, 1.80F, (pressedButton == 101 ? 1.10F : 1.00F), true);
		drawModelScaled(engine.replayButton, 1.60f, -0.89f, 1.80f, (pressedButton == 102 ? 1.10f : 1.00f), true);

		engine.hud.drawPanel(0, (int) (tiltX * 100.0F), (int) (tiltY * 100.0F), rotation);
	}

	boolean handleGameplayTouch(MotionEvent event) {
		// touchHeld is cleared first and set again only while some pointer is over accelerate, so
		// lifting that finger stops acceleration on the next event.
		engine.touchHeld = false;
		// Each pointer is tested on its own. Masked actions 0 and 5 (down) clear pressedButton,
		// and 1 and 6 (up) act on the button found for that pointer.
		final int touchAction = MotionEventCompat.getActionMasked(event);
		final int touchCount = MotionEventCompat.getPointerCount(event);
		for (int i = 0; i < touchCount; i++) {
			float x = MotionEventCompat.getX(event, i), y = MotionEventCompat.getY(event, i);

			if (touchAction == MotionEvent.ACTION_DOWN || touchAction == MotionEvent.ACTION_POINTER_DOWN)
				pressedButton = 0;
			// Steering buttons work only in touch steering (sensorPaused). Lateral speed scales
			// with speed, for example 2.0 × 0.095 = 0.19.
			if (engine.sensorPaused && overlapsPoint(-1.580D, -0.82f, 0.2D, 0.2D, convertX(x), convertY(y), 0.05f)) {
				pressedButton = 1;
				engine.traffic.lateralSpeed = -(engine.traffic.speed * 0.095F);
			}
			if (engine.sensorPaused && overlapsPoint(-1.10D, -0.82f, 0.20D, 0.20D, convertX(x), convertY(y), 0.05f)) {
				pressedButton = 2;
				engine.traffic.lateralSpeed = engine.traffic.speed * 0.095F;
			}
			if (overlapsPoint(1.500D, -0.8f, 0.300D, 0.200D, convertX(x), convertY(y), 0.05f)) {
				pressedButton = 3;
				// score 1 is the brake-held flag read by updateSpeed and the crash-free checks.
				// Release sets it back to 0.
				engine.traffic.brake = 1;
			}

			if (engine.running) {
				if (overlapsPoint(1.500D, -0.15f, 0.250D, 0.250D, convertX(x), convertY(y), 0.05f)) {
					pressedButton = 4;
					engine.touchHeld = true;
				}
			}

			if (overlapsPoint(1.600D, 0.39f, 0.200D, 0.200D, convertX(x), convertY(y), 0.05f))
				pressedButton = 5;
			if (touchAction == MotionEvent.ACTION_UP || touchAction == MotionEvent.ACTION_POINTER_UP) {
				switch (pressedButton) {
				case 1:
					if (engine.sensorPaused)
						engine.traffic.lateralSpeed = 0.0F;
					break;
				case 2:
					if (engine.sensorPaused)
						engine.traffic.lateralSpeed = 0.0F;
					break;
				case 3:
					if (engine.traffic.brake == 1)
						engine.traffic.brake = 0;
					break;
				case 5:
					// Pause: keep the elapsed time as an offset until the game resumes
					SoundManager.pauseTheme();
					// Pausing subtracts the current time, so lastUpdateTime holds minus the play
					// time so far. The matching add on resume in handleOptionsTouch moves the
					// start forward by the paused span. Example: start 1000, pause at 5000 gives
					// -4000, resume at 9000 gives 5000, and elapsed at 9000 is again 4000 ms. The
					// two steps must stay paired.
					engine.lastUpdateTime -= System.currentTimeMillis();
					changeState(2);
					GameScene.activity.reloadBanner();
					break;
				}
				pressedButton = 0;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
			engine.touchHeld = false;

		return true;
	}

	/**
	 * Adjusts the speed value traffic.speed once per gameplay frame. While running,
	 * holding accelerate with the brake up adds 0.04 every 10 ticks, and otherwise speed eases
	 * back toward 1.0 in 5% steps. When not running it rises by 0.04 every 20 ticks unless
	 * braking. The brake takes 5% every tick.
	 */
	void updateSpeed() {

		engine.distanceCount++;
		if (engine.running) {
			if (engine.distanceCount % 10 == 0) {
				if (engine.touchHeld && engine.traffic.brake == 0)
					engine.traffic.speed += 0.040F;
				else {
					// A value just above 1.0 can fall below it here and get the 5% raise below in
					// the same tick. Example: 1.02 × 0.95 = 0.969, then × 1.05 = 1.017, which the
					// cap sets to 1.0.
					if (engine.traffic.speed > 1.000F)
						engine.traffic.speed *= 0.950F;
					if (engine.traffic.speed < 1.000F) {
						engine.traffic.speed *= 1.050F;
						if (engine.traffic.speed > 1.000F)
							engine.traffic.speed = 1.000F;
					}
				}
			}
		} else {
			if (engine.distanceCount % 20 == 0)
				if (engine.traffic.brake == 0)
					engine.traffic.speed += 0.040F;
		}
		if (engine.traffic.brake == 1)
			engine.traffic.speed *= 0.950F;

		// The top speed depends on the car: a multiplier of 2.0 caps speed at 2.3. The 0.2 floor
		// bounds repeated braking.
		if (engine.traffic.speed > engine.speedMultipliers[engine.traffic.carIndex] * 1.15F)
			engine.traffic.speed = engine.speedMultipliers[engine.traffic.carIndex] * 1.15F;
		if (engine.traffic.speed < 0.200F)
			engine.traffic.speed = 0.200F;

		// speed × 60 > 100 means speed above about 1.667. fastSeconds then rises whenever bonusCount
		// is a multiple of 60, so once per 60 such ticks.
		if ((engine.traffic.speed * 0.6000F) * 100F > 100F) {
			if (engine.bonusCount % 60 == 0)
				engine.fastSeconds++;
			engine.bonusCount++;
		}

		// In two-way mode (gameMode 1), time spent on the left side (posX < 0) earns
		// oppositeLaneSeconds, one per 60 ticks there.
		if (engine.gameMode == 1)
			if (engine.traffic.posX < 0) {
				if (engine.passCount % 60 == 0)
					engine.oppositeLaneSeconds++;
				engine.passCount++;
			}

		// Wrapping at 100000 keeps the counter bounded. 100000 is a multiple of 10 and 20, so both
		// cadences stay even across the wrap.
		engine.distanceCount %= 100000;
	}

	public boolean updateTouchZone(MotionEvent event) {
		// Zones 1–4 are 170-pixel corner squares. Zones 5 and 6 are the left and right edges
		// within a band from (h−340)/2 to (h+170)/2, for example 370 to 625 when h is 1080. Later
		// tests win where zones overlap, and ACTION_UP resets to 0.
		if (event.getX() < 170 && event.getY() < 170)
			touchZone = 1;
		if (event.getX() > SoundManager.screenWidth - 170 && event.getY() < 170)
			touchZone = 2;
		if (event.getX() < 170 && event.getY() > SoundManager.screenHeight - 170)
			touchZone = 3;
		if (event.getX() > SoundManager.screenWidth - 170 && event.getY() > SoundManager.screenHeight - 170)
			touchZone = 4;
		if (event.getX() < 170 && event.getY() > (SoundManager.screenHeight - 340) / 2f
				&& event.getY() < (SoundManager.screenHeight + 170) / 2f)
			touchZone = 5;
		if (event.getX() > SoundManager.screenWidth - 170
				&& event.getY() > (SoundManager.screenHeight - 340) / 2f
				&& event.getY() < (170 + SoundManager.screenHeight) / 2f)
			touchZone = 6;
		if (event.getAction() == MotionEvent.ACTION_UP)
			touchZone = 0;

		return true;
	}

	void updateGameplay() {
		if (frameCount % 20 == 0)
			engine.infoTimer++;
		if (frameCount % 2 == 0)
			engine.scoreCount += scoreStep;
		updateSpeed();
		engine.traffic.update();
		for (int i = 0; i < engine.vehicles.length; i++) {
			// Slots equal to the player's index, or equal to it modulo traffic.vehicles.length,
			// are left out of traffic. The respawn below parks them at -10.
			if (i != engine.traffic.carIndex && i % engine.traffic.vehicles.length != engine.traffic.carIndex) {
				engine.vehicles[i].update(-engine.traffic.speed);
				// The frames flag counts each vehicle into touchCount only once, when its distance
				// drops under 3.
				if (engine.vehicles[i].positionY < 3 && engine.vehicles[i].frames == 0)
					if (engine.vehicles[i].frames == 0) {
						engine.vehicles[i].frames = 1;
						engine.passedCars++;
					}
			}
		}

		// Every 50 frames, if no traffic vehicle's sprite.b() is under 400, the wave respawns at
		// 350 + 49 × i across the eight lane offsets. In two-way mode, cars on negative lanes are
		// turned 180.
		if (frameCount % 50 == 0) {
			boolean nearby = false;
			for (int i = 0; i < engine.vehicles.length && nearby == false; i++) {
				if (engine.vehicles[i].sprite.b() < 400 && i != engine.traffic.carIndex
						&& i % engine.traffic.vehicles.length != engine.traffic.carIndex)
					nearby = true;
			}
			if (nearby == false) {
				float lanes[] = { -16, 12, -7, 3, -3, 7, -12, 16 };
				for (int i = 0; i < engine.vehicles.length; i++) {
					engine.vehicles[i].reset(lanes[i % lanes.length], (49 * i) + 350, i % 5);
					if (engine.vehicles[i].positionX < 0 && engine.gameMode == 1)
						engine.vehicles[i].sprite.e(180.0D);
					else
						engine.vehicles[i].sprite.e(0.0D);
					if (i == engine.traffic.carIndex || i % engine.traffic.vehicles.length == engine.traffic.carIndex)
						engine.vehicles[i].reset(lanes[i % lanes.length], -10, i % 5);
				}
			}
		}
		// New traffic is added only outside a crash and above speed 1.2.
		boolean generateTraffic = engine.timer == 0 && engine.traffic.speed > 1.2F;
		if (generateTraffic)
			engine.updateVehicles();

		for (int i = 0; i < engine.vehicles.length; i++) {
			a.b.c collisionBox1 = engine.traffic.vehicles[engine.traffic.carIndex].m().k();
			collisionBox1.a(engine.traffic.vehicles[engine.traffic.carIndex].s());
			a.b.c collisionBox2 = engine.vehicles[i].sprite.m().k();
			collisionBox2.a(engine.vehicles[i].sprite.s());
			// Vehicles at distance -100 are skipped. timer == 0 makes sure a crash is started only
			// once.
			if (collisionBox1.a(collisionBox2) && engine.vehicles[i].positionY < 40.0F
					&& engine.vehicles[i].positionY != -100 && engine.timer == 0) {
				// A vehicle the player reaches from behind (its distance below posY) at a speed
				// under 1.1 only loses 15% of its speed for each frame of contact. Any other
				// contact starts the crash timer.
				boolean rearContact = engine.vehicles[i].positionY < engine.traffic.posY
						&& engine.traffic.speed < 1.10000F;
				if (rearContact)
					engine.vehicles[i].baseSpeed = engine.vehicles[i].baseSpeed * 0.85F;
				else {
					engine.timer += 1;
					engine.traffic.verticalSpeed = -engine.traffic.speed * 0.6F;
					SoundManager.playAmbient(GameScene.context, R.raw.carsh);
				}
			}

			// Near misses count only above speed 1.4, outside a crash, and while the vehicle's
			// distance is strictly between 12 and 15.
			if (engine.traffic.speed > 1.40F && engine.timer == 0 && engine.vehicles[i].positionY < 15
					&& engine.vehicles[i].positionY > 12) {
				int laneGap = (int) Math.abs(engine.traffic.posX - engine.vehicles[i].positionX);
				if (laneGap < 9 && engine.vehicles[i].hitCount == 0) {
					// The bonus grows as the lane gap shrinks. A gap of 6 gives 300, and a gap of
					// 3 gives 600, capped to 500, so any gap of 4 or less pays 500. hitCount
					// limits it to once per vehicle while the flag stays 1.
					int bonus = (9 - laneGap) * 100;
					if (bonus > 500)
						bonus = 500;
					engine.vehicles[i].hitCount = 1;
					engine.scoreCount += bonus;
					engine.floatingLabel.drawValue(0, bonus);
				}
			}
		}

		for (int i = 0; i < engine.vehicles.length; i++) {
			for (int ii = 0; ii < engine.vehicles.length; ii++) {
				if (rectsOverlap(engine.vehicles[i].positionX, engine.vehicles[i].positionY, 10.0F, 15.0F,
						engine.vehicles[ii].positionX, engine.vehicles[ii].positionY, 10.0F, 15.0F)) {
					if (engine.vehicles[i].positionY < engine.vehicles[ii].positionY) {
						float s = engine.vehicles[i].baseSpeed;
						engine.vehicles[i].baseSpeed = engine.vehicles[ii].baseSpeed;
						engine.vehicles[ii].baseSpeed = s;
					} else {
						float s = engine.vehicles[ii].baseSpeed;
						engine.vehicles[ii].baseSpeed = engine.vehicles[i].baseSpeed;
						engine.vehicles[i].baseSpeed = s;
					}
					// Setting ii past the end stops the inner scan after the first overlap. Every
					// vehicle overlaps itself, so the scan stops at ii == i at the latest and only
					// compares each vehicle with lower indexes.
					ii = engine.vehicles.length;
				}
			}
		}

		// During a crash, timer counts frames from the hit and speed drops 5% every fourth frame.
		// After more than 100 frames the run is saved and the crash screen is shown.
		if (engine.timer > 0) {
			engine.timer += 1;
			if (frameCount % 4 == 0)
				engine.traffic.speed *= 0.950F;
			// In time mode the run continues after a crash while time remains
			boolean restart = engine.gameMode == 2 && 120.0F - elapsedSeconds > 0
					&& engine.traffic.speed <= 1.000F;
			// In time mode with time left, the crash is cancelled once speed decays to 1.0 or
			// below, and the car is reset. effectSuppressor becoming nonzero starts the blink in
			// drawGameplay.
			if (restart) {
				engine.timer = 0;
				engine.traffic.resetGame();
				engine.effectSuppressor++;
			}
			if (engine.timer > 100) {
				saveScore();
				// The state is set to 3 before drawGameplay so that this last frame deactivates
				// the player car and traffic, which both check for state 1. It also keeps
				// drawGameplay from calling updateGameplay again.
				SoundManager.state = 3;
				drawGameplay();
				SoundManager.pauseTheme();
				crashCount += 1;
				GameScene.activity.reloadBanner();
				changeState(3);
			}
		}
	}

	void saveScore() {
		// Run coins are the distance rounded to two decimals times 120, plus 10 per passed car,
		// 5 per fastSeconds and 8 per oppositeLaneSeconds. Example: distance 0.5, 12 passes, 3 and
		// 2 give 60 + 120 + 15 + 16 = 211. The total is added to coins, which car selection spends as
		// the coin balance.
		float roundedDistance = Math.round(engine.distance * 100.0F) / 100.0F;
		int distanceBonus = (int) (roundedDistance * 120.0F);
		engine.coinCount = distanceBonus + (10 * engine.passedCars) + (5 * engine.fastSeconds) + (8 * engine.oppositeLaneSeconds);
		engine.coins += engine.coinCount;

		// gameMode % 3 keeps the index inside the three best-score slots (one-way, two-way,
		// time). All three boards are reported every time.
		int modeIndex = engine.gameMode % 3;
		if (engine.counters[modeIndex] < engine.scoreCount)
			engine.counters[modeIndex] = engine.scoreCount;
		GameScene.activity.reportScore(R.string.leaderboard_one_way, engine.counters[0]);
		GameScene.activity.reportScore(R.string.leaderboard_two_way, engine.counters[1]);
		GameScene.activity.reportScore(R.string.leaderboard_time_mode, engine.counters[2]);
		checkAchievements();
	}

	/**
	 * Each achievement is sent once, guarded by its flags entry.
	 */
	void checkAchievements() {
		// A car counts as owned when its price is 0 or below. The last achievement needs five or
		// more owned cars.
		int unlockedCarCount = 0;
		for (int i = 0; i < engine.traffic.carPrices.length; i++) {
			if (engine.traffic.carPrices[i] <= 0) {
				unlockedCarCount++;
			}
		}
		if (engine.coins > 2000 && engine.flags[0] == false) {
			engine.flags[0] = true;
			GameScene.activity.unlockAchievement(achievementIds[0]);
		}
		if (engine.scoreCount >= 5000 && engine.flags[1] == false) {
			engine.flags[1] = true;
			GameScene.activity.unlockAchievement(achievementIds[1]);
		}
		if (engine.scoreCount >= 20000 && engine.flags[2] == false) {
			engine.flags[2] = true;
			GameScene.activity.unlockAchievement(achievementIds[2]);
		}
		if (engine.coins > 10000 && engine.flags[3] == false) {
			engine.flags[3] = true;
			GameScene.activity.unlockAchievement(achievementIds[3]);
		}
		if (unlockedCarCount > 4 && engine.flags[4] == false) {
			engine.flags[4] = true;
			GameScene.activity.unlockAchievement(achievementIds[4]);
		}
	}

	void drawGameplay() {

		drawModel(engine.pauseButton, 1.65F, -7.67F, 21.2000F, true);
		engine.h().a(231f / 255f, 186f / 255f, 121f / 255f, 1F);
		for (int i = 0; i < engine.roadTiles.length; i++) {
			// Tiles scroll by the current speed each frame. A tile past -10 is placed 27.2 beyond
			// the previous tile, wrapping, so tiles must stay in order with that spacing.
			engine.roadTiles[i].b(engine.roadTiles[i].b() - engine.traffic.speed);
			engine.roadTiles[i].e(true);
		}
		for (int i = 0; i < engine.roadTiles.length; i++) {
			if (engine.roadTiles[i].b() < -10) {
				engine.roadTiles[i]
						.b(engine.roadTiles[i == 0 ? engine.roadTiles.length - 1 : i - 1]
								.b() + 27.2f);
			}
		}

		for (int i = 0; i < engine.barriers.length; i++) {
			for (int j = 0; j < engine.barriers[i].length; j++) {
				engine.barriers[i][j].e(true);
				// Barrier row i and extra sprite i follow tile i, so neither array may be longer
				// than roadTiles.
				engine.barriers[i][j].b(engine.roadTiles[i].b());
			}
		}

		if (engine.extraSprites != null)
			for (int i = 0; i < engine.extraSprites.length; i++) {
				engine.extraSprites[i].b(engine.roadTiles[i].b() - 10D);
				engine.extraSprites[i].e(true);
			}

		boolean update = engine.gameMode == 2 && 120.0F - elapsedSeconds > 0;
		if (update) {
			if (engine.timer == 0 && engine.effectSuppressor > 0)
				if (frameCount % 4 == 0)
					engine.effectSuppressor++;
			if (engine.effectSuppressor > 20)
				engine.effectSuppressor = 0;
		}

		// The player car is shown only when effectSuppressor is a multiple of 4. After a time-mode
		// restart, effectSuppressor climbs from 1 to 20, one step per 4 frames, so the car is visible
		// 4 of every 16 frames for about 80 frames. The reset to 0 then makes it steady again.
		engine.traffic.setActive(engine.effectSuppressor % 4 == 0 && SoundManager.state == 1);
		for (int i = 0; i < engine.vehicles.length; i++) {
			engine.vehicles[i].setVisible(SoundManager.state == 1);
		}

		engine.arrowButtons[0].b(-64.5D, 180.0D, 0.0D);
		drawModelScaled(engine.arrowButtons[0], -1.180F, -8.740F, 20.590F,
				(engine.traffic.lateralSpeed < 0 ? 0.80F : 0.70F),
				engine.sensorPaused && SoundManager.state == 1);
		engine.arrowButtons[1].b(-64.5D, 0.0D, 0.0D);
		drawModelScaled(engine.arrowButtons[1], -0.850F, -8.74f, 20.59F,
				(engine.traffic.lateralSpeed > 0 ? 0.80F : 0.70F),
				engine.sensorPaused && SoundManager.state == 1);
		engine.brakeButton.b(-64.5D, 180.0D, 0.0D);

		engine.accelerateButton.b(-64.5D, 180.0D, 0.0D);
		drawModelScaled(engine.accelerateButton, 0.980F, -8.780F, 21.150F, engine.touchHeld ? 0.80F : 0.70F,
				engine.running && SoundManager.state == 1);
		drawModelScaled(engine.brakeButton, 0.920F, -8.99F, 20.81F, engine.traffic.brake == 1 ? 1.0F : 0.8F,
				SoundManager.state == 1);

		if (SoundManager.state == 1) {
			// Elapsed time is measured from lastUpdateTime, which pause and resume shift so that
			// paused time is not counted.
			elapsedSeconds = (System.currentTimeMillis() - engine.lastUpdateTime) / 1000.0F;
			elapsedSeconds = Math.round(elapsedSeconds * 10F) / 10F;
			if (engine.traffic.speed > 1.00F) {
				// distance follows run time (0.01 per second) only while speed is above 1.0, and
				// otherwise keeps its last value. saveScore turns it into coins.
				engine.distance = elapsedSeconds * 0.010F;
			}
			// Time mode ends the run after 120 seconds
			if (engine.gameMode == 2 && 120.0F - elapsedSeconds <= 0)
				if (engine.timer == 0)
					engine.timer = 1;
			updateGameplay();
		}
		engine.floatingLabel.animate(0);

		if (frameCount % 10 == 0) {
			engine.hud.drawPanel(0, (int) (tiltX * 100.0F), (int) (tiltY * 100.0F), rotation);
			engine.hud.drawPanel(1, (int) (tiltX * 100.0F), (int) (tiltY * 100.0F), rotation);
		}
	}

	void rateApp() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(("market://details?id=" + getClass().getPackage().getName())));
		Start.instance.startActivity(intent);
	}

	void openGooglePlus() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://plus.google.com/+ExampleStudio"));
		Start.instance.startActivity(intent);
	}

	void shareFromMenu() {
		shareScore();
	}

	void shareScore() {
		Uri photoUri = Uri.parse("android.resource://" + getClass().getPackage().getName() + "/" + "drawable" + "/"
				+ "icon");
		Intent share = new Intent();
		share.setType("image/png");
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, photoUri);
		// The shared score is the best one for the current mode. A missing chooser target is
		// reported with a toast.
		share.putExtra(Intent.EXTRA_TEXT, "My Score is " + engine.counters[engine.gameMode % 3] + " in  "
				+ GameScene.context.getResources().getString(R.string.app_name)
				+ "  Can you beat me...Download Latest new racing game & enjoy!!!!      https://play.google.com/store/"
				+ "apps/details?id=" + getClass().getPackage().getName());
		try {
			GameScene.context.startActivity(Intent.createChooser(share, "Share from"));
		}
		catch (ActivityNotFoundException ex) {
			Toast.makeText(GameScene.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

}
