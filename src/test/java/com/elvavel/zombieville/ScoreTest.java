package com.elvavel.zombieville;

import static com.elvavel.zombieville.GameHost.click;
import static com.elvavel.zombieville.GameHost.field;
import static com.elvavel.zombieville.GameHost.launchAndClick;
import static com.elvavel.zombieville.GameHost.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.elvavel.zombieville.game.GameData;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The 480x320 landscape mdpi qualifiers match the screen size the game code assumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class ScoreTest {
	/**
	 * submitQuestion sets this field, so every test that uses it must call submitQuestion first.
	 */
	private GameActivity game;

	@Rule
	public final GameHost host = new GameHost();

	/** Leaves a level with a score of 40: the game asks whether to submit it. */
	private AlertDialog submitQuestion() {
		game = GameHost.newGame();
		((GameData) field(game, "gameData")).score = 40;
		// Back opens the exit dialog; confirming it brings up the submit question as the latest
		// dialog.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static int kept(int mode) {
		return ScoreloopManagerSingleton.get().getScores(mode).size();
	}

	@Test
	public void yesSubmitsTheScoreThenTheLevelThenShowsTheResultAtHome() {
		click(submitQuestion(), DialogInterface.BUTTON_POSITIVE);
		// The score goes to mode 0, and level 1 goes to mode 1 as the result 1.0.
		assertEquals(40.0, ScoreloopManagerSingleton.get().getScores(0).get(0).getResult(), 0);
		assertEquals(1.0, ScoreloopManagerSingleton.get().getScores(1).get(0).getResult(), 0);
		assertTrue(game.isFinishing());
		// The result overlay must start before Home; the two intents are read in the order they
		// were started.
		Intent result = shadowOf(game).getNextStartedActivity();
		Intent home = shadowOf(game).getNextStartedActivity();
		assertEquals(ShowResultOverlayActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void noGoesHome() {
		// The neutral button is No: the game finishes and goes Home, and no score is kept.
		click(submitQuestion(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(game.isFinishing());
		next(game, HomeActivity.class);
		assertEquals(0, kept(0));
	}

	@Test
	public void aFailureShowsTheErrorWhoseOkSubmitsAgain() {
		AlertDialog question = submitQuestion();
		// This time the service fails: instead of its own answer, status 4 comes back.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
		click(question, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, kept(0));
		game.onScoreSubmit(4, new Exception("no network"));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Score submit error!", shadowOf(error).getTitle().toString());
		// The observer is restored so that the resubmission triggered from the error dialog
		// completes normally.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(game);
		click(error, DialogInterface.BUTTON_NEUTRAL);
		// OK on the error dialog submits the score again, so mode 0 now holds two entries.
		assertEquals(2, kept(0));
	}

	@Test
	public void backDuringASubmissionDropsIt() {
		AlertDialog question = submitQuestion();
		// The click is posted to the main looper. Running only that task starts the submission
		// without letting anything queued after it run.
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask(); // Yes: the score is on its way
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Draining the queue after Back shows that the dropped submission neither submits the
		// level nor starts another activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, kept(0));
		assertEquals("the level is not submitted", 0, kept(1));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void highScoreOpensTheLevelBoard() {
		HomeActivity home = launchAndClick(R.id.high_score);
		Intent board = shadowOf(home).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), board.getComponent().getClassName());
		// The mode extra is 1, so the board opens on levels rather than scores.
		assertEquals(1, board.getIntExtra("mode", 0));
	}
}
