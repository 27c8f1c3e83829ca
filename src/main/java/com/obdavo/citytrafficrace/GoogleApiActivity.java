package com.obdavo.citytrafficrace;

import a.i_2;

import android.content.Intent;

/**
 * Base Activity class for working with the Google API Client
 * @see android.app.Activity
 */
public abstract class GoogleApiActivity extends i_2 implements ApiClientListener
{
	/** Google API client */
	protected ApiClientHelper apiClient;
	/** Google API client flags */
	protected int clientFlags = 1;
	/** Whether or not we auto-resolve Google API errors */
	protected boolean autoResolve = false;
	
	/**
	 * Create a new GoogleApiActivity instance with no flags
	 * @see #GoogleApiActivity(int)
	 */
	protected GoogleApiActivity() { super(); }
	
	/**
	 * Create a new GoogleApiActivity instance with the given flags
	 * @param flags Flags for the GoogleApiClient object
	 * @see #setClientFlags(int)
	 * @see #getApiClient()
	 */
	protected GoogleApiActivity(int flags)
	{
		super();
		
	
		// Stored before any helper exists, so the flags take effect when getApiClient first runs.
		setClientFlags(flags);
	}
	
	/**
	 * Retrieve the Google API client helper, creating it if needed
	 * @return the Google API client helper
	 * @see ApiClientHelper
	 */
	public ApiClientHelper getApiClient()
	{
		// Created lazily. clientFlags and autoResolve are read only here, so changing them later
		// does not reach an existing helper.
		if(apiClient == null)
		{
			
			apiClient = new ApiClientHelper(this, clientFlags);
			
			apiClient.setAutoResolve(autoResolve);
		}
		
		return apiClient;
	}
	
	/**
	 * Set the client flags on the Google API client
	 * @param flags Flags for the Google API client
	 * @see ApiClientHelper
	 */
	protected void setClientFlags(int flags) { this.clientFlags = flags; }
	
	/**
	 * Tell the Google API client to connect to Google services
	 * @see ApiClientHelper
	 */
	protected void connect()
	{
		// Besides getApiClient, this is the only method that creates the helper when it is
		// missing.
		if(apiClient == null)
			getApiClient();
		
		apiClient.connect(this);
	}
	
	/**
	 * Retrieve the Google client
	 * @return the Google Client
	 * @see com.google.android.gms.common.api.q
	 */
	protected com.google.android.gms.common.api.q getGoogleClient() { return apiClient.getGoogleClient(); }
	
	/**
	 * Check whether the Google client is connected
	 * @return whether or not the Google Client is connected
	 * @see ApiClientHelper#isConnected()
	 */
	protected boolean isConnected() { return apiClient.isConnected(); }
	
	/** 
	 * Tell the Google API client to disconnect from Google services
	 * @see ApiClientHelper#disconnect()
	 */
	protected void disconnect() { apiClient.disconnect(); }
	
	/** 
	 * Redirect the result value from a previous call to startActivityForResult back to the Google API client
	 * @param requestCode the request code the Activity initiated with
	 * @param responseCode the response code the other Activity returned
	 * @param data the Intent data from the other Activity
	 * @see ApiClientHelper
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		// super runs first, and then the result is forwarded to the helper.
		super.onActivityResult(requestCode, responseCode, data);
		
		apiClient.onActivityResult(requestCode, responseCode, data);
	}
	
	/**
	 * Tell the Google API client that this Activity has started
	 * @see ApiClientHelper
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// apiClient is not created here, so getApiClient or connect must run before onStart or
		// this throws NullPointerException.
		apiClient.onStart(this);
	}
	
	/**
	 * Tell the Google API client that this Activity has terminated
	 * @see ApiClientHelper
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// The same rule applies: onStop needs the helper to exist already.
		apiClient.onStop();
	}
}
