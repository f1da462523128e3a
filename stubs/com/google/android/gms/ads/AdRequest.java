// Stand-in for the ad SDK's AdRequest: no ad service is reached from this build.
package com.google.android.gms.ads;

public final class AdRequest {

	/** The code that a load hears when no ad is there to serve. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
