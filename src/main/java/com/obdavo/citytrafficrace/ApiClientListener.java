package com.obdavo.citytrafficrace;

/**
 * Told by ApiClientHelper when the Google API client has connected.
 */
public interface ApiClientListener
{
	void onConnected();
}
