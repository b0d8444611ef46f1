/*
 * Plays levels through GameActivity. A fake surface from GameHost lets the game thread draw frames
 * whose texts can be read. waitFor runs main-thread messages against wall-clock time, so each test
 * waits on game state such as role hp, the zombie list, HUD text or the next started intent.
 * Private state (myRole, zombieList, houses, gameData, handler) is reached by reflection, and
 * fields such as role.centerX or Constants.random are sometimes set directly to force a case.
 * Saved games are written to the "setting" preferences and resumed from Home.
 */
package com.elvavel.zombieville;

import static com.elvavel.zombieville.GameHost.click;
import static com.elvavel.zombieville.GameHost.field;
import static com.elvavel.zombieville.GameHost.launch;
import static com.elvavel.zombieville.GameHost.launchAndClick;
import static com.elvavel.zombieville.GameHost.newGame;
import static com.elvavel.zombieville.GameHost.next;
import static com.elvavel.zombieville.GameHost.played;
import static com.elvavel.zombieville.GameHost.press;
import static com.elvavel.zombieville.GameHost.setting;
import static com.elvavel.zombieville.GameHost.surface;
import static com.elvavel.zombieville.GameHost.text;
import static com.elvavel.zombieville.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.MyFrameRole;

import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * NATIVE mode makes Canvas and Paint really draw and measure, so the frames hold real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelTest {

	@Rule
	public final GameHost host = new GameHost();

	/** A saved game, resumed from Home. */
	private GameActivity resumeGame(int level, int score, int lives, String weaponJson) {
		// Stores a full saved game with hp at maximum, then clicks Home's resume button;
		// weaponJson lists each weapon's type, bullets and level.
		setting().edit().putBoolean("resumeFlag", true).putInt("level", level).putInt("score", score)
				.putInt("hp", Constants.hpMax).putInt("currentLifeNum", lives)
				.putString("weaponJson", weaponJson).commit();
		return next(launchAndClick(R.id.h_b_r), GameActivity.class);
	}

	private GameHost.Screen play(GameActivity game) {
		// Creating the surface starts the drawing; the wait lasts until the state turns to
		// GAME_STATE_LASTING, six seconds at most.
		GameHost.Screen screen = surface((GameSurfaceView) game.findViewById(R.id.game_view));
		waitFor("the run-in", () -> Constants.CURRENT_GAME_STATE == Constants.GAME_STATE_LASTING, 6000);
		return screen;
	}

	/** The game data handed to the activity of the given type that from started last. */
	private static GameData started(android.app.Activity from, Class<?> type) {
		// Consumes the next queued intent; the game data travels in it as the serializable extra
		// gameData.
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (GameData) intent.getSerializableExtra("gameData");
	}

	@Test
	public void newGameShowsBannerAndRunsIn() {
		GameActivity game = newGame();
		MyFrameRole role = field(game, "myRole");
		// The surface is created here rather than through play(), so the start banner can be
		// caught while the run-in is still going.
		GameHost.Screen screen = surface((GameSurfaceView) game.findViewById(R.id.game_view));
		waitFor("the start banner", () -> screen.texts().contains("LEVEL    1    START"), 3000);
		waitFor("the run-in", () -> Constants.CURRENT_GAME_STATE == Constants.GAME_STATE_LASTING, 6000);
		assertTrue(role.centerX >= Constants.CENTER_X);
		assertEquals(Constants.hpMax, role.hp);
	}

	@Test
	public void zombieRisesBitesPausesAndDiesToFire() throws Exception {
		GameActivity game = newGame();
		play(game);
		MyFrameRole role = field(game, "myRole");
		List<FrameZombie> zombies = field(ZombieFactory.getInstance(), "zombieList");
		waitFor("a zombie", () -> !zombies.isEmpty(), 8000);
		waitFor("a bite", () -> role.hp < Constants.hpMax, 10000);

		// Once paused, the role's hp must stay the same for 400 ms, and after resuming it must
		// drop below the paused value within three seconds.
		game.findViewById(R.id.pause).performClick();
		int hp = role.hp;
		Thread.sleep(400);
		assertEquals("paused zombies bite no more", hp, role.hp);
		game.findViewById(R.id.game_resume).performClick();
		waitFor("the bites going on", () -> role.hp < hp, 3000);

		// The zombie came from the left: turn to it, then shoot twice.
		press(game, R.id.left_btn, MotionEvent.ACTION_DOWN);
		press(game, R.id.left_btn, MotionEvent.ACTION_UP);
		for (int shot = 0; shot < 2; shot++) {
			Thread.sleep(300);
			press(game, R.id.fire_btn, MotionEvent.ACTION_DOWN);
			press(game, R.id.fire_btn, MotionEvent.ACTION_UP);
		}
		// The kill adds 10 to the score and one to currentRecords; two shots leave 98, so a new
		// game's handgun starts with 100 bullets.
		waitFor("the kill", () -> "10".equals(text(game, R.id.game_score)), 5000);
		assertEquals("98", text(game, R.id.bulletNum));
		assertEquals(1, ((GameData) field(game, "gameData")).currentRecords);
	}

	@Test
	public void theLevelRunsOnWithoutItsZombieFactory() throws Exception {
		GameActivity game = newGame();
		play(game);
		Thread loop = field(game.findViewById(R.id.game_view), "gt");
		ZombieFactory.destroy();
		Thread.sleep(300);
		assertTrue(loop.isAlive());
		assertFalse(game.isFinishing());
	}

	@Test
	public void aBombExplodesAndKillsTheZombieNearIt() {
		// The bomb, saved last, becomes the weapon in hand, so one fire throws it and the HUD
		// count drops to 0.
		GameActivity game = resumeGame(1, 0, 2,
				"[{\"weaponType\":0,\"bulletNum\":60,\"weaponLevel\":1},{\"weaponType\":4,\"bulletNum\":1,\"weaponLevel\":1}]");
		play(game);
		MyFrameRole role = field(game, "myRole");
		List<FrameZombie> zombies = field(ZombieFactory.getInstance(), "zombieList");
		waitFor("a zombie", () -> !zombies.isEmpty(), 8000);
		// The first zombie is held on to, because the list may change during the waits; its hp
		// reads -1 once the blast kills it.
		FrameZombie zombie = zombies.get(0);
		waitFor("a bite", () -> role.hp < Constants.hpMax, 10000);
		press(game, R.id.left_btn, MotionEvent.ACTION_DOWN);
		press(game, R.id.left_btn, MotionEvent.ACTION_UP);
		press(game, R.id.fire_btn, MotionEvent.ACTION_DOWN);
		press(game, R.id.fire_btn, MotionEvent.ACTION_UP);
		waitFor("the throw", () -> "0".equals(text(game, R.id.bulletNum)), 2000);
		waitFor("the explosion", () -> zombie.hp == -1, 5000);
		waitFor("the kill", () -> "10".equals(text(game, R.id.game_score)), 5000);
		assertTrue(played(R.raw.bomb_explosion));
	}

	@Test
	public void weaponButtonCyclesOwnedWeapons() {
		// With a handgun and a level 2 machine gun saved, the machine gun (listed last) is
		// current; each w_c click switches to the other weapon, and the HUD shows that weapon's
		// bullets.
		GameActivity game = resumeGame(2, 0, 2,
				"[{\"weaponType\":0,\"bulletNum\":60,\"weaponLevel\":1},{\"weaponType\":1,\"bulletNum\":80,\"weaponLevel\":2}]");
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		game.findViewById(R.id.w_c).performClick();
		assertEquals(0, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals("60", text(game, R.id.bulletNum));
		game.findViewById(R.id.w_c).performClick();
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals("80", text(game, R.id.bulletNum));
	}

	@Test
	public void levelClearShowsBannerAdAndOpensShop() {
		GameActivity game = newGame();
		GameHost.Screen screen = play(game);
		MyFrameRole role = field(game, "myRole");
		// Holding right with the role placed a quarter screen plus 20 short of GAME_WIDTH reaches
		// the clear without walking the whole level.
		press(game, R.id.right_btn, MotionEvent.ACTION_DOWN);
		role.centerX = Constants.GAME_WIDTH - Constants.SCREEN_WIDTH / 4 - 20;
		waitFor("the clear banner", () -> screen.texts().contains("LEVEL   CLEAR"), 3000);
		waitFor("the shop", () -> shadowOf(game).peekNextStartedActivity() != null, 8000);
		// The banner is padded to be horizontally centred and to sit lower than a 50 px banner
		// centred vertically would: on a 320 screen, top padding above 135.
		View adLayout = game.ad_layout;
		assertEquals((Constants.SCREEN_WIDTH - AdActivity.adView.getWidth()) / 2, adLayout.getPaddingLeft());
		assertTrue(adLayout.getPaddingTop() > (Constants.SCREEN_HEIGHT - 50) / 2);
		assertTrue(played(R.raw.next_level));
		GameData data = started(game, WeaponActivity.class);
		assertEquals(1, data.level);
		assertTrue(game.isFinishing());
	}

	/**
	 * Resumes level 3 with the given lives and score, deals one hit point more than full so the
	 * role dies, and waits for either a started screen or a dialog.
	 */
	private GameActivity dieWith(int lives, int score) {
		GameActivity game = resumeGame(3, score, lives, "[{\"weaponType\":0,\"bulletNum\":60,\"weaponLevel\":1}]");
		play(game);
		MyFrameRole role = field(game, "myRole");
		role.beBite(Constants.hpMax + 1);
		waitFor("the end of the level", () -> shadowOf(game).peekNextStartedActivity() != null
				|| ShadowDialog.getLatestDialog() != null, 8000);
		return game;
	}

	@Test
	public void deathWithSpareLifeOpensShopOnSameLevel() {
		// With two lives, score 50 and saved level 3, the shop gets level 2 (it raises it again),
		// one life left and full hp.
		GameData data = started(dieWith(2, 50), WeaponActivity.class);
		assertEquals("the shop raises it again", 2, data.level);
		assertEquals(1, data.lifeNum);
		assertEquals(Constants.hpMax, data.hp);
	}

	@Test
	public void deathWithoutLifeAndScoreGoesHome() {
		// With no life and score 0 there is nothing to submit, so Home starts with no dialog; with
		// score 40, the submit dialog shows instead.
		started(dieWith(0, 0), HomeActivity.class);
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void deathWithoutLifeAsksToSubmitTheScore() {
		dieWith(0, 40);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void policeHousePaysBulletsAndExtraZombiesThenLeavingClosesTheDoor() throws Exception {
		Constants.random = new Random(0); // the first house of level 7 is the police station
		GameActivity game = resumeGame(7, 0, 2, "[{\"weaponType\":0,\"bulletNum\":60,\"weaponLevel\":1}]");
		play(game);
		MyFrameRole role = field(game, "myRole");
		House police = ((House[]) field(RoadFactory.getInstance(), "houses"))[0];
		assertEquals(House.HOUSE_POLICE, police.getType());
		press(game, R.id.right_btn, MotionEvent.ACTION_DOWN);
		waitFor("the door", () -> role.centerX >= police.centerX - 10, 5000);
		press(game, R.id.right_btn, MotionEvent.ACTION_UP);
		List<FrameZombie> zombies = field(ZombieFactory.getInstance(), "zombieList");
		waitFor("a zombie", () -> !zombies.isEmpty(), 8000);
		// The touch lands 5 to the right of the house centre and 40 above the ground line, moved
		// from world x to screen x: a centre of 600 with screen_left_x 360 gives 245.
		int doorX = police.centerX + 5 - Constants.screen_left_x;
		long knocked = System.currentTimeMillis();
		GameHost.touch(game, doorX, Constants.GRAND_Y - 40, MotionEvent.ACTION_DOWN);
		GameHost.touch(game, doorX, Constants.GRAND_Y - 40, MotionEvent.ACTION_UP);
		waitFor("the role inside", () -> role.inHouse, 2000);
		int before = zombies.size();
		// Inside, the handgun rises from 60 to 90 no sooner than two seconds after the knock, and
		// at least four more zombies appear within two seconds.
		waitFor("the reward", () -> "90".equals(text(game, R.id.bulletNum)), 4000);
		assertTrue("paid two seconds after the knock", System.currentTimeMillis() - knocked >= 2000);
		waitFor("the police", () -> zombies.size() >= before + 4, 2000);

		// A touch up at any point leaves the house; doorFlag is false at once and must turn true
		// within two seconds.
		GameHost.touch(game, 240, 100, MotionEvent.ACTION_UP);
		assertFalse(role.inHouse);
		assertFalse("open while the role comes out", (Boolean) field(police, "doorFlag"));
		waitFor("the door closing", () -> (Boolean) field(police, "doorFlag"), 2000);
	}

	@Test
	public void backAsksToExitAndCancelResumes() {
		GameActivity game = newGame();
		play(game);
		GameSurfaceView view = (GameSurfaceView) game.findViewById(R.id.game_view);
		// Back is consumed and pauses the view; the negative button resumes the game, while the
		// positive one finishes it and starts Home.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(view.pauseFlag);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(view.pauseFlag);
		assertFalse(game.isFinishing());

		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		next(game, HomeActivity.class);
	}

	@Test
	public void leavingSavesTheGameAndHomeResumesIt() {
		// Pausing the activity saves the game, with resumeFlag set, score 120 and the added
		// machine gun.
		ActivityController<?> controller = GameHost.controller(newGame());
		GameData data = field(controller.get(), "gameData");
		data.score = 120;
		WeaponFactory.getInstance().addWeapon(1, 1);
		controller.pause();
		assertTrue(setting().getBoolean("resumeFlag", false));

		// With the factory destroyed, the resumed weapons can only come from the save: two of
		// them, with the machine gun current.
		WeaponFactory.destroy();
		GameData resumed = started(launchAndClick(R.id.h_b_r), GameActivity.class);
		assertEquals(1, resumed.level);
		assertEquals(120, resumed.score);
		assertEquals(2, resumed.lifeNum);
		assertEquals(2, WeaponFactory.getInstance().weaponList.size());
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
	}

	@Test
	public void corruptWeaponsFallBackOnResume() {
		// A weaponJson that is not JSON resumes with only the level 1 handgun (gun1Level 1,
		// gun2Level 0).
		setting().edit().putBoolean("resumeFlag", true).putString("weaponJson", "not json").commit();
		GameData resumed = started(launchAndClick(R.id.h_b_r), GameActivity.class);
		assertEquals(1, resumed.gun1Level);
		assertEquals(0, resumed.gun2Level);
		assertEquals(1, WeaponFactory.getInstance().weaponList.size());
	}

	@Test
	public void recordsAreKeptWhenTheLevelEndsAndShownOnHome() {
		ActivityController<?> controller = GameHost.controller(newGame());
		Handler handler = field(controller.get(), "handler");
		for (int kill = 0; kill < 3; kill++) {
			// Three messages with arg2 1 and one with arg2 0 leave maxRecords at 3, so arg2 is
			// what counts as records and arg1 is the score.
			handler.sendMessage(handler.obtainMessage(Constants.MSG_ADD_SCORE, 10, 1));
		}
		handler.sendMessage(handler.obtainMessage(Constants.MSG_ADD_SCORE, 20, 0));
		// The messages run only when the main looper is idled; destroying the activity afterwards
		// stores the records and level that Home then shows.
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
		assertEquals(3, setting().getInt("maxRecords", 0));
		assertEquals(1, setting().getInt("maxLevel", 0));
		HomeActivity home = launch();
		assertEquals("1", ((TextView) home.findViewById(R.id.home_level_text)).getText().toString());
		assertEquals("3", ((TextView) home.findViewById(R.id.home_records_text)).getText().toString());
	}

	@Test
	public void crashIsReportedAndHomeOpens() {
		GameActivity game = newGame();
		// Calling the handler the game installed must finish the game, start Home and log the
		// throwable under the Crittercism tag.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));
		assertTrue(game.isFinishing());
		next(game, HomeActivity.class);
		assertTrue(ShadowLog.getLogsForTag("Crittercism").stream()
				.anyMatch(log -> log.throwable != null && "boom".equals(log.throwable.getMessage())));
	}
}
