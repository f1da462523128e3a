/*
 * Runs as a started service that, on each screen-off broadcast, re-reads the "lock" preference and
 * either suspends the system keyguard and opens LockActivity or re-enables the keyguard. The
 * receivers and the keyguard lock are created in onCreate and released in onDestroy, so any
 * settings change applies at the next screen-off.
 */
package com.talvelor.screen.asdp;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

public class LockService extends Service {

	private Intent mIntent;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	private KeyguardManager mKeyguardManager = null;
	private SharedPreferences mPreferences;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through startService.
		return null;
	}

	public void onCreate() {
		super.onCreate();

		mIntent = new Intent(this, LockActivity.class);

		IntentFilter screenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(mScreenOnReceiver, screenOn);

		IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenOffReceiver, screenOff);

		mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardLock = mKeyguardManager.newKeyguardLock("zdLock 1");
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mScreenOffReceiver);
		unregisterReceiver(mScreenOnReceiver);
		// The system keyguard is given back, so a stopped service leaves no device unlocked.
		mKeyguardLock.reenableKeyguard();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service after it is killed, which registers
		// the receivers again.
		return START_STICKY;
	}

	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			mPreferences = LockService.this.getSharedPreferences(
					getPackageName(), MODE_PRIVATE);

			String pattern = mPreferences.getString("pattern", "");

			if (action.equals(Intent.ACTION_SCREEN_OFF)
					|| action.equals(Intent.ACTION_SCREEN_ON)) {

				// Defaults to true, so a device where "lock" was never written is treated as
				// locked; the settings screen uses false as its default.
				if (mPreferences.getBoolean("lock", true)) {
					Log.e("Service ",
							"==================== screenoff receiver - in if cond ");
					mKeyguardLock.disableKeyguard();

					Intent i = new Intent(context, LockActivity.class);
					// NEW_TASK is required because the receiver's context is not an activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else {
					Log.e("Service ",
							"==================== screenoff receiver ");
					mKeyguardLock.reenableKeyguard();
				}

			}

		}
	};

	private BroadcastReceiver mScreenOnReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				Log.e("Service ", "==================== screenon receiver ");
			}
		}
	};

}
