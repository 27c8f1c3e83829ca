package com.obdavo.citytrafficrace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

/**
 * The launcher Activity: shows GameScene on the engine's view with the banner and the overlay
 * ad above it, keeps the Google API client and starts the promo downloads. Calls from the game
 * that change views go through its Handlers.
 */
public class Start extends GoogleApiActivity
{
	/** Settings: the download URLs, kept in these preferences over the string resources. */
	static final String SETTINGS = "settings";

	static Context appContext;
	static Start instance;

	GameScene game;
	AdView adView;
	/** Shown by GameScene in states 2, 4 and 5 only, and never while disabled. */
	AdView overlayView;
	boolean overlayDisabled = true;
	boolean continueButton;

	PauseHandler pauseHandler;
	RestartHandler restartHandler;
	ExitHandler exitHandler;

	/** The Play Games screen asked for while the client was not connected, opened once it is. */
	private Intent pendingScreen;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		instance = this;

		// GameController maps touches with the screen's width and height in pixels.
		DisplayMetrics screen = getResources().getDisplayMetrics();
		SoundManager.screenWidth = screen.widthPixels;
		SoundManager.screenHeight = screen.heightPixels;

		pauseHandler = new PauseHandler(this);
		restartHandler = new RestartHandler(this);
		exitHandler = new ExitHandler(this);

		game = new GameScene(this);
		FrameLayout frame = a(game);
		float dp = screen.density;
		overlayView = new AdView(this);
		overlayView.setVisibility(View.GONE);
		frame.addView(overlayView, new FrameLayout.LayoutParams((int) (300 * dp), (int) (250 * dp), Gravity.CENTER_VERTICAL | Gravity.LEFT));
		adView = new AdView(this);
		adView.setAdListener(new AdFrontListener(this));
		frame.addView(adView, 0, new FrameLayout.LayoutParams((int) (320 * dp), (int) (50 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		autoResolve = true;
		getApiClient();
		connect();

		SharedPreferences settings = getSharedPreferences(SETTINGS, MODE_PRIVATE);
		new TextDownloader().execute(settings.getString("promo_text_url", getString(R.string.promo_text_url)));
		new BitmapDownloadTask().execute(settings.getString("promo_image_url", getString(R.string.promo_image_url)));
	}

	/** The back key opens the exit screen from the main menu, and leaves the game from there. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && SoundManager.state == 7)
		{
			game.touchHandler.changeState(6);
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_BACK && SoundManager.state == 6)
		{
			exitHandler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** A race starts or restarts. */
	void onGameReset() { restartHandler.sendEmptyMessage(0); }

	/** The race takes the whole screen at once, without waiting for the next frame. */
	void handleRestart() { overlayView.setVisibility(View.GONE); }

	/** The logo has been shown: from now on the overlay may show. */
	void onLogoShown() { overlayDisabled = false; }

	/** The main menu shows: both ads load. */
	void showMainMenu()
	{
		adView.loadAd();
		overlayView.loadAd();
	}

	/** The game changed state: the views above it are drawn again. */
	void refreshButtons()
	{
		adView.postInvalidate();
		overlayView.postInvalidate();
	}

	/** A break in play (car selection, pause, the crash screen): a new banner loads. */
	void reloadBanner() { pauseHandler.sendEmptyMessage(0); }

	void handlePause() { adView.loadAd(); }

	void handleExit()
	{
		overlayDisabled = true;
		SoundManager.stopAll();
		finish();
	}

	void showNotEnoughCoins()
	{
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage("Not enough coins to buy this car.")
				.setPositiveButton("OK", new DialogCloseListener(this))
				.show();
	}

	void openLeaderboards() { openScreen(getGoogleClient().getLeaderboardsIntent()); }

	void openAchievements() { openScreen(getGoogleClient().getAchievementsIntent()); }

	private void openScreen(Intent screen)
	{
		pendingScreen = isConnected() ? null : screen;
		if(pendingScreen == null)
			apiClient.show(screen);
		else
			connect();
	}

	void reportScore(int resId, int score)
	{
		if(isConnected())
			getGoogleClient().submitScore(getString(resId), score);
	}

	void unlockAchievement(int resId)
	{
		if(isConnected())
			getGoogleClient().unlock(getString(resId));
	}

	@Override
	public void onConnected()
	{
		if(pendingScreen != null)
			openScreen(pendingScreen);
	}
}
