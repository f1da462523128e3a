/*
 * Exercises each row of the settings screen through its label and checks the preference it writes
 * or the screen it starts. The lock, PIN, sound and vibration switches are drawn as btn_on or
 * btn_off from stored values. The PIN rows only act once lock is on. Preview, set PIN and change
 * PIN share the static press counters in Global.
 */
package com.talvelor.screen.asdp;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.talvelor.screen.asdp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockSettingsActivityTest {

	private LockSettingsActivity open() {
		return Robolectric.buildActivity(LockSettingsActivity.class).setup().get();
	}

	@Test
	public void openShowsStoredSwitchesAndStartsTheService() {
		// A lowercase yes for the sound still shows as on; vibration is absent, so it shows as
		// off.
		prefs().edit().putBoolean("lock", true).putString("pattern", "1234")
				.putString("Screen_Sound", "yes").commit();
		LockSettingsActivity a = open();
		assertEquals(R.drawable.btn_on, drawn(a.findViewById(R.id.img_markenable)));
		assertEquals(R.drawable.btn_on, drawn(a.findViewById(R.id.img_marksetpin)));
		assertEquals(R.drawable.btn_on, drawn(a.findViewById(R.id.img_marksound)));
		assertEquals(R.drawable.btn_off, drawn(a.findViewById(R.id.img_markvibrate)));
		// Opening the screen also starts LockService.
		assertEquals(LockService.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void setPinSwitchIsOnOnlyForAFourDigitPattern() {
		// A stored pattern that is not 4 digits counts as no PIN.
		prefs().edit().putString("pattern", "123").commit();
		assertEquals(R.drawable.btn_off, drawn(open().findViewById(R.id.img_marksetpin)));
	}

	@Test
	public void enablingWithoutPinOpensPinCreation() {
		LockSettingsActivity a = open();
		click(a, R.string.enable_lock);
		Intent started = nextStarted();
		assertEquals(LockPatternActivity.class.getName(), started.getComponent().getClassName());
		// No extras means the PIN screen opens in create mode, and lock stays unstored until a PIN
		// exists.
		assertNull(started.getExtras());
		assertFalse(prefs().contains("lock"));
	}

	@Test
	public void enablingWithPinStoresLockAndDisablingClearsIt() {
		prefs().edit().putString("pattern", "1234").commit();
		LockSettingsActivity a = open();
		click(a, R.string.enable_lock);
		assertTrue(prefs().getBoolean("lock", false));
		click(a, R.string.enable_lock);
		assertFalse(prefs().getBoolean("lock", true));
		assertEquals(R.drawable.btn_off, drawn(a.findViewById(R.id.img_markenable)));
	}

	@Test
	public void pinRowsNeedTheLockAndPassTheMode() {
		LockSettingsActivity a = open();
		click(a, R.string.set_pin);
		assertEquals("Enable Screen Lock First!", toast());
		click(a, R.string.change_pin);
		// Without lock, change PIN starts nothing.
		assertNull(nextStarted());

		prefs().edit().putBoolean("lock", true).putString("pattern", "1234").commit();
		a = open();
		click(a, R.string.set_pin);
		assertTrue(nextStarted().getBooleanExtra("remove_pin", false));
		click(a, R.string.change_pin);
		assertTrue(nextStarted().getBooleanExtra("do_change", false));
	}

	@Test
	public void previewOpensTheLockScreen() {
		click(open(), R.string.preview);
		assertEquals(LockActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void everyThirdPressAsksForAnInterstitialAndTheScreenGoesOn() {
		// The counters are static, so they are set to a known start.
		Global.previewCount = Global.setPinCount = Global.changePinCount = 1;
		LockSettingsActivity a = open();
		// Each press moves a counter along the cycle 1, 2, 3, 1: three presses per row take it
		// from 1 to 2, then 3, then back to 1.
		int[] expected = { 2, 3, 1, 2 };
		for (int count : expected) {
			click(a, R.string.preview);
			click(a, R.string.set_pin);
			click(a, R.string.change_pin);
			assertEquals(count, Global.previewCount);
			assertEquals(count, Global.setPinCount);
			assertEquals(count, Global.changePinCount);
			// Set PIN and change PIN start nothing without lock, so the next started activity is
			// the preview's LockActivity.
			assertEquals(LockActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void timeFormatDialogStoresTheChoice() {
		LockSettingsActivity a = open();
		click(a, R.string.time_format);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		// The second item is the 24-hour choice, and picking it closes the dialog.
		shadowOf(dialog.getListView()).performItemClick(1);
		assertEquals("24hf", prefs().getString("TimeFormat", ""));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void slideTextDialogStoresTheTextOrTheDefault() {
		LockSettingsActivity a = open();
		for (String typed : new String[] { "Hello", "" }) {
			click(a, R.string.slide_text);
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.txt_changetext)).setText(typed);
			dialog.findViewById(R.id.btnok).performClick();
			assertFalse(dialog.isShowing());
			// Empty text stores the default, with a lowercase u.
			assertEquals(typed.isEmpty() ? "> Slide to unlock" : typed, prefs().getString("name", ""));
		}
	}

	@Test
	public void soundAndVibrationSwitchesStoreTheirValues() {
		LockSettingsActivity a = open();
		click(a, R.string.sound);
		click(a, R.string.vibration);
		// Sound is stored as the strings Yes and No, vibration as a boolean.
		assertEquals("Yes", prefs().getString("Screen_Sound", ""));
		assertTrue(prefs().getBoolean("vibration", false));
		assertEquals(R.drawable.btn_on, drawn(a.findViewById(R.id.img_markvibrate)));
		click(a, R.string.sound);
		click(a, R.string.vibration);
		assertEquals("No", prefs().getString("Screen_Sound", ""));
		assertFalse(prefs().getBoolean("vibration", true));
		assertEquals(R.drawable.btn_off, drawn(a.findViewById(R.id.img_marksound)));
	}

	@Test
	public void shareSendsTheStoreLinkAndRateFallsBackToTheWebPage() {
		LockSettingsActivity a = open();
		click(a, R.string.share);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("store/apps/details?id=com.talvelor.screen.asdp"));

		click(a, R.string.rate);
		// Rate first tries the store app's market URI.
		assertEquals("market://details?id=com.talvelor.screen.asdp", nextStarted().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.talvelor.screen.asdp"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
		// With activity checking on, the market URI resolves to nothing, so rate falls back to the
		// web page that the fake browser handles.
		shadowOf(app()).checkActivities(true);
		click(a, R.string.rate);
		assertEquals(web.getDataString(), nextStarted().getDataString());
	}

	@Test
	public void moreAppsOpensTheStoreFromAnExitScreenWithoutTheQuestion() {
		click(open(), R.string.more_apps);
		Intent started = nextStarted();
		// More apps reuses ExitActivity with isExit false, which hides the exit question.
		assertFalse(started.getBooleanExtra("isExit", true));
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started).setup().get();
		assertFalse(exit.findViewById(R.id.layout_exit).isShown());
		click(exit, R.string.more_apps);
		// The search query is the app name, URI-encoded.
		assertEquals("market://search?q=Lock%20Screen", nextStarted().getDataString());
	}

	@Test
	public void backAsksToExitAndNoBringsTheSettingsBack() {
		LockSettingsActivity a = open();
		a.onBackPressed();
		assertTrue(a.isFinishing());
		Intent started = nextStarted();
		// Back sends no isExit extra, and the default of true shows the question.
		assertFalse(started.hasExtra("isExit"));
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, started).setup().get();
		assertTrue(exit.findViewById(R.id.layout_exit).isShown());
		click(exit, R.string.no);
		assertEquals(LockSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Answering no reopens settings and closes the exit screen.
		assertTrue(exit.isFinishing());
	}
}
