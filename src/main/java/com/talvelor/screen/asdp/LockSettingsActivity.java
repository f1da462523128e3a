/*
 * Shows and edits the lock-screen settings kept in the package-named SharedPreferences that
 * LockService also reads: lock on or off, a four-character PIN under "pattern", time format, slide
 * text, sound and vibration. onCreate starts LockService, binds the toggle images and loads a
 * banner ad. onResume re-reads "lock" and "pattern" so the images and cached fields match changes
 * made on other screens. Each View-taking method is a click handler that writes one preference and
 * repaints its toggle, or opens another screen. Several of them also request an interstitial ad,
 * either on every call or through a counter in Global.
 */
package com.talvelor.screen.asdp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class LockSettingsActivity extends AppCompatActivity {

    private RelativeLayout layoutSetPin;
    private RelativeLayout layoutChangePin;
    private SharedPreferences mPrefs;
    private String lockPattern;
    private View imgEnableLock, imgSetPin;
    /**
     * Cached copy of the "lock" preference; setPin, changePin and enableLock branch on it, so it
     * must be refreshed whenever the preference can have changed elsewhere.
     */
    private boolean isLocked;
    private AdView admob_banner_view_bottom;
    private InterstitialAd admob_interstitial;
    private AdRequest banner_adRequest, interstial_adRequest;

    @Override
    protected void onResume() {
        super.onResume();
        mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Re-read on every return to this screen so the cached fields and toggles reflect
        // preference changes made while it was in the background.
        isLocked = mPrefs.getBoolean("lock", false);
        lockPattern = mPrefs.getString("pattern", "");
        String format = mPrefs.getString("TimeFormat", "12hf");
        Log.e("time format", format + "");
        // The views are bound in init during onCreate, which runs before onResume, so this guard
        // only skips repainting when a view id was not found.
        if (imgEnableLock != null && layoutChangePin != null && layoutSetPin != null && imgSetPin != null) {
            if (isLocked) {
                imgEnableLock.setBackgroundResource(R.drawable.btn_on);
            } else {
                imgEnableLock.setBackgroundResource(R.drawable.btn_off);
            }

            // A PIN counts as set only at exactly four characters: "1234" shows on, while "" or
            // "12345" shows off.
            if (lockPattern.equals("")|| lockPattern.length() != 4) {
                imgSetPin.setBackgroundResource(R.drawable.btn_off);
            } else {
                imgSetPin.setBackgroundResource(R.drawable.btn_on);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_settings);
        init();
        loadAd();
    }
private void init(){
    // Starting the service here keeps the screen-off receiver running while the app is in use;
    // repeated starts only deliver another onStartCommand.
    startService(new Intent(this, LockService.class));
    imgEnableLock = findViewById(R.id.img_markenable);
    imgSetPin = findViewById(R.id.img_marksetpin);
    layoutSetPin = (RelativeLayout) findViewById(R.id.layout_setpin);
    layoutChangePin = (RelativeLayout) findViewById(R.id.layout_changepin);
    mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    isLocked = mPrefs.getBoolean("lock", false);
    lockPattern = mPrefs.getString("pattern", "");
    String t_style = mPrefs.getString("TimeFormat", "12hf");
    Log.e("time format", t_style + "");
    if (isLocked) {
        imgEnableLock.setBackgroundResource(R.drawable.btn_on);
    } else {
        imgEnableLock.setBackgroundResource(R.drawable.btn_off);
    }
    if (lockPattern.equals("")|| lockPattern.length() != 4) {
        imgSetPin.setBackgroundResource(R.drawable.btn_off);
    } else {
        imgSetPin.setBackgroundResource(R.drawable.btn_on);
    }
    // Sound is stored as the string "Yes" or "No" and compared ignoring case, so any other value
    // counts as off.
    String enabled = mPrefs.getString("Screen_Sound", "No");
    if (enabled.equalsIgnoreCase("Yes")) {
        findViewById(R.id.img_marksound).setBackgroundResource(R.drawable.btn_on);
    } else {
        findViewById(R.id.img_marksound).setBackgroundResource(R.drawable.btn_off);
    }

    boolean vibration_status = mPrefs.getBoolean("vibration", false);
    if (vibration_status) {
        findViewById(R.id.img_markvibrate).setBackgroundResource(R.drawable.btn_on);
    } else {
        findViewById(R.id.img_markvibrate).setBackgroundResource(R.drawable.btn_off);
    }
}
    private void loadAd() {
        // Any failure while loading the banner, such as a missing view, is only printed, so it
        // does not stop onCreate.
        try {
            admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom1);
            banner_adRequest = new AdRequest.Builder().build();
            admob_banner_view_bottom.loadAd(banner_adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPreview(View v) {
        // The counter cycles 1, 2, 3: starting from 1, the first two taps only increment it, and
        // the third finds 3, resets it to 1 and requests an interstitial, giving one ad per three
        // previews.
        if (Global.previewCount == 3) {
            Global.previewCount = 1;
            showAd();
        } else {
            Global.previewCount++;
        }
        Intent mIntent = new Intent(LockSettingsActivity.this,
                LockActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    public void setPin(View v) {

        if (Global.setPinCount == 3) {
            Global.setPinCount = 1;
            showAd();
        } else {
            Global.setPinCount++;
        }

        // && binds tighter than ||, so this reads as isLocked or a four-character PIN; with the
        // lock off and "1234" stored, the pattern screen still opens.
        if (isLocked || !lockPattern.equals("") && lockPattern.length() == 4) {
            Intent intent = new Intent(getApplicationContext(),
                    LockPatternActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!lockPattern.equals("") && lockPattern.length() == 4) {
                // The extra is set only when a four-character PIN is stored.
                intent.putExtra("remove_pin", true);
            }
            startActivity(intent);
        } else {
            Toast.makeText(this, "Enable Screen Lock First!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void changePin(View v) {
        if (Global.changePinCount == 3) {
            Global.changePinCount = 1;
            showAd();
        } else {
            Global.changePinCount++;
        }
        if (isLocked) {
            Intent intent = new Intent(getApplicationContext(),
                    LockPatternActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only reachable while the lock is on; this intent differs from setPin's by carrying
            // do_change instead of remove_pin.
            intent.putExtra("do_change", true);
            startActivity(intent);
        } else {
            Toast.makeText(this, "Enable Screen Lock First!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void enableLock(View v) {
        Log.e("lock enabled", isLocked + "");
        if (!isLocked) {
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean("hasComeFromTheme", false);
            editor.commit();
            imgEnableLock.setBackgroundResource(R.drawable.btn_on);
            // With no stored pattern the toggle is painted on, but "lock" and isLocked stay false
            // here; onResume re-reads both when the pattern screen returns.
            if (mPrefs.getString("pattern", "").equals("")) {
                Intent intent = new Intent(getApplicationContext(),
                        LockPatternActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                isLocked = true;
                // With a PIN already stored, the lock is turned on directly and committed
                // synchronously, so LockService reads it at the next screen-off.
                mPrefs.edit().putBoolean("lock", isLocked).commit();
            }
        } else {
            imgEnableLock.setBackgroundResource(R.drawable.btn_off);
            isLocked = false;
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean("lock", isLocked);
            editor.commit();
        }
    }

    public void changeWallpaper(View view) {
        showAd();
        startActivity(new Intent(this, BGActivity.class));
    }


    public void changeFormat(View view) {
        showAd();
        String[] array = {"12 Hours Format", "24 Hours Format"};
        int index = 0;
        // Any stored value other than "24hf", including a missing one, preselects the 12-hour item
        // at index 0.
        boolean is24Hour = mPrefs.getString("TimeFormat", "12hf").equals("24hf");
        if (is24Hour) {
            index = 1;
        }
        new MaterialDialog.Builder(this)
                .title("Change Time Format")
                .items(array)
                .negativeText(R.string.lock_cancel)
                .itemsCallbackSingleChoice(index, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Toast.makeText(getApplicationContext(), which + ": " + text, Toast.LENGTH_SHORT).show();
                        if (which == 0) {
                            mPrefs.edit().putString("TimeFormat", "12hf").commit();
                        } else if (which == 1) {
                            mPrefs.edit().putString("TimeFormat", "24hf").commit();
                        }
                        // Returning true accepts the chosen item; the preference has already been
                        // committed for index 0 or 1.
                        return true;
                    }
                })
                .show();
    }

    public void changeText(View view) {
        showAd();
        final Dialog textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setCancelable(true);
        textDialog.setContentView(R.layout.dialog_change_text);

        DisplayMetrics mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        // Sizes the dialog to 90% of the screen width, e.g. 1080 px gives 972 px; multiplying
        // first matters, since 90 / 100 alone would be 0 in integer math.
        int width = (mMetrics.widthPixels * 90) / 100;

        LinearLayout mDialogLayout = (LinearLayout) textDialog
                .findViewById(R.id.dialog_text_layout);
        ViewGroup.LayoutParams mParams = mDialogLayout
                .getLayoutParams();
        mParams.width = width;
        mDialogLayout.requestLayout();

        final EditText edtText = (EditText) textDialog.findViewById(R.id.txt_changetext);
        String currentText = mPrefs.getString("name", "> Slide to unlock");
        edtText.setText(currentText);

        Button btnOk = (Button) textDialog.findViewById(R.id.btnok);
        Button btnCancel = (Button) textDialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                textDialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String enteredName = edtText.getText().toString();
                // An empty entry falls back to the same default shown when "name" is unset, so the
                // stored text is never empty.
                if (enteredName == null || enteredName.length() <= 0)
                    enteredName = "> Slide to unlock";

                mPrefs.edit().putString("name", enteredName).commit();
                textDialog.dismiss();
            }
        });
        textDialog.show();
    }

    public void enableSound(View v) {
        showAd();
        String enabled = mPrefs.getString("Screen_Sound", "No");
        if (enabled.equalsIgnoreCase("Yes")) {
            mPrefs.edit().putString("Screen_Sound", "No").commit();
            findViewById(R.id.img_marksound).setBackgroundResource(R.drawable.btn_off);
        } else {
            mPrefs.edit().putString("Screen_Sound", "Yes").commit();
            findViewById(R.id.img_marksound).setBackgroundResource(R.drawable.btn_on);
        }
    }

    public void enableVibration(View v) {
        showAd();
        boolean vibration_status = mPrefs.getBoolean("vibration", false);
        // A missing "vibration" value counts as false, so the first tap turns vibration on.
        if (!vibration_status){
            mPrefs.edit().putBoolean("vibration", true).commit();
            findViewById(R.id.img_markvibrate).setBackgroundResource(R.drawable.btn_on);
        }else {
            mPrefs.edit().putBoolean("vibration", false).commit();
            findViewById(R.id.img_markvibrate).setBackgroundResource(R.drawable.btn_off);
        }
    }

    public void doShare(View view) {
        final String appPackageName = getPackageName();
        String appLink = "http://play.google.com/store/apps/details?id="
                + appPackageName;
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "Try this amaizing "
                                + getString(R.string.app_name)
                                + " app and you will love it : - "
                                + appLink);
        // The store link doubles as the chooser title.
        startActivity(Intent.createChooser(sendIntent, appLink));
    }

    public void moreApps(View view) {
        Intent intent = new Intent(this, ExitActivity.class);
        // The false isExit extra is the only difference from the ExitActivity launch in
        // onBackPressed.
        intent.putExtra("isExit", false);
        startActivity(intent);

    }

    public void doRate(View view) {
        final String appPackageName = getPackageName();
        // The market: scheme is tried first; if no installed app handles it, startActivity throws
        // ActivityNotFoundException and the web URL is opened instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + appPackageName));
            startActivity(intent);
        }
    }

    protected void showAd() {
        try {
            // A new interstitial is built and requested on every call; it is shown from
            // onAdLoaded, so it appears asynchronously, and a failed load is only logged.
            admob_interstitial = new InterstitialAd(LockSettingsActivity.this);
            admob_interstitial.setAdUnitId(Global.admob_interstial_ad_unit);
            interstial_adRequest = new AdRequest.Builder().build();
            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Log.e("Ad mob", "Ad loading...");
                    if (admob_interstitial != null) {
                        admob_interstitial.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("Ad mob", "Ad Failed to Load...");
                }
            });
        } catch (Exception e) {
            Log.e("Ad mob exception ::", e.getMessage());
        }
    }


    @Override
    public void onBackPressed() {
        // ExitActivity is started before super finishes this activity, so pressing back leaves
        // through the exit screen.
        startActivity(new Intent(LockSettingsActivity.this, ExitActivity.class));
        super.onBackPressed();
    }

}
