package com.elvavel.zombieville.sprite;

import com.elvavel.zombieville.game.Constants;

/**
 * An owned weapon: type 0 handgun, 1 machine gun, 2 rifle, 3 heavy weapon, 4 bomb. Weapons are
 * equal by type, so WeaponFactory finds the owned one of a type with indexOf.
 */
public class Weapon {
	private int weaponType;
	private int gunLevel;
	private int bulletNum;
	public int dc;

	public Weapon(int weaponType, int gunLevel) {
		this.weaponType = weaponType;
		this.gunLevel = gunLevel;
		this.bulletNum = Constants.BULLETS[weaponType];
		int[] dcs = null;
		if (weaponType == 0) {
			dcs = Constants.gun1Dc;
		} else if (weaponType == 1) {
			dcs = Constants.gun2Dc;
		} else if (weaponType == 2) {
			dcs = Constants.gun3Dc;
		} else if (weaponType == 3) {
			dcs = Constants.gun4Dc;
		}
		// The shop sells levels past the table, which keep its last damage.
		if (dcs != null) {
			dc = dcs[Math.min(gunLevel, dcs.length) - 1];
		}
	}

	public int getWeaponType() {
		return weaponType;
	}

	public int getGunLevel() {
		return gunLevel;
	}

	public int getBulletNum() {
		return bulletNum;
	}

	public void setBulletNum(int bulletNum) {
		this.bulletNum = bulletNum;
	}

	public void addBullet(int num) {
		bulletNum += num;
	}

	public int getBulletResource() {
		int[] row = Constants.BULLET_TYPE[weaponType];
		return row[Math.min(gunLevel, row.length) - 1];
	}

	/**
	 * Uses one bullet. The bullet (a shell, or a bomb for type 4) starts at x, y.
	 */
	public Bullet fire(int y, int x, int direction) {
		bulletNum--;
		return new Bullet(weaponType, y, x, direction);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Weapon && ((Weapon) o).weaponType == weaponType;
	}

	@Override
	public int hashCode() {
		return weaponType;
	}
}
