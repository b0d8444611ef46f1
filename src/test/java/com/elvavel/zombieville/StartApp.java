package com.elvavel.zombieville;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as a player does, with Robolectric as the host: the launcher, then the home screen
 * it opens. Prints what Home shows and draws it to target/home.png. Run it with the README's start
 * command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The host's part: it knows the length of the packed sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AdActivity launcher = Robolectric.buildActivity(AdActivity.class).setup().get();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		System.out.println("Best level: " + ((TextView) home.findViewById(R.id.home_level_text)).getText());
		System.out.println("Most zombies killed: " + ((TextView) home.findViewById(R.id.home_records_text)).getText());
		int[] buttons = { R.id.h_b_ng, R.id.h_b_r, R.id.h_b_o, R.id.h_b_h, R.id.high_score, R.id.more, R.id.more_app };
		for (int id : buttons) {
			View button = home.findViewById(id);
			System.out.println("Button " + home.getResources().getResourceEntryName(id) + ": "
					+ (button.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
		View screen = home.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home screen drawn to target/home.png");
	}
}
