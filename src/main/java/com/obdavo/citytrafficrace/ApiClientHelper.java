package com.obdavo.citytrafficrace;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.q;

/**
 * Keeps one Activity's Google API client: connects it, follows the Activity's start and stop,
 * and opens the client's screens.
 */
public class ApiClientHelper
{
	/** Request code of the screens opened through show(Intent). */
	static final int REQUEST_SCREEN = 9001;

	private final Activity activity;
	/** The client; the flags would choose its APIs, and the stand-in client has them all. */
	private final q client = new q();
	private boolean autoResolve = false;
	private ApiClientListener listener;

	public ApiClientHelper(Activity activity, int flags)
	{
		this.activity = activity;
	}

	/** With auto-resolve on, a screen that comes back with the client disconnected reconnects it. */
	public void setAutoResolve(boolean autoResolve) { this.autoResolve = autoResolve; }

	public void connect(ApiClientListener listener)
	{
		this.listener = listener;
		client.connect();
		if(client.isConnected())
			listener.onConnected();
	}

	public q getGoogleClient() { return client; }

	public boolean isConnected() { return client.isConnected(); }

	public void disconnect() { client.disconnect(); }

	/** Opens one of the client's screens; its result comes back to onActivityResult. */
	void show(Intent screen) { activity.startActivityForResult(screen, REQUEST_SCREEN); }

	/** The Activity starts again: a client that was connected before onStop connects again. */
	public void onStart(Activity activity)
	{
		if(listener != null && !client.isConnected())
			connect(listener);
	}

	public void onStop() { client.disconnect(); }

	public void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		if(requestCode == REQUEST_SCREEN && autoResolve && listener != null && !client.isConnected())
			connect(listener);
	}
}
