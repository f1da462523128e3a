package com.talvelor.screen.asdp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as a person would: read the one preference file, click, type, read. */
final class Screens {

	private Screens() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		// This is the same file the app opens with getSharedPreferences(getPackageName(),
		// MODE_PRIVATE).
		return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
	}

	/** Clicks the clickable view that holds the given label, as a tap on that row or button. */
	static void click(View root, String label) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// The first view holding the label is used. The loop climbs to its nearest clickable
		// parent, such as a row around a label.
		View view = found.get(0);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Lets work posted by the click finish before the test reads the result.
		shadowOf(getMainLooper()).idle();
	}

	static void click(Activity activity, int label) {
		click(activity.getWindow().getDecorView(), activity.getString(label));
	}

	/** Taps the PIN keys layout_num0..9 under root, one a digit. */
	static void type(View root, String digits) {
		for (char digit : digits.toCharArray()) {
			// Each character picks a key id from layout_num0 to layout_num9.
			root.findViewById(root.getResources().getIdentifier("layout_num" + digit, "id",
					root.getContext().getPackageName())).performClick();
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The drawable resource a view shows: an ImageView's image, else its background. */
	static int drawn(View view) {
		// An ImageView with no image falls back to its background.
		Drawable shown = view instanceof ImageView && ((ImageView) view).getDrawable() != null
				? ((ImageView) view).getDrawable() : view.getBackground();
		return shadowOf(shown).getCreatedFromResId();
	}
}
