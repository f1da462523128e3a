/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.talvelor.screen.asdp;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.ios9screenlock.applock.permission.C2D_MESSAGE";
	}
}
