/*
 * Exercises the game's model classes directly under Robolectric, with no activity running. It
 * covers weapon upgrades, weapon stacking and the weapon JSON round trip through the WeaponFactory
 * singleton, road tiles that follow the scroll, the length of the banner animation, and zombie
 * damage rules. Before each test, setUp points the static ResourceManager at the test
 * application's resources and fixes the static screen width, which the road and banner code read.
 */
package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.FontAnimation;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.Road;
import com.elvavel.zombieville.sprite.Weapon;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game rests on, one part at a time. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Rule
	public final GameHost host = new GameHost();

	@Before
	public void setUp() {
		ResourceManager.resources = RuntimeEnvironment.getApplication().getResources();
		// assertCovered measures coverage against this width, so each screen spans left to left +
		// 480.
		Constants.SCREEN_WIDTH = 480;
	}

	@Test
	public void weaponsUpgradeInPlaceStackBombsAndHoldLevelsToTheirTables() {
		WeaponFactory weapons = WeaponFactory.getInstance();
		// The handgun is expected to be at index 0 already, so this machine gun lands at index 1.
		weapons.addWeapon(1, 1);
		weapons.getCurrentWeapon().setBulletNum(30);
		// Upgrading an owned gun keeps the same list entry: 30 left plus half of a fresh level-2
		// load gives 80, which implies a fresh load of 100.
		weapons.addWeapon(1, 2);
		Weapon machineGun = weapons.weaponList.get(1);
		assertEquals("old ammo plus half the new", 80, machineGun.getBulletNum());
		assertEquals(2, machineGun.getGunLevel());
		// The damage tables are indexed by level - 1, so level 2 reads entry 1.
		assertEquals(Constants.gun2Dc[1], machineGun.dc);
		assertEquals(2, weapons.weaponList.size());

		weapons.addWeapon(0, 5);
		assertEquals("past level 3 a gun only gets bullets", 1, weapons.weaponList.get(0).getGunLevel());
		assertEquals(200, weapons.weaponList.get(0).getBulletNum());
		// A level-5 gun reads index 2 of its damage and bullet tables, not index 4.
		Weapon handgun5 = new Weapon(0, 5);
		assertEquals(Constants.gun1Dc[2], handgun5.dc);
		assertEquals(Constants.BULLET_TYPE[0][2], handgun5.getBulletResource());

		weapons.addWeapon(4, 1);
		// A second bomb raises the count on the existing bomb entry instead of adding an entry, so
		// the list stays at three.
		weapons.addWeapon(4, 1);
		assertEquals(3, weapons.weaponList.size());
		assertEquals(2, weapons.getCurrentWeapon().getBulletNum());
		// changeWeapon moves from the last entry, the bomb, back round to the handgun at index 0.
		assertEquals(0, weapons.changeWeapon().getWeaponType());
	}

	@Test
	public void weaponsSurviveTheirJsonAndACorruptOneChangesNothing() {
		WeaponFactory.getInstance().addWeapon(3, 2);
		String json = WeaponFactory.getInstance().getWeaponJson();
		// Destroying the singleton makes the next getInstance build a fresh factory, so only the
		// JSON can restore the gun.
		WeaponFactory.destroy();
		WeaponFactory weapons = WeaponFactory.getInstance();
		// Cleared here so the later assertTrue shows that loading the JSON sets the flag again.
		weapons.existsGun4 = false;
		weapons.jsonToWeapon(json);
		assertEquals(2, weapons.weaponList.size());
		assertEquals(3, weapons.getCurrentWeapon().getWeaponType());
		assertEquals(2, weapons.getCurrentWeapon().getGunLevel());
		assertEquals(Constants.BULLETS[3], weapons.getCurrentWeapon().getBulletNum());
		assertTrue(weapons.existsGun4);
		try {
			// Malformed JSON must throw and leave the two loaded weapons in place.
			weapons.jsonToWeapon("{broken");
			fail();
		} catch (RuntimeException expected) {
			assertEquals(2, weapons.weaponList.size());
		}
	}

	@Test
	public void theRoadCoversTheScreenWhicheverWayItScrolls() {
		RoadFactory.createInstance(new Handler(Looper.getMainLooper()), false);
		RoadFactory roads = RoadFactory.getInstance();
		// The screen moves 40 px at a time from 0 to 3000, and coverage is checked after every
		// step.
		for (int left = 0; left <= 3000; left += 40) {
			roads.clacFrame(left, Constants.MOVE_RIGHT);
			assertCovered(roads, left);
		}
		for (int left = 3000; left >= 0; left -= 40) {
			roads.clacFrame(left, Constants.MOVE_LEFT);
			assertCovered(roads, left);
		}
	}

	private static void assertCovered(RoadFactory factory, int left) {
		// The sort runs on a clone so the factory's own array order is left unchanged.
		Road[] roads = GameHost.field(factory, "roads");
		Road[] sorted = roads.clone();
		Arrays.sort(sorted, Comparator.comparingInt(road -> road.left));
		for (int i = 1; i < sorted.length; i++) {
			// Tiles must touch exactly, with no gap and no overlap: each left equals the previous
			// left plus its width.
			assertEquals("end to end", sorted[i - 1].left + sorted[i - 1].width, sorted[i].left);
		}
		// With three tiles, index 2 is the rightmost. At left = 40, the first tile must start at
		// 40 or less and the third must end at 520 or more.
		assertTrue("screen at " + left, sorted[0].left <= left
				&& sorted[2].left + sorted[2].width >= left + Constants.SCREEN_WIDTH);
	}

	@Test
	public void aBannerShowsForAboutTwoSecondsAndRestartsWithNewText() {
		FontAnimation banner = new FontAnimation(Typeface.DEFAULT, "LEVEL 1 START");
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
		int frames = 0;
		// Each draw call counts as one frame, and drawing stops once the animation reports that it
		// is done.
		while (!banner.isAnimiationDone) {
			banner.draw(canvas, 240, 135);
			frames++;
		}
		assertTrue(frames >= 40 && frames <= 60);
		// New text must clear the done flag so the banner plays again.
		banner.setText("LEVEL CLEAR");
		assertFalse(banner.isAnimiationDone);
	}

	@Test
	public void zombiesAreHurtOnlyWhenHitWithinReachAndNotWhileRising() {
		FrameZombie zombie = new FrameZombie(300, 5, 1, FrameZombie.N_TYPE, 0);
		// A bullet hit while the zombie is still rising leaves its 5 hp untouched.
		zombie.hitByBullet(0, 3, 1);
		assertEquals("rising out of the ground", 5, zombie.hp);
		zombie.changeState(0);
		assertFalse("beyond the stick", zombie.hitByStick(200, 250, 2, 0));
		// A stick hit in reach takes off 2, the third argument: 5 becomes 3.
		assertTrue(zombie.hitByStick(200, 320, 2, 0));
		assertEquals(3, zombie.hp);
		assertFalse("still flying back", zombie.hitByStick(200, 320, 2, 0));
		assertEquals(3, zombie.hp);
		zombie.changeState(0);
		// A damage of 3 brings hp from 3 to 0, and the zombie stays alive. Only the next hit,
		// which takes hp below zero, kills it.
		zombie.hitByBullet(0, 3, 1);
		assertEquals("at 0 it lives", FrameZombie.ZOMBILE_STATE_BEFIRE, zombie.getCurrentState());
		zombie.hitByBullet(0, 3, 1);
		assertEquals(FrameZombie.ZOMBILE_STATE_DEAD, zombie.getCurrentState());
	}
}
