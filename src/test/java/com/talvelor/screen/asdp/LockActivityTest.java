/*
 * Drives the lock screen through its pager pages. These are a slider page with the clock, day and
 * slide text; a blank page whose selection unlocks when no PIN is set; and a PIN pad when a
 * 4-digit pattern is stored. Battery and time changes arrive as broadcasts, and the main looper is
 * idled after each one so that the receivers and fragment work have run before the assertions.
 */
package com.talvelor.screen.asdp;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.talvelor.screen.asdp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

	@Before
	public void setUp() {
		// A fixed operator name gives the carrier label a known value.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkOperatorName("Carrier");
	}

	private LockActivity open() {
		LockActivity a = Robolectric.buildActivity(LockActivity.class).setup().get();
		// Idling lets the pager attach its fragments, so page() can find them.
		shadowOf(getMainLooper()).idle();
		return a;
	}

	/** The view of the pager's page that the given fragment class fills. */
	private static View page(LockActivity a, Class<?> kind) {
		// The first fragment of the requested class wins, and an AssertionError is thrown when
		// none is attached.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (kind.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + kind.getSimpleName());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void battery(int level, int plugged) {
		// Sends level and plugged state together; plugged 0 means running on battery.
		app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void showsWallpaperClockBatteryOperatorAndSlideText() {
		prefs().edit().putString("name", "Hi there").commit();
		LockActivity a = open();
		battery(60, 0);
		View slider = page(a, LockActivity.SliderFragment.class);
		// With no wallpaper preference stored, the last built-in picture, a9, is shown.
		assertEquals(R.drawable.a9, drawn(a.findViewById(R.id.img_background)));
		assertEquals("Carrier", text(a.findViewById(android.R.id.content), R.id.txt_mobilenetwork));
		assertEquals("60%", text(a.findViewById(android.R.id.content), R.id.txt_battery));
		// 60 falls in the 51 to 75 band, which uses battery3.
		assertEquals(R.drawable.battery3, drawn(a.findViewById(R.id.img_battery)));
		assertEquals("Hi there", text(slider, R.id.txt_slidetounlock));
		// One or two hour digits, then minutes.
		assertTrue(text(slider, R.id.txt_time).matches("\\d{1,2}:\\d\\d"));
		assertEquals(new SimpleDateFormat("EEEE, MMMM d").format(new Date()), text(slider, R.id.txt_day));
	}

	@Test
	public void batteryLevelsFallIntoQuartersAndChargingWins() {
		LockActivity a = open();
		// Each level changes the icon from the one before, so a bucket that misses shows up.
		int[][] levelsAndIcons = { { 76, R.drawable.battery4 }, { 25, R.drawable.battery1 },
				{ 26, R.drawable.battery2 }, { 51, R.drawable.battery3 }, { 50, R.drawable.battery2 },
				{ 75, R.drawable.battery3 }, { 0, R.drawable.battery1 } };
		for (int[] levelAndIcon : levelsAndIcons) {
			battery(levelAndIcon[0], 0);
			assertEquals("level " + levelAndIcon[0], levelAndIcon[1], drawn(a.findViewById(R.id.img_battery)));
		}
		// When plugged in, the charging icon wins over the level band, even at 10.
		battery(10, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals(R.drawable.battery_charging, drawn(a.findViewById(R.id.img_battery)));
	}

	@Test
	public void clockFollowsTheTimeFormatAndTheSlideTextHasADefault() {
		View slider = page(open(), LockActivity.SliderFragment.class);
		// Without a TimeFormat the clock is 12-hour with an AM or PM label.
		assertTrue(text(slider, R.id.txtAmPM).matches("AM|PM"));
		assertTrue(text(slider, R.id.txt_time).startsWith(new SimpleDateFormat("h:").format(new Date())));
		assertEquals("> Slide to Unlock", text(slider, R.id.txt_slidetounlock));

		prefs().edit().putString("TimeFormat", "24hf").commit();
		// A time tick makes the page that is already showing read the new format, so no reopen is
		// needed.
		app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(getMainLooper()).idle();
		assertEquals("", text(slider, R.id.txtAmPM));
		slider = page(open(), LockActivity.SliderFragment.class);
		assertEquals("", text(slider, R.id.txtAmPM));
		// The k pattern gives hours 1 to 24, matching the 24-hour display.
		assertTrue(text(slider, R.id.txt_time).startsWith(new SimpleDateFormat("k:").format(new Date())));
	}

	@Test
	public void swipeToTheBlankPageUnlocksWithSoundAndVibration() {
		prefs().edit().putString("Screen_Sound", "Yes").putBoolean("vibration", true).commit();
		final List<ShadowMediaPlayer> players = new ArrayList<>();
		// A 100 ms duration lets the unlock sound be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		LockActivity a = open();
		// Fails unless the blank page exists, which it does when no PIN is stored.
		page(a, LockActivity.BlankFragment.class);
		((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0);
		assertTrue(a.isFinishing());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// Unlocking with vibration on buzzes for 700 ms.
		assertEquals(700, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void swipeToThePinPadDoesNotUnlock() {
		// With a PIN, page 0 is the pin pad, and showing it must not unlock.
		prefs().edit().putString("pattern", "1234").commit();
		LockActivity a = open();
		((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0);
		assertFalse(a.isFinishing());
	}

	@Test
	public void theRightPinUnlocks() {
		prefs().edit().putString("pattern", "1234").commit();
		LockActivity a = open();
		type(page(a, LockActivity.Passcode.class), "1234");
		assertTrue(a.isFinishing());
	}

	@Test
	public void thePinPadStillUnlocksAfterTheScreenIsRecreated() {
		prefs().edit().putString("pattern", "1234").commit();
		ActivityController<LockActivity> screen = Robolectric.buildActivity(LockActivity.class).setup();
		// After recreation the pad is a new fragment, and it must still check the stored PIN.
		LockActivity a = screen.recreate().get();
		type(page(a, LockActivity.Passcode.class), "1234");
		assertTrue(a.isFinishing());
	}

	@Test
	public void aWrongPinOrDeleteClearsTheEntry() {
		prefs().edit().putString("pattern", "1234").commit();
		LockActivity a = open();
		View pad = page(a, LockActivity.Passcode.class);
		// The fourth digit triggers the check; a wrong code shows a toast and clears the entry.
		type(pad, "1243");
		assertEquals("Invalid pattern", toast());
		assertEquals("", text(pad, R.id.txtUnlockCode));
		type(pad, "12");
		// Two digits fill the second dot.
		assertEquals(R.drawable.fillpass, drawn(pad.findViewById(R.id.img_dot2)));
		// Delete clears the whole entry, not only the last digit, so the later 34 is just two
		// digits and does not unlock.
		pad.findViewById(R.id.txt_delete).performClick();
		assertEquals("", text(pad, R.id.txtUnlockCode));
		assertEquals(R.drawable.open_dot, drawn(pad.findViewById(R.id.img_dot1)));
		type(pad, "34");
		assertFalse(a.isFinishing());
	}

	@Test
	public void emergencyCameraAndBackButtons() {
		prefs().edit().putString("pattern", "1234").commit();
		LockActivity a = open();
		page(a, LockActivity.Passcode.class).findViewById(R.id.txt_emergency).performClick();
		assertEquals("com.android.phone.EmergencyDialer.DIAL", nextStarted().getAction());
		page(a, LockActivity.SliderFragment.class).findViewById(R.id.btn_camera).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());
		// Back is consumed, returning true, and leaves the lock screen open.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
	}
}
