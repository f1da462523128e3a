/*
 * Checks how the lock service reacts to a screen-off broadcast. While lock is on, or not yet
 * stored, the service disables the keyguard and starts LockActivity. Once lock is set to false, it
 * re-enables the keyguard and starts nothing, and destroying the service gives the keyguard back.
 */
package com.talvelor.screen.asdp;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static android.os.Looper.getMainLooper;
import static com.talvelor.screen.asdp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	private static boolean keyguardEnabled() {
		KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
		// Reads the keyguard state through a new lock from the same KeyguardManager.
		return shadowOf(keyguard.newKeyguardLock("test")).isEnabled();
	}

	private static void screenOff() {
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void screenOffWithTheLockOnDisablesTheKeyguardAndShowsTheLockScreen() {
		prefs().edit().putBoolean("lock", true).commit();
		Robolectric.buildService(LockService.class).create().startCommand(0, 1);
		screenOff();
		Intent started = nextStarted();
		assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
		// The service starts the activity with FLAG_ACTIVITY_NEW_TASK, as a non-activity context
		// requires.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(keyguardEnabled());
	}

	@Test
	public void screenOffWithTheLockOffReenablesTheKeyguard() {
		// No lock preference is stored yet, and the first screen-off still locks.
		Robolectric.buildService(LockService.class).create();
		screenOff();
		assertFalse(keyguardEnabled());
		// Drains that first start, so the assertNull below only sees the second screen-off.
		nextStarted();
		prefs().edit().putBoolean("lock", false).commit();
		screenOff();
		assertTrue(keyguardEnabled());
		assertNull(nextStarted());
	}

	@Test
	public void stoppingTheServiceGivesTheKeyguardBack() {
		prefs().edit().putBoolean("lock", true).commit();
		ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
		screenOff();
		assertFalse(keyguardEnabled());
		service.destroy();
		// Destroying the service re-enables the keyguard.
		assertTrue(keyguardEnabled());
	}
}
