/*
 * Runs a lock screen as a two-page pager. It opens on page 1, a clock-and-slider page, and page 0
 * holds either a four-digit keypad or a bare clock depending on the stored pattern. Settings are
 * read as strings from the app's private SharedPreferences through getpreferences, where a missing
 * key reads as "0". The fragments reach that method by casting their host to LockActivity, so they
 * only work inside this activity. Swiping to page 0 finishes the activity at once when no passcode
 * is configured; the keypad finishes it only after a matching entry. Battery and clock receivers
 * are registered on creation and unregistered in the matching teardown callback.
 */
package com.talvelor.screen.asdp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The back key is swallowed, so the activity closes only through the finish() calls in the
 * page-change handler or the keypad.
 */
public class LockActivity extends AppCompatActivity {

	private ViewPager myPager;
	private ViewPagerAdapter adapter;
	private ImageView img_background, img_battery;
	private TextView txt_mobilenetwork, txt_battery;
	/**
	 * These three are static, so every instance shares them; onCreate overwrites all of them from
	 * preferences before they are read.
	 */
	private static String bgPath;
	private static int bgID;
	private static boolean isBgDrawable;
	/**
	 * Holds the same preference file that getpreferences reopens on each call.
	 */
	private SharedPreferences mPrefs;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockscreen);

		mPrefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

		// bg_drawable defaults to true, so with no saved settings the resource bg_id is shown,
		// itself defaulting to a9. A file path is used only when bg_drawable was saved as false
		// and a path exists.
		isBgDrawable = mPrefs.getBoolean("bg_drawable", true);
		bgID = mPrefs.getInt("bg_id", R.drawable.a9);
		bgPath = mPrefs.getString("bg_path", null);
		img_background = (ImageView) findViewById(R.id.img_background);
		if (isBgDrawable) {
			img_background.setImageResource(bgID);
		} else if (bgPath != null) {
			Log.e("path", "" + bgPath);
			// decodeFile returns null when the file is missing or cannot be decoded, which leaves
			// the background view without a picture.
			Bitmap mBitmap = BitmapFactory.decodeFile(bgPath);
			img_background.setImageBitmap(mBitmap);
		} else {
			img_background.setImageResource(R.drawable.a9);
		}

		myPager = (ViewPager) findViewById(R.id.view_pager);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		myPager.setAdapter(adapter);
		// Page 1 is the slider, so the user starts there and swipes toward page 0 to unlock.
		myPager.setCurrentItem(1);

		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// A missing SetPasscode reads as "0", so a fresh install counts as having no
				// passcode. Any other value, such as "YES", makes this handler do nothing and
				// leaves page 0 to whichever fragment the adapter built.
				if (position == 0
						&& (getpreferences("SetPasscode")
								.equalsIgnoreCase("NO") || getpreferences(
								"SetPasscode")
								.equalsIgnoreCase("0"))) {

					// Screen_Sound must equal "Yes" ignoring case; the "0" default of a missing
					// key keeps it silent.
					if (getpreferences("Screen_Sound").equalsIgnoreCase("Yes")) {

						// MediaPlayer.create returns null when the sound cannot be prepared, hence
						// the null check before starting it.
						MediaPlayer mp = MediaPlayer.create(LockActivity.this,
								R.raw.screen_sound);
						if (mp != null) {
							mp.start();
							mp.setOnCompletionListener(releasePlayer);
						}
					}
					// A pattern that is not exactly four characters, including the "0" default of
					// a missing key, leaves nothing to check, so the swipe alone unlocks.
					if (getpreferences("pattern").equals("")
							|| getpreferences("pattern").length() != 4) {
						if (getpreferences("Screen_Sound").equalsIgnoreCase(
								"Yes")) {

							final MediaPlayer mp = MediaPlayer.create(
									LockActivity.this,
									R.raw.screen_sound);
							if (mp != null) {
								mp.start();
								mp.setOnCompletionListener(releasePlayer);
							}
						}
						// Vibration is stored as a boolean, so it is read directly; getpreferences
						// uses getString, which throws ClassCastException on a boolean value.
						boolean isVibration = getSharedPreferences(
								getPackageName(), Context.MODE_PRIVATE)
								.getBoolean("vibration", false);
						if (isVibration) {
							Vibrator objVibrator2 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							objVibrator2.vibrate(700);
						}

						// Finishing the activity is what dismisses the lock screen; the 700 ms
						// vibration has already been started.
						finish();
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		img_battery = (ImageView) findViewById(R.id.img_battery);
		txt_mobilenetwork = (TextView) findViewById(R.id.txt_mobilenetwork);
		txt_battery = (TextView) findViewById(R.id.txt_battery);

		TelephonyManager telephonyManager = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE));
		// Shows the name of the carrier the device is registered with.
		txt_mobilenetwork.setText(telephonyManager.getNetworkOperatorName()
				.toString());
		txt_mobilenetwork.setTypeface(Typeface.createFromAsset(getAssets(),
				"HelveticaNeueLTStd-Lt-large-less-greater.otf"));

		// ACTION_BATTERY_CHANGED is a sticky broadcast, so this call delivers the current state
		// right away and the battery views are filled without waiting for a change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is consumed, so a plain back press cannot
		// leave the lock screen. Repeated events from holding the key fall through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; unregistering a receiver that is not
		// registered throws, so the two must stay one-to-one.
		unregisterReceiver(batteryInfoReceiver);
	}

	// Each unlock sound gets its own player, released once it has played.
	private MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer player) {
			player.release();
		}
	};

	/**
	 * Updates the battery text and icon on every battery broadcast, including the immediate sticky
	 * delivery at registration.
	 */
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Any nonzero plugged value, whatever the power source, takes priority over the level,
			// so a plugged-in phone always shows the charging icon.
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

			Log.e("Battery ", "pullged " + plugged);

			// The raw level is shown directly with a % sign, and 0 is used when the extra is
			// absent.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			txt_battery.setText(level + "%");

			if (plugged != 0) {
				img_battery.setImageResource(R.drawable.battery_charging);
			} else {
				// The buckets are 0–25 for battery1, 26–50 for battery2, 51–75 for battery3 and
				// above 75 for battery4. For example, level 60 fails the first two tests and shows
				// battery3.
				if (level <= 25) {
					img_battery.setImageResource(R.drawable.battery1);
				} else if (level > 25 && level <= 50) {
					img_battery.setImageResource(R.drawable.battery2);
				} else if (level > 50 && level <= 75) {
					img_battery.setImageResource(R.drawable.battery3);
				} else if (level > 75) {
					img_battery.setImageResource(R.drawable.battery4);
				}
			}
		}
	};

	/**
	 * FragmentStatePagerAdapter may destroy and recreate pages as the user swipes, so each
	 * fragment ties its receiver registration to its view lifecycle rather than to its own
	 * creation.
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Position 1 is the slider page shown at start.
			if (position == 1) {
				fragment = new SliderFragment().newInstance();
			}

			if (position == 0) {
				// The keypad is built only when the stored pattern has exactly four characters,
				// matching the four-digit cap in Passcode. Otherwise page 0 gets a clock-only
				// page.
				if (!getpreferences("pattern").equals("")
						&& getpreferences("pattern").length() == 4) {
					fragment = new Passcode().newInstance();
				} else {
					fragment = new BlankFragment().newInstance();

				}
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Two pages: 0 for unlocking and 1 for the slider.
			return 2;
		}

	}

	// slider fragment
	public static class SliderFragment extends Fragment {

		private Typeface lightFont, darkFont;
		private Shimmer shimmer;
		private ShimmerTextView txt_slidetounlock;
		private TextView txt_time, txt_day, txt_AMPM;
		private ImageButton btn_camera;
		/**
		 * A new receiver is created per view and registered on the host activity, so it must be
		 * unregistered in onDestroyView before a recreated view registers another.
		 */
		private BroadcastReceiver timeReceiver;

		public SliderFragment newInstance() {
			return new SliderFragment();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.layout_slider, null);

			lightFont = Typeface.createFromAsset(getActivity().getAssets(), "lightfont.otf");
			darkFont = Typeface.createFromAsset(getActivity().getAssets(),
					"HelveticaNeueLTStd-Lt-large-less-greater.otf");
			txt_slidetounlock = (ShimmerTextView) view
					.findViewById(R.id.txt_slidetounlock);
			txt_time = (TextView) view.findViewById(R.id.txt_time);
			txt_day = (TextView) view.findViewById(R.id.txt_day);

			txt_AMPM = (TextView) view.findViewById(R.id.txtAmPM);
			shimmer = new Shimmer();
			txt_slidetounlock.setTypeface(darkFont);
			// Starts the shimmer animation across the slide-to-unlock label.
			shimmer.start(txt_slidetounlock);

			btn_camera = (ImageButton) view.findViewById(R.id.btn_camera);

			// A missing name reads as "0", in which case the fixed slide-to-unlock text is set.
			if (((LockActivity) getActivity()).getpreferences("name").equalsIgnoreCase("0")) {
				txt_slidetounlock.setText("> Slide to Unlock");

			}

			// ACTION_TIME_TICK arrives once a minute, so the clock and date line are redrawn on
			// each minute boundary.
			timeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent i) {
					if (i.getAction().equals(Intent.ACTION_TIME_TICK)) {
						Calendar now = Calendar.getInstance();
						int weekInMonth = now.get(Calendar.DAY_OF_WEEK_IN_MONTH);
						int h = now.get(Calendar.HOUR);
						int dow = now.get(Calendar.DAY_OF_WEEK);
						int dom = now.get(Calendar.DAY_OF_MONTH);
						String dayOfMonth = String.valueOf(dom);
						String strHour = String.valueOf(h);
						String strWeekInMonth = String.valueOf(weekInMonth);

						if (h < 10) {
							strHour = "0" + strHour;
						}
						if (weekInMonth < 10) {
							strWeekInMonth = "0" + strWeekInMonth;
						}

						txt_time.setTypeface(lightFont);
						txt_day.setTypeface(darkFont);

						{

							Date dt1;

							dt1 = new Date();
							// By default the display is 12-hour with a separate AM/PM label: at
							// 15:07 it shows "3:07" and "PM". The 12hf branch below produces the
							// same values.
							String string = new SimpleDateFormat("h:mm")
									.format(dt1);

							String timeStr1 = new SimpleDateFormat("a")
									.format(dt1);
							txt_AMPM.setText(timeStr1);
							txt_time.setText(string);

							if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase(
									"12hf")) {

								Date dt;

								dt = new Date();

								String time = new SimpleDateFormat("h:mm")
										.format(dt);

								String timeStr = new SimpleDateFormat("a")
										.format(dt);
								txt_AMPM.setText(timeStr);
								txt_time.setText(time);

							}

							// 24hf switches to "k:mm", where hours run from 1 to 24, so 15:07
							// shows "15:07" and five past midnight shows "24:05". The AM/PM label
							// is cleared.
							if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase(
									"24hf")) {

								Date d;

								d = new Date();

								String time = new SimpleDateFormat("k:mm")
										.format(d);

								txt_AMPM.setText("");
								txt_time.setText(time);
							}

						}

						// Four or more M letters give the full month name in the default locale,
						// so the line reads like "Tuesday, March 5".
						String format1 = "MMMMMMMMM";
						SimpleDateFormat formatter1 = new SimpleDateFormat(
								format1);
						Date date1 = now.getTime();
						String strMonth = formatter1.format(date1);

						String format2 = "EEEE";
						SimpleDateFormat formatter2 = new SimpleDateFormat(
								format2);
						Date date2 = new Date();
						String strDay = formatter2.format(date2);

						txt_day.setText(strDay + ", " + strMonth + " "
								+ dayOfMonth);

					}
				}
			};

			// The receiver is registered on the activity rather than the fragment, so it outlives
			// this view unless onDestroyView unregisters it.
			getActivity().registerReceiver(timeReceiver, new IntentFilter(
					Intent.ACTION_TIME_TICK));

			// Ticks come only at the next minute boundary, so the same rendering runs once here to
			// fill the clock as soon as the view appears.
			Calendar now = Calendar.getInstance();
			int weekInMonth = now.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			int h = now.get(Calendar.HOUR);
			int dow = now.get(Calendar.DAY_OF_WEEK);
			int dom = now.get(Calendar.DAY_OF_MONTH);
			String dayOfMonth = String.valueOf(dom);
			String strHour = String.valueOf(h);
			String strWeekInMonth = String.valueOf(weekInMonth);

			if (h < 10) {
				strHour = "0" + strHour;
			}
			if (weekInMonth < 10) {
				strWeekInMonth = "0" + strWeekInMonth;
			}

			txt_time.setTypeface(lightFont);
			txt_day.setTypeface(darkFont);

			{

				Date dt1;

				dt1 = new Date();
				String string = new SimpleDateFormat("h:mm").format(dt1);

				String timeStr1 = new SimpleDateFormat("a").format(dt1);
				txt_AMPM.setText(timeStr1);
				txt_time.setText(string);

				if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase("12hf")) {
					Date dt;

					dt = new Date();

					String time = new SimpleDateFormat("h:mm").format(dt);

					String timeStr = new SimpleDateFormat("a").format(dt);
					txt_AMPM.setText(timeStr);
					txt_time.setText(time);

				}

				if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase("24hf")) {
					Date d;
					d = new Date();

					String time = new SimpleDateFormat("k:mm").format(d);

					txt_AMPM.setText("");
					txt_time.setText(time);
				}

			}

			String format1 = "MMMMMMMMM";
			SimpleDateFormat formatter1 = new SimpleDateFormat(format1);
			Date date1 = now.getTime();
			String strMonth = formatter1.format(date1);

			String format2 = "EEEE";
			SimpleDateFormat formatter2 = new SimpleDateFormat(format2);
			Date date2 = new Date();
			String strDay = formatter2.format(date2);

			txt_day.setText(strDay + ", " + strMonth + " " + dayOfMonth);

			btn_camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens a camera app to take one photo; no result is read back.
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					startActivity(intent);
				}
			});

			// Any name other than "0" replaces the slide label text, overriding the fixed text set
			// above.
			if (((LockActivity) getActivity()).getpreferences("name") != null
					&& !((LockActivity) getActivity()).getpreferences("name").equals("0")) {
				Log.e("name", "" + ((LockActivity) getActivity()).getpreferences("name"));
				txt_slidetounlock.setText(((LockActivity) getActivity()).getpreferences("name"));
			}
			return view;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Matches the registration in onCreateView; without it, the receiver would keep
			// writing to the views of a destroyed layout.
			getActivity().unregisterReceiver(timeReceiver);
		}

	}

	// slider fragment over

	private String getpreferences(String key) {
		// Every setting is read through getString with "0" as the fallback, so callers compare
		// against "0" to detect unset keys and get no null for a missing key.
		SharedPreferences prefs = getSharedPreferences(getPackageName(),
				Context.MODE_PRIVATE);
		return prefs.getString(key, "0");

	}

	// pass Code fragment

	public static class Passcode extends Fragment {
		private Typeface lightFont;
		private EditText txtUnlockCode;
		/**
		 * Holds the digits entered so far, at most four; the EditText only mirrors it so that the
		 * dot watcher runs.
		 */
		String unlockCode = "";
		ImageView imgDot1, imgDot2, imgDot3, imgDot4;
		private RelativeLayout btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7,
				btn8, btn9;
		private TextView txtEmergency, txtClear;
		private TextView lbl_btn0, lbl_btn1, lbl_btn2, lbl_btn3, lbl_btn4,
				lbl_btn5, lbl_btn6, lbl_btn7, lbl_btn8, lbl_btn9;
		private SharedPreferences mPrefs;
		Vibrator objVibrator;

		public Passcode newInstance() {
			return new Passcode();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.passcode, null);
			mPrefs = getActivity().getSharedPreferences(getActivity().getPackageName(),
					Context.MODE_PRIVATE);
			// The emergency and digit handlers both read the vibration setting from mPrefs at
			// click time, so a change takes effect without recreating the view.
			objVibrator = (Vibrator) getActivity().getSystemService(VIBRATOR_SERVICE);

			lightFont = Typeface.createFromAsset(getActivity().getAssets(), "lightfont.otf");
			txtUnlockCode = (EditText) view.findViewById(R.id.txtUnlockCode);
			imgDot1 = (ImageView) view.findViewById(R.id.img_dot1);
			imgDot2 = (ImageView) view.findViewById(R.id.img_dot2);
			imgDot3 = (ImageView) view.findViewById(R.id.img_dot3);
			imgDot4 = (ImageView) view.findViewById(R.id.img_dot4);

			btn0 = (RelativeLayout) view.findViewById(R.id.layout_num0);
			btn1 = (RelativeLayout) view.findViewById(R.id.layout_num1);
			btn2 = (RelativeLayout) view.findViewById(R.id.layout_num2);
			btn3 = (RelativeLayout) view.findViewById(R.id.layout_num3);
			btn4 = (RelativeLayout) view.findViewById(R.id.layout_num4);
			btn5 = (RelativeLayout) view.findViewById(R.id.layout_num5);
			btn6 = (RelativeLayout) view.findViewById(R.id.layout_num6);
			btn7 = (RelativeLayout) view.findViewById(R.id.layout_num7);
			btn8 = (RelativeLayout) view.findViewById(R.id.layout_num8);
			btn9 = (RelativeLayout) view.findViewById(R.id.layout_num9);

			lbl_btn1 = (TextView) view.findViewById(R.id.txt_num1);
			lbl_btn2 = (TextView) view.findViewById(R.id.txt_num2);
			lbl_btn3 = (TextView) view.findViewById(R.id.txt_num3);
			lbl_btn4 = (TextView) view.findViewById(R.id.txt_num4);
			lbl_btn5 = (TextView) view.findViewById(R.id.txt_num5);
			lbl_btn6 = (TextView) view.findViewById(R.id.txt_num6);
			lbl_btn7 = (TextView) view.findViewById(R.id.txt_num7);
			lbl_btn8 = (TextView) view.findViewById(R.id.txt_num8);
			lbl_btn9 = (TextView) view.findViewById(R.id.txt_num9);
			lbl_btn0 = (TextView) view.findViewById(R.id.txt_num0);

			lbl_btn0.setTypeface(lightFont);
			lbl_btn1.setTypeface(lightFont);
			lbl_btn2.setTypeface(lightFont);
			lbl_btn3.setTypeface(lightFont);
			lbl_btn4.setTypeface(lightFont);
			lbl_btn5.setTypeface(lightFont);
			lbl_btn6.setTypeface(lightFont);
			lbl_btn7.setTypeface(lightFont);
			lbl_btn8.setTypeface(lightFont);
			lbl_btn9.setTypeface(lightFont);

			txtEmergency = (TextView) view.findViewById(R.id.txt_emergency);
			txtClear = (TextView) view.findViewById(R.id.txt_delete);

			txtEmergency.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
					"HelveticaNeueLTStd-Lt-large-less-greater.otf"));
			txtClear.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
					"HelveticaNeueLTStd-Lt-large-less-greater.otf"));

			txtEmergency.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the emergency dialer through its action string, in a new task.
					Intent dialIntent = new Intent(
							"com.android.phone.EmergencyDialer.DIAL");
					dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(dialIntent);

					// This vibrates only when the vibration preference is on.
					if (mPrefs.getBoolean("vibration", false)) {
						objVibrator.vibrate(50);
					}
				}
			});

			txtClear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// setText fires the watcher while unlockCode still holds the old digits, so
					// the four dots are reset explicitly below instead of by the watcher.
					txtUnlockCode.setText("");
					unlockCode = "";
					imgDot1.setImageResource(R.drawable.open_dot);
					imgDot2.setImageResource(R.drawable.open_dot);
					imgDot3.setImageResource(R.drawable.open_dot);
					imgDot4.setImageResource(R.drawable.open_dot);
				}
			});

			// shows one filled dot per entered digit
			TextWatcher txtWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					Log.e("txt changed", "on txt changed"
							+ String.valueOf(unlockCode.length()));
					// Reads unlockCode rather than the edited text, so every caller must update
					// unlockCode before calling setText. For "12" it fills dots 1 and 2 and leaves
					// 3 and 4 open.
					if (unlockCode.length() == 1) {
						imgDot1.setImageResource(R.drawable.fillpass);
						imgDot2.setImageResource(R.drawable.open_dot);
						imgDot3.setImageResource(R.drawable.open_dot);
						imgDot4.setImageResource(R.drawable.open_dot);
					} else if (unlockCode.length() == 2) {
						imgDot1.setImageResource(R.drawable.fillpass);
						imgDot2.setImageResource(R.drawable.fillpass);
						imgDot3.setImageResource(R.drawable.open_dot);
						imgDot4.setImageResource(R.drawable.open_dot);
					} else if (unlockCode.length() == 3) {
						imgDot1.setImageResource(R.drawable.fillpass);
						imgDot2.setImageResource(R.drawable.fillpass);
						imgDot3.setImageResource(R.drawable.fillpass);
						imgDot4.setImageResource(R.drawable.open_dot);
					} else if (unlockCode.length() == 4) {
						imgDot1.setImageResource(R.drawable.fillpass);
						imgDot2.setImageResource(R.drawable.fillpass);
						imgDot3.setImageResource(R.drawable.fillpass);
						imgDot4.setImageResource(R.drawable.fillpass);
					} else if (unlockCode.length() == 0) {
						imgDot1.setImageResource(R.drawable.open_dot);
						imgDot2.setImageResource(R.drawable.open_dot);
						imgDot3.setImageResource(R.drawable.open_dot);
						imgDot4.setImageResource(R.drawable.open_dot);
					}
				}
			};

			txtUnlockCode.addTextChangedListener(txtWatcher);

			btn0.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Digits are appended only while fewer than four are held, so presses after
					// the fourth are ignored, and the fourth digit triggers the check in the same
					// click. The other nine buttons repeat this with their own digit.
					if (unlockCode.length() < 4) {
						unlockCode += "0";
						txtUnlockCode.setText(unlockCode);
					}

					if (unlockCode.length() == 4) {
						checkLockPattern();
					}

					// Sets the animation for the next activity transition, which is the finish()
					// that a correct code triggers in this click.
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (unlockCode.length() < 4) {
						unlockCode += "1";
						txtUnlockCode.setText(unlockCode);
					}

					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "2";
						txtUnlockCode.setText(unlockCode);
					}

					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "3";
						txtUnlockCode.setText(unlockCode);
					}

					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "4";
						txtUnlockCode.setText(unlockCode);
					}

					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "5";
						txtUnlockCode.setText(unlockCode);
					}

					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "6";
						txtUnlockCode.setText(unlockCode);
					}
					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);

				}
			});

			btn7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "7";
						txtUnlockCode.setText(unlockCode);
					}

					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn8.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "8";
						txtUnlockCode.setText(unlockCode);
					}
					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});

			btn9.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (unlockCode.length() < 4) {
						unlockCode += "9";
						txtUnlockCode.setText(unlockCode);
					}
					if (unlockCode.length() == 4) {
						checkLockPattern();
					}
					getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
				}
			});
			return view;
		}

		/**
		 * Compares the four entered digits with the stored pattern string. With "1234" stored,
		 * entering 1, 2, 3, 4 finishes the host activity; any other code clears the entry and
		 * shows an "Invalid pattern" toast. An exception is logged and leaves the entry as it was.
		 */
		public void checkLockPattern() {

			try {
				Log.e("lock pattern", "=========== check pattern");
				// An unset pattern reads as "", which never equals four entered digits.
				String str_pattern = mPrefs.getString("pattern", "");
				boolean isVibration = mPrefs.getBoolean("vibration", false);

				if (str_pattern.equals(unlockCode)) {
					if (isVibration) {
						objVibrator.vibrate(700);
					}

					// Finishing the host activity is what unlocks; this fragment goes away with
					// it.
					getActivity().finish();

				} else {
					// As with the clear button, the dots are reset by hand because the watcher
					// fires before unlockCode is emptied.
					txtUnlockCode.setText("");
					unlockCode = "";
					imgDot1.setImageResource(R.drawable.open_dot);
					imgDot2.setImageResource(R.drawable.open_dot);
					imgDot3.setImageResource(R.drawable.open_dot);
					imgDot4.setImageResource(R.drawable.open_dot);
					Toast.makeText(getActivity().getApplicationContext(),
							"Invalid pattern", Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				Log.e("LockPatternActivity - checkLockPattern ",
						"==================== " + ex.getMessage());
				ex.printStackTrace();
			}
		}
	}

	// pass Code Over Fragment

	public static class BlankFragment extends Fragment {

		private Typeface lightFont, darkFont;
		private TextView txt_time, txt_day, txt_AMPM;
		/**
		 * Registered on the host activity in onCreateView and released in onDestroyView, just as
		 * in SliderFragment.
		 */
		private BroadcastReceiver timeReceiver;

		public BlankFragment newInstance() {
			return new BlankFragment();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@SuppressLint("SimpleDateFormat") @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.layout_slider, null);

			lightFont = Typeface.createFromAsset(getActivity().getAssets(), "lightfont.otf");
			darkFont = Typeface.createFromAsset(getActivity().getAssets(),
					"HelveticaNeueLTStd-Lt-large-less-greater.otf");
			// Reuses the slider layout but hides the slide label and the camera button, leaving
			// only the clock and the date line.
			view.findViewById(R.id.txt_slidetounlock).setVisibility(View.GONE);
			txt_time = (TextView) view.findViewById(R.id.txt_time);
			txt_day = (TextView) view.findViewById(R.id.txt_day);

			txt_AMPM = (TextView) view.findViewById(R.id.txtAmPM);

			view.findViewById(R.id.btn_camera).setVisibility(View.GONE);

			// Uses the same minute-tick rendering as SliderFragment, including the 12hf and 24hf
			// formats.
			timeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent i) {
					if (i.getAction().equals(Intent.ACTION_TIME_TICK)) {
						Calendar now = Calendar.getInstance();
						int weekInMonth = now.get(Calendar.DAY_OF_WEEK_IN_MONTH);
						int h = now.get(Calendar.HOUR);
						int dow = now.get(Calendar.DAY_OF_WEEK);
						int dom = now.get(Calendar.DAY_OF_MONTH);
						String dayOfMonth = String.valueOf(dom);
						String strHour = String.valueOf(h);
						String strWeekInMonth = String.valueOf(weekInMonth);

						if (h < 10) {
							strHour = "0" + strHour;
						}
						if (weekInMonth < 10) {
							strWeekInMonth = "0" + strWeekInMonth;
						}

						txt_time.setTypeface(lightFont);
						txt_day.setTypeface(darkFont);

						{

							Date dt1;

							dt1 = new Date();
							String string = new SimpleDateFormat("h:mm")
									.format(dt1);

							String timeStr1 = new SimpleDateFormat("a")
									.format(dt1);
							txt_AMPM.setText(timeStr1);

							txt_time.setText(string);

							if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase(
									"12hf")) {
								Date dt;

								dt = new Date();

								String time = new SimpleDateFormat("h:mm")
										.format(dt);

								String timeStr = new SimpleDateFormat("a")
										.format(dt);
								txt_AMPM.setText(timeStr);

								txt_time.setText(time);

							}

							if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase(
									"24hf")) {
								Date d;

								d = new Date();

								String time = new SimpleDateFormat("k:mm")
										.format(d);

								txt_AMPM.setText("");

								txt_time.setText(time);
							}

						}

						String format1 = "MMMMMMMMM";
						SimpleDateFormat formatter1 = new SimpleDateFormat(
								format1);
						Date date1 = now.getTime();
						String strMonth = formatter1.format(date1);

						String format2 = "EEEE";
						SimpleDateFormat formatter2 = new SimpleDateFormat(
								format2);
						Date date2 = new Date();
						String strDay = formatter2.format(date2);

						txt_day.setText(strDay + ", " + strMonth + " "
								+ dayOfMonth);

					}
				}
			};

			// Each recreated view registers its own receiver here, which is why onDestroyView must
			// release the previous one.
			getActivity().registerReceiver(timeReceiver, new IntentFilter(
					Intent.ACTION_TIME_TICK));

			// Fills the clock once right away, since the first tick only comes at the next minute
			// boundary.
			Calendar now = Calendar.getInstance();
			int weekInMonth = now.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			int h = now.get(Calendar.HOUR);
			int dow = now.get(Calendar.DAY_OF_WEEK);
			int dom = now.get(Calendar.DAY_OF_MONTH);
			String dayOfMonth = String.valueOf(dom);
			String strHour = String.valueOf(h);
			String strWeekInMonth = String.valueOf(weekInMonth);

			if (h < 10) {
				strHour = "0" + strHour;
			}
			if (weekInMonth < 10) {
				strWeekInMonth = "0" + strWeekInMonth;
			}

			txt_time.setTypeface(lightFont);
			txt_day.setTypeface(darkFont);

			{

				Date dt1;

				dt1 = new Date();
				String string = new SimpleDateFormat("h:mm").format(dt1);

				String timeStr1 = new SimpleDateFormat("a").format(dt1);
				txt_AMPM.setText(timeStr1);
				txt_time.setText(string);

				if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase("12hf")) {
					Date dt;

					dt = new Date();

					String time = new SimpleDateFormat("h:mm").format(dt);

					String timeStr = new SimpleDateFormat("a").format(dt);
					txt_AMPM.setText(timeStr);
					txt_time.setText(time);

				}

				if (((LockActivity) getActivity()).getpreferences("TimeFormat").equalsIgnoreCase("24hf")) {
					Date d;

					d = new Date();

					String time = new SimpleDateFormat("k:mm").format(d);

					txt_AMPM.setText("");

					txt_time.setText(time);
				}

			}

			String format1 = "MMMMMMMMM";
			SimpleDateFormat formatter1 = new SimpleDateFormat(format1);
			Date date1 = now.getTime();
			String strMonth = formatter1.format(date1);

			String format2 = "EEEE";
			SimpleDateFormat formatter2 = new SimpleDateFormat(format2);
			Date date2 = new Date();
			String strDay = formatter2.format(date2);

			// The date line has the form weekday, full month name, then day of month, for example
			// "Tuesday, March 5".
			txt_day.setText(strDay + ", " + strMonth + " " + dayOfMonth);

			return view;
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Pairs with the registration in onCreateView, keeping exactly one receiver per live
			// view.
			getActivity().unregisterReceiver(timeReceiver);
		}

	}

}
