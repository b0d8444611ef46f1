/*
 * Plays the shop between levels through its GameView, touching icons where they are drawn and
 * reading back what is drawn. openShop sets the score and cold weapon, sends the level-clear
 * message to a fresh game, follows it into the shop and waits for the first captured frame. buy
 * converts a world x to a screen x using the shared static scroll offset, then waits out the
 * highlight so the next touch is taken. Tests that reach the second bar move the role so that the
 * view scrolls on its own. The assertions then check the score taken, the weapons held, health,
 * lives, the weapon tip, the control-sequence bonus, the walk to the next level and the save on
 * exit.
 */
package com.elvavel.zombieville;

import static com.elvavel.zombieville.GameHost.click;
import static com.elvavel.zombieville.GameHost.field;
import static com.elvavel.zombieville.GameHost.next;
import static com.elvavel.zombieville.GameHost.played;
import static com.elvavel.zombieville.GameHost.press;
import static com.elvavel.zombieville.GameHost.setting;
import static com.elvavel.zombieville.GameHost.surface;
import static com.elvavel.zombieville.GameHost.text;
import static com.elvavel.zombieville.GameHost.touch;
import static com.elvavel.zombieville.GameHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameView;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The shop between levels, touched where its icons are drawn: the first row starts 45 px into the
 * bar at a third of the screen, 50 px under its top; a second bar follows off the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	// World x of the middle of each icon, and the y of the icon row.
	private static final int GUN1 = 230, GUN2 = 300, BOMB = 353, COLD = 406, GUN3 = 580, GUN4 = 650, HP = 725, LIFE = 795;
	/**
	 * This y is in screen coordinates and does not change with scrolling; only x is in world
	 * coordinates.
	 */
	private static final int ROW = 220;

	/**
	 * The four fields below are filled by openShop and are valid only after it runs.
	 */
	private WeaponActivity shop;
	private GameData data;
	private GameHost.Screen screen;
	private MyFrameRole role;

	@Rule
	public final GameHost host = new GameHost();

	/** Clears level 1 with the given score: the level hands its game data on to the shop. */
	private void openShop(int score) {
		// A cold weapon of 0 means none has been bought yet.
		openShop(score, 0);
	}

	/** The same, with the cold weapons bought up to the given one. */
	private void openShop(int score, int shakeType) {
		GameActivity game = GameHost.newGame();
		((GameData) field(game, "gameData")).score = score;
		((GameData) field(game, "gameData")).shakeType = shakeType;
		Handler handler = field(game, "handler");
		// The message is handled only once the main looper is idled, which is what starts the shop
		// activity.
		handler.sendMessage(handler.obtainMessage(Constants.MSG_NEXT_LEVEL));
		shadowOf(Looper.getMainLooper()).idle();
		shop = next(game, WeaponActivity.class);
		data = field(shop, "gameData");
		role = field(shop, "myRole");
		// Wraps the view so that each frame it draws, and the text in that frame, can be read
		// back.
		screen = surface((GameView) shop.findViewById(R.id.weapon_view));
		waitFor("the first frame", () -> screen.lastFrame != null, 3000);
	}

	/** A finger on the icon at world x: the screen has scrolled by screen_left_x. */
	private void buy(int worldX) {
		// Screen x is world x minus the scroll. At a scroll of 0, GUN1 is touched at x = 230.
		touch(shop, worldX - Constants.screen_left_x, ROW, MotionEvent.ACTION_DOWN);
		touch(shop, worldX - Constants.screen_left_x, ROW, MotionEvent.ACTION_UP);
		// the bought icon is lit for five frames, and takes no touch meanwhile
		waitFor("the highlight", () -> (Integer) field(field(shop, "weaponCounter"), "changePicCount") == 0, 2000);
	}

	/** Walks the screen on to the second bar. */
	private void scrollToSecondBar() {
		// The view scrolls until the role sits at CENTER_X on screen, which puts the scroll at 600
		// - CENTER_X.
		role.centerX = 600;
		waitFor("the scroll", () -> Constants.screen_left_x == 600 - Constants.CENTER_X, 2000);
	}


	@Test
	public void buyingAGunTakesItsPriceAndShowsTheNextOne() {
		openShop(1000);
		buy(GUN1);
		// The handgun upgrade costs 200: 1000 becomes 800, and the on-screen score text shows the
		// same value.
		assertEquals(800, data.score);
		assertEquals("800", text(shop, R.id.game_score));
		Weapon handgun = WeaponFactory.getInstance().getCurrentWeapon();
		assertEquals(0, handgun.getWeaponType());
		assertEquals(2, handgun.getGunLevel());
		// The upgrade replaces the handgun in place, so the list still holds only one weapon.
		assertEquals(1, WeaponFactory.getInstance().weaponList.size());
		// After the upgrade, the icon shows the price of the next level, index 2.
		waitFor("the next price", () -> screen.texts().contains("$" + Constants.GUN_PRICES[0][2]), 2000);

		buy(GUN2);
		// The machine gun costs 400 and is added as a second entry, which becomes the current
		// weapon.
		assertEquals(400, data.score);
		assertEquals(1, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		assertEquals(2, WeaponFactory.getInstance().weaponList.size());
	}

	@Test
	public void aShortScoreBuysNothing() {
		openShop(150);
		// 150 is below the 400 the machine gun costs: the fail sound plays and the score and
		// weapons stay as they were.
		buy(GUN2);
		assertTrue(played(R.raw.buy_fail));
		assertFalse(played(R.raw.buy));
		assertEquals(150, data.score);
		assertEquals(1, WeaponFactory.getInstance().weaponList.size());
	}

	@Test
	public void bombsColdWeaponsAndTheGun4Refill() {
		openShop(5000);
		buy(BOMB);
		assertEquals(4, WeaponFactory.getInstance().getCurrentWeapon().getWeaponType());
		buy(BOMB);
		// Two bombs cost 200 in all and stack into one entry holding 2.
		assertEquals(2, WeaponFactory.getInstance().getCurrentWeapon().getBulletNum());
		assertEquals(4800, data.score);

		buy(COLD);
		assertEquals(Constants.SHAKE_TYPE_HAMMER, data.shakeType);
		buy(COLD);
		// The cold slot sells the hammer and then the sword, for 400 and 600: 4800 becomes 3800.
		assertEquals(Constants.SHAKE_TYPE_SWORD, data.shakeType);
		assertEquals(4800 - 400 - 600, data.score);
		buy(COLD);
		// Once the sword is owned, the cold slot sells the gun 4 refill, and with no gun 4 that
		// buy does nothing.
		assertEquals("no refill without a gun 4", 3800, data.score);

		scrollToSecondBar();
		buy(GUN4);
		// Gun 4 costs 600: 3800 becomes 3200.
		assertEquals(3200, data.score);
		Weapon gun4 = WeaponFactory.getInstance().getCurrentWeapon();
		assertEquals(3, gun4.getWeaponType());
		role.centerX = Constants.CENTER_X;
		waitFor("the way back", () -> Constants.screen_left_x == 0, 2000);
		buy(COLD);
		assertEquals(2200, data.score);
		// Back at a scroll of 0, the cold slot sells a refill for 1000 that adds 20 bullets to gun
		// 4.
		assertEquals(Constants.BULLETS[3] + 20, gun4.getBulletNum());
	}

	@Test
	public void aGun4BoughtAfterTheSwordShowsItsRefillWhereItIsTouched() {
		// The shop opens with the sword already owned and exactly enough score for gun 4 (600) and
		// one refill (1000).
		openShop(1600, Constants.SHAKE_TYPE_SWORD);
		scrollToSecondBar();
		buy(GUN4);
		role.centerX = Constants.CENTER_X;
		waitFor("the way back", () -> Constants.screen_left_x == 0, 2000);
		Bitmap refill = ResourceManager.getDrawableWithOutCache(R.drawable.gun4_bullent).getBitmap();
		// Reads a pixel near the top of the refill image, above its label, to compare with the
		// frame.
		int color = refill.getPixel(refill.getWidth() / 2, 4); // above its label
		// With the scroll at 0, world x equals screen x, so the slot's pixel can be read at COLD
		// directly.
		waitFor("the refill in its slot", () -> screen.lastFrame.bitmap.getPixel(COLD, ROW - 16) == color, 2000);
		buy(COLD);
		assertEquals(0, data.score);
	}

	@Test
	public void healthAndLives() {
		openShop(4000);
		role.hp = 10;
		scrollToSecondBar();
		buy(HP);
		// Health is filled to the maximum in both the role and the game data for 200.
		assertEquals(Constants.hpMax, role.hp);
		assertEquals(Constants.hpMax, data.hp);
		assertEquals(3800, data.score);
		// Once bought, health is shown at a higher price, $220.
		waitFor("the dearer health", () -> screen.texts().contains("$220"), 2000);
		buy(LIFE);
		// A life costs 3000: 3800 becomes 800 and the lives rise to 3.
		assertEquals(800, data.score);
		assertEquals(3, data.lifeNum);
		assertEquals(" X 3", text(shop, R.id.life_num));
		buy(LIFE);
		// A second life buy leaves the lives at 3.
		assertEquals(3, data.lifeNum);
	}

	@Test
	public void theWeaponTipShowsWithASecondWeaponUntilTheFirstChange() {
		openShop(1000);
		buy(GUN2);
		// Owning a second weapon shows the tip in place of the score icon.
		assertEquals(View.VISIBLE, shop.findViewById(R.id.weapon_tip).getVisibility());
		assertEquals(View.GONE, shop.findViewById(R.id.score_icon).getVisibility());
		shop.findViewById(R.id.w_c).performClick();
		// The first weapon change hides the tip for good and records the value 2 in isTipWeapon.
		assertEquals(View.GONE, shop.findViewById(R.id.weapon_tip).getVisibility());
		assertEquals(View.VISIBLE, shop.findViewById(R.id.score_icon).getVisibility());
		assertEquals(2, data.isTipWeapon);
	}

	@Test
	public void theControlSequenceGivesThreeThousandOncePerSequence() {
		openShop(0);
		int[] sequence = { R.id.left_btn, R.id.right_btn, R.id.stick_btn, R.id.fire_btn };
		for (int round = 0; round < 3; round++) {
			for (int id : sequence) {
				// Each button is pressed and released in order: left, right, stick, fire.
				press(shop, id, MotionEvent.ACTION_DOWN);
				press(shop, id, MotionEvent.ACTION_UP);
			}
		}
		// Three runs through the sequence give 3000 once, not 3000 per run.
		assertEquals(3000, data.score);
		assertEquals("3000", text(shop, R.id.game_score));
		for (int round = 0; round < 3; round++) {
			for (int id : sequence) {
				press(shop, id, MotionEvent.ACTION_DOWN);
				press(shop, id, MotionEvent.ACTION_UP);
			}
		}
		// Repeating the three runs adds nothing more.
		assertEquals(3000, data.score);
	}

	@Test
	public void walkingRightPastTheShopOpensTheNextLevel() {
		openShop(0);
		// Right is held while the role is moved past the shop, which starts the next level within
		// five seconds.
		press(shop, R.id.right_btn, MotionEvent.ACTION_DOWN);
		role.centerX = 900;
		waitFor("the next level", () -> shadowOf(shop).peekNextStartedActivity() != null, 5000);
		GameActivity level = next(shop, GameActivity.class);
		// The next level carries the game data forward as level 2.
		assertEquals(2, ((GameData) field(level, "gameData")).level);
	}

	@Test
	public void backAsksToExitAndLeavingSavesTheGame() {
		openShop(700);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// The negative answer keeps the shop open.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(shop.isFinishing());
		shop.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(shop.isFinishing());
		next(shop, HomeActivity.class);
		// Leaving saves a resume flag with the score and level, so the game can resume in the shop
		// after level 1.
		assertTrue(setting().getBoolean("resumeFlag", false));
		assertEquals(700, setting().getInt("score", 0));
		assertEquals(1, setting().getInt("level", 0));
	}
}
