/*
 * Stand-in for the ad SDK's AdRequest. The ad service is not rebuilt here: the request carries
 * nothing, and the test devices that SystemData names are accepted and ignored.
 */
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public AdRequest addTestDevice(String device) {
		return this;
	}
}
