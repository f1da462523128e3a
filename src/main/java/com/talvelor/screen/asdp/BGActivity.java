/*
 * Lets the user choose the lock screen wallpaper, either one of nine bundled drawables shown as
 * grid tiles or a photo returned by the system picker. A tile tap stores the drawable id straight
 * away. pickPhoto starts the picker, and onActivityResult handles the answer by copying any
 * non-file content into app storage, so that a file path can be stored. Both paths write with
 * commit and then finish.
 */
package com.talvelor.screen.asdp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wallpaper chooser: a built-in picture or a photo from the gallery, stored in the preferences that
 * LockActivity reads (bg_drawable, bg_id, bg_path).
 */
public class BGActivity extends Activity {

	private static final int PICK_PHOTO = 1;
	/**
	 * Tile order follows this array, so child 2 of the grid shows a3.
	 */
	private static final int[] WALLPAPERS = { R.drawable.a1, R.drawable.a2, R.drawable.a3,
			R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9 };

	private SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bg);
		mPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		GridLayout grid = (GridLayout) findViewById(R.id.grid_wallpapers);
		// Each tile is a third of the screen width and 16:9 tall, for example 360 by 640 px on a
		// 1080 px wide screen.
		int width = getResources().getDisplayMetrics().widthPixels / 3;
		for (final int id : WALLPAPERS) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setPadding(4, 4, 4, 4);
			img.setImageResource(id);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPrefs.edit().putBoolean("bg_drawable", true).putInt("bg_id", id).commit();
					finish();
				}
			});
			grid.addView(img, width, width * 16 / 9);
		}
	}

	public void pickPhoto(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code, or a result with no URI leaves the preferences
		// untouched.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		String path = uri.getPath();
		// LockActivity decodes the wallpaper from a file path, so a picked content item is first
		// copied into the app's files folder.
		if (!"file".equals(uri.getScheme())) {
			// The file name is fixed, so each new pick overwrites the previous copy.
			File file = new File(getFilesDir(), "wallpaper");
			try (InputStream in = getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream, which stops the loop.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				Log.e("BGActivity", "picked photo not read: " + e.getMessage());
				// When the copy fails, nothing is stored and the screen stays open.
				return;
			}
			path = file.getPath();
		}
		// Setting bg_drawable to false is what makes bg_path the value that counts instead of
		// bg_id.
		mPrefs.edit().putBoolean("bg_drawable", false).putString("bg_path", path).commit();
		finish();
	}
}
