/*
 * Checks both wallpaper paths from end to end: a tile tap and a picked content photo. After each
 * choice the test builds a fresh LockActivity and reads back the background it shows, so the
 * stored preferences are what connect the two screens.
 */
package com.talvelor.screen.asdp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.talvelor.screen.asdp.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make the PNG written below a real image, so the copied file can be decoded
 * again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BGActivityTest {

	/**
	 * Only created, so the background comes from the preferences as they stand at that moment.
	 */
	private static ImageView lockScreenBackground() {
		return (ImageView) Robolectric.buildActivity(LockActivity.class).create().get()
				.findViewById(R.id.img_background);
	}

	@Test
	public void aBuiltInWallpaperShowsOnTheLockScreen() {
		BGActivity a = Robolectric.buildActivity(BGActivity.class).setup().get();
		((ViewGroup) a.findViewById(R.id.grid_wallpapers)).getChildAt(2).performClick();
		assertTrue(a.isFinishing());
		assertEquals(R.drawable.a3, drawn(lockScreenBackground()));
	}

	@Test
	public void aPickedPhotoIsCopiedAndShowsOnTheLockScreen() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Makes openInputStream on this content URI return the PNG bytes.
		shadowOf(app().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));

		BGActivity a = Robolectric.buildActivity(BGActivity.class).setup().get();
		click(a, R.string.pick_photo);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A cancelled result comes first and must store nothing.
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertFalse(prefs().contains("bg_drawable"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(a.isFinishing());
		assertFalse(prefs().getBoolean("bg_drawable", true));
		// A path under the files folder shows that the content URI was copied rather than stored
		// as it was.
		assertTrue(prefs().getString("bg_path", "").startsWith(a.getFilesDir().getPath()));
		Bitmap shown = ((BitmapDrawable) lockScreenBackground().getDrawable()).getBitmap();
		// Width 30 proves that the lock screen decoded the copied PNG.
		assertEquals(30, shown.getWidth());
	}
}
