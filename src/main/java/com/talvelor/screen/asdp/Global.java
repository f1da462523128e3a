package com.talvelor.screen.asdp;

/**
 * Values shared by the screens: the interstitial's ad unit id and the press counters that ask for
 * an interstitial on every third press (they cycle 1, 2, 3).
 */
public class Global {

	public static String admob_interstial_ad_unit = "ca-app-pub-3940256099942544/1033173712";

	/**
	 * These are static, so they keep counting across screens and tests. Tests reset them to 1.
	 */
	public static int previewCount = 1;
	public static int setPinCount = 1;
	public static int changePinCount = 1;
}
