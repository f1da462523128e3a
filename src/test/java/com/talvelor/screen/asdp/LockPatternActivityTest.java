/*
 * Covers the three modes of the PIN screen, chosen by a boolean extra: create when no extra is
 * given, remove_pin and do_change. Create and change take a code, then Next, then the same code
 * again, then Done. Remove and the first step of change are checked as soon as the fourth digit is
 * typed.
 */
package com.talvelor.screen.asdp;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talvelor.screen.asdp.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LockPatternActivityTest {

	private LockPatternActivity open(String mode) {
		Intent intent = new Intent(app(), LockPatternActivity.class);
		if (mode != null) {
			// The mode name itself is the extra key, with the value true.
			intent.putExtra(mode, true);
		}
		return Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
	}

	private static String entry(LockPatternActivity a) {
		return ((TextView) a.findViewById(R.id.txtUnlockCode)).getText().toString();
	}

	@Test
	public void createStoresThePinTypedTwice() {
		LockPatternActivity a = open(null);
		type(a.getWindow().getDecorView(), "1234");
		click(a, R.string.next);
		type(a.getWindow().getDecorView(), "1234");
		click(a, R.string.done);
		assertEquals("1234", prefs().getString("pattern", ""));
		assertTrue(prefs().getBoolean("lock", false));
		assertEquals(LockSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void createRejectsEmptyShortAndDifferentEntries() {
		LockPatternActivity a = open(null);
		// Next with an empty entry is rejected.
		click(a, R.string.next);
		assertEquals("Invalid pattern", toast());
		type(a.getWindow().getDecorView(), "123");
		click(a, R.string.next);
		// Three digits are refused and the entry is cleared.
		assertEquals("Code must be of 4 digits only !", toast());
		assertEquals("", entry(a));
		type(a.getWindow().getDecorView(), "12345");
		// A fifth digit is ignored, so the entry stays at four.
		assertEquals("1234", entry(a));
		assertEquals(R.drawable.fillpass, drawn(a.findViewById(R.id.img_dot4)));
		click(a, R.string.next);
		click(a, R.string.done);
		// Done with an empty confirmation is rejected.
		assertEquals("Invalid pattern", toast());
		type(a.getWindow().getDecorView(), "4321");
		click(a, R.string.done);
		// A mismatched confirmation resets the dots and saves nothing.
		assertEquals("Sorry ! Try Again", toast());
		assertEquals(R.drawable.open_dot, drawn(a.findViewById(R.id.img_dot1)));
		assertFalse(prefs().contains("pattern"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void removeClearsThePinOnlyForTheRightCode() {
		prefs().edit().putBoolean("lock", true).putString("pattern", "1234").commit();
		LockPatternActivity a = open("remove_pin");
		type(a.getWindow().getDecorView(), "1111");
		// A wrong code clears the entry and keeps the stored PIN.
		assertEquals("Invalid pattern", toast());
		assertEquals("", entry(a));
		assertEquals("1234", prefs().getString("pattern", ""));
		type(a.getWindow().getDecorView(), "1234");
		// Removal stores an empty string; it does not delete the key.
		assertEquals("", prefs().getString("pattern", null));
		assertTrue(a.isFinishing());
	}

	@Test
	public void changeAsksForTheOldCodeThenANewOneTwice() {
		prefs().edit().putBoolean("lock", true).putString("pattern", "1234").commit();
		LockPatternActivity a = open("do_change");
		type(a.getWindow().getDecorView(), "1234");
		// The old code is accepted on its fourth digit, and the stored PIN stays until Done.
		assertEquals("Set New Pin", toast());
		assertEquals("1234", prefs().getString("pattern", ""));
		type(a.getWindow().getDecorView(), "5678");
		click(a, R.string.next);
		type(a.getWindow().getDecorView(), "5678");
		click(a, R.string.done);
		assertEquals("5678", prefs().getString("pattern", ""));
	}

	@Test
	public void cancelClearsLockAndPinAndReturnsToSettings() {
		prefs().edit().putBoolean("lock", true).commit();
		LockPatternActivity a = open(null);
		type(a.getWindow().getDecorView(), "1234");
		click(a, R.string.next);
		click(a, R.string.lock_cancel);
		// Cancelling a new PIN turns the lock off, blanks the pattern and returns to settings.
		assertFalse(prefs().getBoolean("lock", true));
		assertEquals("", prefs().getString("pattern", null));
		assertEquals(LockSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void cancelDuringAChangeKeepsTheStoredPin() {
		prefs().edit().putBoolean("lock", true).putString("pattern", "1234").commit();
		LockPatternActivity a = open("do_change");
		type(a.getWindow().getDecorView(), "1234");
		type(a.getWindow().getDecorView(), "5678");
		click(a, R.string.next);
		click(a, R.string.lock_cancel);
		// Cancelling during a change keeps both the lock and the old PIN.
		assertTrue(prefs().getBoolean("lock", false));
		assertEquals("1234", prefs().getString("pattern", ""));
	}
}
