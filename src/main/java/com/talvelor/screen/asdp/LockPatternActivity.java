/*
 * Runs a four-digit PIN keypad screen that sets, changes or removes a code stored in the app's
 * private SharedPreferences under "pattern", with a "lock" flag beside it. Digit taps build
 * unlockCode, mirror it into txtUnlockCode, and a TextWatcher repaints four dots from unlockCode's
 * length. Setting a code takes two stages: Next stores the first entry in tempCode and switches
 * the buttons, then Done compares a second entry with it and saves on a match. When opened to
 * change or remove an existing code, the fourth digit triggers checkLockPattern against the stored
 * value before anything else happens. Clear and Cancel also request a full-screen ad, and
 * successful paths return to LockSettingsActivity.
 */
package com.talvelor.screen.asdp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * isAppStarted marks the first entry stage (true) versus the confirm stage (false); checkCode is
 * true only while an existing code must be verified before a new one is set.
 */
public class LockPatternActivity extends Activity {

	private TextView btnNext, btnClear, btnDone, btnCancel;
	private ImageView imgDot1, imgDot2, imgDot3, imgDot4;
	private EditText txtUnlockCode;
	private RelativeLayout btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
	private TextView lbl_btn0, lbl_btn1, lbl_btn2, lbl_btn3, lbl_btn4, lbl_btn5, lbl_btn6,
														lbl_btn7, lbl_btn8, lbl_btn9;
	
	/**
	 * Digits typed so far, capped at four by the digit handlers; the dot display is driven by this
	 * field, not by the EditText's text.
	 */
	private String unlockCode = "";
	public static boolean isAppStarted_ForgetCode = false;
	private boolean isPressedEnter = false;
	private boolean isAppStarted = true;
	/**
	 * True only when the intent asked for a change and a four-character code is already stored; it
	 * also stops Cancel from wiping the saved code.
	 */
	private boolean fromChange = false;
	private boolean checkCode = false;
	private boolean isRemovePin = false;
	/**
	 * First-stage entry captured by continueClick, which confirmLockPattern compares the second
	 * entry against.
	 */
	private String tempCode;
	
	private SharedPreferences mPrefs;
	private Vibrator objVibrator;
	
	private AdView admob_banner_view_bottom;
	private AdRequest banner_adRequest;
	private InterstitialAd admob_interstitial;
	private AdRequest interstial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is logged and swallowed, so the screen may stay partly wired
		// rather than crash; init must run before setListener because the listeners use the views
		// it looks up.
		try
		{
			setContentView(R.layout.set_lock_pattern);
			init();
			loadAd();
			setListener();
		}
		catch(Exception ex)
		{
			Log.e("LockPattern - onCreate ", "==================== " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	private void init() {
		mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		fromChange = getIntent().getBooleanExtra("do_change", false);
		// fromChange survives only if the stored code is exactly four characters long, for example
		// a stored "12" turns the screen into a plain first-time set.
		if (mPrefs.getString("pattern", "").equals(""))
			fromChange = false;
		else if (mPrefs.getString("pattern", "").length() != 4)
			fromChange = false;
		// In change mode the old code must be verified first, so the fourth digit will auto-check
		// until checkLockPattern clears checkCode.
		if (fromChange)
			checkCode = true;
		isRemovePin = getIntent().getBooleanExtra("remove_pin", false);
		objVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		txtUnlockCode = (EditText) findViewById(R.id.txtUnlockCode);
		imgDot1 = (ImageView) findViewById(R.id.img_dot1);
		imgDot2 = (ImageView) findViewById(R.id.img_dot2);
		imgDot3 = (ImageView) findViewById(R.id.img_dot3);
		imgDot4 = (ImageView) findViewById(R.id.img_dot4);
		btnNext = (TextView) findViewById(R.id.txt_password_next);
		btnClear = (TextView) findViewById(R.id.txt_password_clear);
		btnCancel = (TextView) findViewById(R.id.txt_password_cancel);
		btnDone = (TextView) findViewById(R.id.txt_password_done);
		btn0 = (RelativeLayout) findViewById(R.id.layout_num0);
		btn1 = (RelativeLayout) findViewById(R.id.layout_num1);
		btn2 = (RelativeLayout) findViewById(R.id.layout_num2);
		btn3 = (RelativeLayout) findViewById(R.id.layout_num3);
		btn4 = (RelativeLayout) findViewById(R.id.layout_num4);
		btn5 = (RelativeLayout) findViewById(R.id.layout_num5);
		btn6 = (RelativeLayout) findViewById(R.id.layout_num6);
		btn7 = (RelativeLayout) findViewById(R.id.layout_num7);
		btn8 = (RelativeLayout) findViewById(R.id.layout_num8);
		btn9 = (RelativeLayout) findViewById(R.id.layout_num9);
		lbl_btn1 = (TextView) findViewById(R.id.txt_num1);
		lbl_btn2 = (TextView) findViewById(R.id.txt_num2);
		lbl_btn3 = (TextView) findViewById(R.id.txt_num3);
		lbl_btn4 = (TextView) findViewById(R.id.txt_num4);
		lbl_btn5 = (TextView) findViewById(R.id.txt_num5);
		lbl_btn6 = (TextView) findViewById(R.id.txt_num6);
		lbl_btn7 = (TextView) findViewById(R.id.txt_num7);
		lbl_btn8 = (TextView) findViewById(R.id.txt_num8);
		lbl_btn9 = (TextView) findViewById(R.id.txt_num9);
		lbl_btn0 = (TextView) findViewById(R.id.txt_num0);
	}
	
	private void loadAd() {
		try{			 
			// Ad loading failures are caught here so they never block the keypad setup that
			// follows.
			admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom1);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view_bottom.loadAd(banner_adRequest);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setListener() {
		// The watcher is attached before any digit handler can fire, so each setText call below
		// repaints the dots.
		txtUnlockCode.addTextChangedListener(textWatcher);
		
		// Each digit handler follows the same steps; only the appended character differs.
		btn0.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					// unlockCode must change before setText, because setText fires
					// afterTextChanged, which reads unlockCode's length to fill the dots.
					unlockCode = unlockCode +"0";
					txtUnlockCode.setText(unlockCode);
				}
								
				// Reaching four digits verifies the entry at once when removing a code, or when an
				// existing code is still being checked in change mode; otherwise the user must
				// press Next.
				if(unlockCode.length()==4)
				{
					if(isRemovePin)
					{
						checkLockPattern();
					}
					else if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				// Applies the enter/exit animation resources to the activity transition after each
				// tap.
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"1";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"2";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"3";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"4";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"5";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"6";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"7";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn8.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"8";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) {
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) {
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btn9.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(unlockCode.length()<4)
				{
					unlockCode = unlockCode +"9";
					txtUnlockCode.setText(unlockCode);
				}
								
				if(unlockCode.length()==4)
				{
					if (isRemovePin) 
					{
						checkLockPattern();
					}
					else if (checkCode && isAppStarted) 
					{
						checkLockPattern();
					}					
				}
				overridePendingTransition(R.anim.enter,R.anim.exit);
			}
		});
		
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Next is only visible in the first stage; continueClick hides it when moving to
				// the confirm stage.
				continueClick();
			}
		});
		
		btnClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAd();
				// setText fires the watcher while unlockCode still holds the old digits, so it may
				// paint filled dots; the explicit repaint below resets all four to open.
				txtUnlockCode.setText("");
				unlockCode = "";
				imgDot1.setImageResource(R.drawable.open_dot);
				imgDot2.setImageResource(R.drawable.open_dot);
				imgDot3.setImageResource(R.drawable.open_dot);
				imgDot4.setImageResource(R.drawable.open_dot);
			}
		});
		
		btnDone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String pattern = txtUnlockCode.getText().toString();
				if (pattern.length() == 0) {
					Toast.makeText(getApplicationContext(), "Invalid pattern", Toast.LENGTH_LONG).show();
				}
				else {
					// Done is made visible by continueClick, so it normally runs in the confirm
					// stage with tempCode already set.
					confirmLockPattern();
				}
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAd();
				// Outside change mode, cancelling removes the lock flag and the stored code; in
				// change mode the existing code is left as it was.
				if (!fromChange) {
					Editor editor = mPrefs.edit();
					editor.putBoolean("lock", false);
					editor.putString("pattern", "");
					editor.commit();
				}
				Intent i = new Intent(getApplicationContext(), LockSettingsActivity.class);
				// CLEAR_TOP returns to an existing LockSettingsActivity in the back stack rather
				// than stacking a new copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
	}
	
	public void continueClick(){
		try{
			// Stored before any check, so it holds whatever was typed even if the length test
			// below fails.
			tempCode = txtUnlockCode.getText().toString();
			if (tempCode.length() == 0) {
				Toast.makeText(getApplicationContext(), "Invalid pattern", Toast.LENGTH_LONG).show();
			}
			else {
				// Passes when the entry is exactly four characters, or whenever the screen is in
				// the confirm stage; in that stage the inner test fails, so nothing changes.
				if (tempCode.length() <= 4 && tempCode.length() >= 4 || !isAppStarted) {
					if (isAppStarted) {
						Log.e("lock pattern", "=========== set pattern");
						isPressedEnter = true;
						txtUnlockCode.setText("");
						unlockCode = "";
						imgDot1.setImageResource(R.drawable.open_dot);
						imgDot2.setImageResource(R.drawable.open_dot);
						imgDot3.setImageResource(R.drawable.open_dot);
						imgDot4.setImageResource(R.drawable.open_dot);
						// Switching to the confirm stage also stops digit handlers from
						// auto-checking, since they require isAppStarted.
						isAppStarted = false;
						btnCancel.setVisibility(View.VISIBLE);
						btnDone.setVisibility(View.VISIBLE);
						btnClear.setVisibility(View.GONE);
						btnNext.setVisibility(View.GONE);						
					}
				}else {
					txtUnlockCode.setText("");
					unlockCode = "";
					imgDot1.setImageResource(R.drawable.open_dot);
					imgDot2.setImageResource(R.drawable.open_dot);
					imgDot3.setImageResource(R.drawable.open_dot);
					imgDot4.setImageResource(R.drawable.open_dot);
					Toast.makeText(this, "Code must be of 4 digits only !", Toast.LENGTH_SHORT).show();
					isAppStarted = true;
				}
			}
		}
		catch(Exception ex){
			Log.e("LockPattern - continueClick ", "==================== " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	public void confirmLockPattern() {
		try{
			String pattern = txtUnlockCode.getText().toString();
			// A match against tempCode means both stages agreed, for example first "4821" and then
			// "4821".
			if (pattern.equals(tempCode)) {	
				SharedPreferences.Editor editor = mPrefs.edit();
				Log.e("lock pattern", "=========== set pattern");
				Log.e("lock pattern", "=========== pattern saved");
				editor.putBoolean("lock", true);
				editor.putString("pattern", pattern);
				// commit writes synchronously, so the new code and lock flag are on disk before
				// LockSettingsActivity starts.
				editor.commit();
				isAppStarted = false;
				Intent i = new Intent(this, LockSettingsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				
			}
			else {
				txtUnlockCode.setText("");
				unlockCode = "";
				imgDot1.setImageResource(R.drawable.open_dot);
				imgDot2.setImageResource(R.drawable.open_dot);
				imgDot3.setImageResource(R.drawable.open_dot);
				imgDot4.setImageResource(R.drawable.open_dot);
				Toast.makeText(getApplicationContext(), "Sorry ! Try Again", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ex){
			Log.e("LockPattern - confirmLockPattern ", "==================== " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Compares unlockCode with the stored code and picks one outcome: change mode moves on to
	 * setting a new code, remove mode clears it, any other mode returns to settings.
	 */
	public void checkLockPattern() {
		try{
			Log.e("lock pattern", "=========== check pattern");
			String str_pattern = mPrefs.getString("pattern", "");
			// Vibration defaults to on when the user has never saved that preference.
			boolean isVibration = mPrefs.getBoolean("vibration", true);
			
			if (str_pattern.equals(unlockCode)) {
				if (fromChange) {
					txtUnlockCode.setText("");
					unlockCode = "";
					imgDot1.setImageResource(R.drawable.open_dot);
					imgDot2.setImageResource(R.drawable.open_dot);
					imgDot3.setImageResource(R.drawable.open_dot);
					imgDot4.setImageResource(R.drawable.open_dot);
					// Returning to the first stage with checkCode false lets the user type the new
					// code and press Next, which then runs the normal two-stage set flow.
					isAppStarted = true;
					checkCode = false;
					Toast.makeText(this, "Set New Pin", Toast.LENGTH_SHORT).show();
				}
				else if (isRemovePin) {
					// Only the code is cleared here; the "lock" flag is left unchanged.
					mPrefs.edit().putString("pattern", "").commit();
					Toast.makeText(this, "Your Passcode is removed!", Toast.LENGTH_SHORT).show();
					finish();
				}
				else {
					if (isVibration) {
						// Vibrates for 700 milliseconds as feedback that the entered code matched.
						objVibrator.vibrate(700);
					}
					Intent i = new Intent(getApplicationContext(), LockSettingsActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			}
			else {
				// A wrong code clears the entry but keeps every mode flag, so the user can simply
				// retry.
				txtUnlockCode.setText("");
				unlockCode = "";
				imgDot1.setImageResource(R.drawable.open_dot);
				imgDot2.setImageResource(R.drawable.open_dot);
				imgDot3.setImageResource(R.drawable.open_dot);
				imgDot4.setImageResource(R.drawable.open_dot);
				Toast.makeText(getApplicationContext(), "Invalid pattern", Toast.LENGTH_LONG).show();
			}	
		}
		catch(Exception ex){
			Log.e("LockPatternActivity - checkLockPattern ", "==================== " + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Mirrors the entry length onto four dot images; the Editable argument is ignored and
	 * unlockCode's length is read instead.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			Log.e("txt changed", "on txt changed"+String.valueOf(unlockCode.length()));
			
			if(unlockCode.length()==1){				
				imgDot1.setImageResource(R.drawable.fillpass);					
				imgDot2.setImageResource(R.drawable.open_dot);
				imgDot3.setImageResource(R.drawable.open_dot);
				imgDot4.setImageResource(R.drawable.open_dot);
			}
			else if(unlockCode.length()==2){
				imgDot1.setImageResource(R.drawable.fillpass);					
				imgDot2.setImageResource(R.drawable.fillpass);
				imgDot3.setImageResource(R.drawable.open_dot);
				imgDot4.setImageResource(R.drawable.open_dot);
			}
			else if(unlockCode.length()==3){
				imgDot1.setImageResource(R.drawable.fillpass);					
				imgDot2.setImageResource(R.drawable.fillpass);
				imgDot3.setImageResource(R.drawable.fillpass);
				imgDot4.setImageResource(R.drawable.open_dot);
			}
			else if(unlockCode.length()==4){
				imgDot1.setImageResource(R.drawable.fillpass);					
				imgDot2.setImageResource(R.drawable.fillpass);
				imgDot3.setImageResource(R.drawable.fillpass);
				imgDot4.setImageResource(R.drawable.fillpass);
			}				
			else if(unlockCode.length()==0){
				imgDot1.setImageResource(R.drawable.open_dot);					
				imgDot2.setImageResource(R.drawable.open_dot);
				imgDot3.setImageResource(R.drawable.open_dot);
				imgDot4.setImageResource(R.drawable.open_dot);	
			}
		}
	};
	
	protected void showAd() {
		try{
			// A new interstitial is created on each call, and it is shown as soon as it finishes
			// loading.
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(Global.admob_interstial_ad_unit);
			// Create ad request.
			interstial_adRequest = new AdRequest.Builder().build();		 
			// Begin loading your ad.
			admob_interstitial.loadAd(interstial_adRequest);		         
   			// The listener is attached after loadAd starts; onAdLoaded then calls show, and a
   			// failed load is only logged.
   			admob_interstitial.setAdListener(new AdListener(){
   				@Override
   				public void onAdLoaded(){
   					Log.e("Ad mob","Ad loading...");
   					if(admob_interstitial != null)
   						admob_interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					Log.e("Ad mob","Ad Failed to Load...");				
				}
   			});
		}
		catch (Exception e) {
			Log.e("Ad mob exception ::", e.getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		// In the confirm stage, back closes the screen without saving anything.
		if (!isAppStarted) {
			isAppStarted = true;
			finish();
		}
		else {
			// In the first stage, back closes the screen only in change mode; otherwise the press
			// is ignored.
			if (fromChange) {
				finish();
			}
		}
	}
}
