/*
 * Serializable carrier of one player's run between screens: level, score, health, lives, weapon
 * type, gun upgrade levels and record, with starting defaults.
 */
package com.elvavel.zombieville.game;

import java.io.Serializable;

//主要用来传数据
public class GameData implements Serializable{
	public int level = 1;
	public int score = 0;
	public int hp = 0;
	public int shakeType = Constants.SHAKE_TYPE_STICK;
	public int lifeNum = 2;
	public int gun1Level = 2;
	public int gun2Level = 1;
	public int gun3Level = 1;
	public int gun4Level = 1;
	public int currentRecords;
	public int isTipWeapon = 0;
	
}
