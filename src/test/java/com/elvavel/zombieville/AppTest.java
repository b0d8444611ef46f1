/*
 * Robolectric tests of the menu screens: the launcher that builds the shared banner, Home's
 * records, buttons and rating prompt, the option switches, the help pages and the More page. Each
 * test starts from the state GameHost clears, then drives real clicks and key events. Screen
 * changes are checked by reading the shadow's queue of started intents, and GameHost.next moves
 * the test on to the activity that was started.
 */
package com.elvavel.zombieville;

import static com.elvavel.zombieville.GameHost.click;
import static com.elvavel.zombieville.GameHost.field;
import static com.elvavel.zombieville.GameHost.launch;
import static com.elvavel.zombieville.GameHost.next;
import static com.elvavel.zombieville.GameHost.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The qualifiers give every test the same landscape mdpi screen, so view sizes and positions
 * repeat from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class AppTest {

	@Rule
	public final GameHost host = new GameHost();

	/**
	 * Pops the next queued intent, so successive calls see successive starts; with nothing queued,
	 * getComponent is called on null and the test fails.
	 */
	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launchBuildsTheBannerOpensHomeAndFinishes() {
		AdActivity launcher = GameHost.start(AdActivity.class, null);
		assertNotNull(AdActivity.adView);
		assertEquals(HomeActivity.class.getName(), started(launcher));
		assertTrue(launcher.isFinishing());

		// With the banner cleared and the restart extra set, the launcher must rebuild the banner
		// and finish without starting Home.
		AdActivity.adView = null;
		Intent restart = new Intent().putExtra("restart", true);
		AdActivity again = Robolectric.buildActivity(AdActivity.class, restart).setup().get();
		assertNotNull(AdActivity.adView);
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void homeShowsTheRecordsAndHidesResumeWithoutASave() {
		// The records are stored before launch because Home reads them when it is created.
		setting().edit().putInt("maxLevel", 7).putInt("maxRecords", 42).commit();
		HomeActivity home = launch();
		assertEquals("7", ((TextView) home.findViewById(R.id.home_level_text)).getText().toString());
		assertEquals("42", ((TextView) home.findViewById(R.id.home_records_text)).getText().toString());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.h_b_r).getVisibility());

		setting().edit().putBoolean("resumeFlag", true).commit();
		assertEquals(View.VISIBLE, launch().findViewById(R.id.h_b_r).getVisibility());
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		HomeActivity home = launch();
		home.findViewById(R.id.h_b_h).performClick();
		assertEquals(HelpActivity.class.getName(), started(home));
		home.findViewById(R.id.more).performClick();
		assertEquals(More.class.getName(), started(home));
		home.findViewById(R.id.more_app).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertNotNull(store.getData());
		assertFalse(home.isFinishing());
		home.findViewById(R.id.h_b_ng).performClick();
		assertTrue(home.isFinishing());
		assertEquals(GameActivity.class.getName(), started(home));
	}

	@Test
	public void theRatingDialogShowsOnTheFifthLaunchOnly() {
		// Six Home screens are built in one test, so any launch count Home keeps carries across
		// them; the dialog must show on the fifth launch and on no other.
		for (int launch = 1; launch <= 6; launch++) {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("launch " + launch, launch == 5, dialog != null && dialog.isShowing());
			if (launch == 5) {
				click(dialog, DialogInterface.BUTTON_POSITIVE);
				Intent rate = shadowOf(home).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, rate.getAction());
				assertEquals(home.getString(R.string.dearuser_appurl), rate.getDataString());
			}
			// Reset so that a dialog from one launch is not taken for the next launch's.
			ShadowAlertDialog.reset();
		}
	}

	@Test
	public void optionsKeepTheSwitchesAndReturnHome() {
		HomeActivity home = launch();
		assertNotNull(field(SoundManager.INSTANCE, "homeBackMusicPlayer"));
		home.findViewById(R.id.h_b_o).performClick();
		assertTrue(home.isFinishing());
		OptionsActivity options = next(home, OptionsActivity.class);
		CheckBox music = options.findViewById(R.id.music_switch);
		CheckBox sound = options.findViewById(R.id.sound_switch);
		assertTrue(music.isChecked());
		// The click fires the shared listener, which writes both switches; the sound check uses a
		// default of false, so true proves that value was written even though only music changed.
		music.performClick();
		assertFalse(setting().getBoolean("musicSwitch", true));
		assertTrue(setting().getBoolean("soundSwitch", false));
		assertFalse(Constants.setting.musicSwitch);

		options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(options.isFinishing());
		next(options, HomeActivity.class);
		// With music off, returning to Home must not create its music player.
		assertNull("no home music", field(SoundManager.INSTANCE, "homeBackMusicPlayer"));
		// A new options screen reads the stored values, so they outlive the first screen.
		OptionsActivity again = Robolectric.buildActivity(OptionsActivity.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.music_switch)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.sound_switch)).isChecked());
	}

	@Test
	public void helpStepsThroughFivePages() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		View left = help.findViewById(R.id.help_left_btn);
		View right = help.findViewById(R.id.help_right_btn);
		View page = (View) left.getParent();
		View tip = ((android.view.ViewGroup) help.findViewById(R.id.tip_layout)).getChildAt(0);
		assertEquals(View.GONE, left.getVisibility());
		int[] backgrounds = { R.drawable.help01, R.drawable.help02, R.drawable.help03, R.drawable.help04, R.drawable.help05 };
		int[] tips = { 0, 0, R.string.help_tip_5, R.string.help_tip_6, R.string.help_tip_7 };
		for (int index = 1; index < 5; index++) {
			right.performClick();
			assertEquals(backgrounds[index], shadowOf(page.getBackground()).getCreatedFromResId());
			// The tip view keeps its text in a private field str, which is read by reflection.
			assertEquals(tips[index] == 0 ? "" : help.getString(tips[index]), field(tip, "str"));
			assertEquals(View.VISIBLE, left.getVisibility());
		}
		assertEquals(View.GONE, right.getVisibility());
		for (int index = 3; index >= 0; index--) {
			left.performClick();
			assertEquals(backgrounds[index], shadowOf(page.getBackground()).getCreatedFromResId());
		}
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
	}

	@Test
	public void moreLoadsItsPageAndHidesTheProgressAtTheEnd() {
		More more = Robolectric.buildActivity(More.class).setup().get();
		WebView web = more.findViewById(R.id.More_webView);
		assertEquals("http://games-list.example/more/MoreGame/MoreGame.html", shadowOf(web).getLastLoadedUrl());
		View progress = more.findViewById(R.id.More_pb);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());
	}
}
