/*
 * Keeps the player's weapons, the bullets in flight and at most one reward animation. It is a
 * singleton that starts with a single weapon of type 0 at level 1. currentWeapon is an index into
 * weaponList, so every method that adds, replaces or reloads the list moves it too. getWeaponJson
 * and jsonToWeapon turn the list into and back from a JSON array of weaponType, bulletNum and
 * weaponLevel. Any JSON error is logged and rethrown as a RuntimeException. addBullet, clacFrame
 * and draw share the instance lock, so bullets added during a frame never change the list while it
 * is being walked.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.util.Log;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.sprite.Bullet;
import com.elvavel.zombieville.sprite.Rewards;
import com.elvavel.zombieville.sprite.Weapon;
import com.elvavel.zombieville.utils.CrittercismUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeaponFactory {
	private static WeaponFactory weaponFactory;

	public static final int STATE_FIRE = 0;
	public static final int STATE_NORMAL = 1;

	public List<Weapon> weaponList;

	private int currentWeapon = -1;

	private List<Bullet> bulletList;

	private int type;

	private Rewards rewards;

	public boolean existsGun4 = false;

	private WeaponFactory(){
		weaponList = new ArrayList<Weapon>();
		bulletList = new ArrayList<Bullet>();
		addWeapon(0, 1);
	}

	public static WeaponFactory getInstance(){
		if(weaponFactory==null){
			weaponFactory=new WeaponFactory();
		}
		return weaponFactory;
	}

	public String getWeaponJson() {
		JSONObject j=null;

		JSONArray a=new JSONArray();
		for(Weapon w:weaponList){
			j=new JSONObject();
			try {
				j.put("weaponType", w.getWeaponType());
				j.put("bulletNum", w.getBulletNum());
				j.put("weaponLevel", w.getGunLevel());
			} catch (JSONException e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
				throw new RuntimeException("put weapon to json failed:weaponType:"+w.getWeaponType()+",bullet num:"+w.getBulletNum());
			}
			a.put(j);
		}
		Log.i("System.out", "from weapon json:"+a.toString());
		return a.toString();
	}

	public void jsonToWeapon(String json) {
		JSONArray ja=null;
		try {
			ja = new JSONArray(json);
		} catch (JSONException e) {
			CrittercismUtils.logHandledException(e);
			e.printStackTrace();
			throw new RuntimeException("put json string to json array failed:json  str:"+json);
		}
		// The old list is cleared before parsing, so an error partway through leaves only the
		// weapons read so far. An empty array leaves the list empty and currentWeapon unchanged.
		weaponList.clear();
		Log.i("System.out", "to weapon json:"+json);
		for(int i=0;i<ja.length();i++){

			JSONObject jo=null;
			try {
				jo=ja.getJSONObject(i);
			} catch (JSONException e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
				throw new RuntimeException("get json object from json array failed:json  str:"+json+",index:"+i);
			}
			try {
				Weapon w=new Weapon(jo.getInt("weaponType"), jo.getInt("weaponLevel"));
				w.setBulletNum(jo.getInt("bulletNum"));
				weaponList.add(w);
				// Ends on the last weapon read.
				currentWeapon=i;
				if(w.getWeaponType()==3){
					existsGun4 = true;
				}
			} catch (JSONException e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
				throw new RuntimeException("create weapon from json  failed:json  str:"+json+",index"+i);
			}
		}
	}

	public void addWeapon(int weaponType,int gunLevel){
		Weapon weapon = new Weapon(weaponType, gunLevel);
		// Looks for an existing entry equal to the new one as decided by Weapon's equals.
		int j=weaponList.indexOf(weapon);

		// Type 4 is never duplicated: it is either added or topped up by its entry in
		// Constants.BULLETS.
		if(weaponType == 4){
			if(j==-1){
				weaponList.add(weapon);
				currentWeapon=weaponList.size()-1;
			} else {
				weapon=weaponList.get(j);
				weapon.addBullet(Constants.BULLETS[weaponType]);
				currentWeapon=j;
			}
		} else{
			// Level 1 is always appended, even when a matching weapon exists.
			if(j==-1||gunLevel == 1){
				weaponList.add(weapon);
				currentWeapon=weaponList.size()-1;
			} else  if (gunLevel == 2 || gunLevel == 3){
				Weapon removeWeapon = weaponList.remove(j);
				// An upgrade replaces the old entry in place. It gets half its own starting
				// bullets plus the old bullets; starting with 60 and keeping 25 gives 30 + 25 =
				// 55.
				weapon.setBulletNum(weapon.getBulletNum()/2 + removeWeapon.getBulletNum());
				weaponList.add(j, weapon);
				currentWeapon=j;
			} else {
				// Any other level keeps the existing weapon and adds the standard bullet count for
				// its type.
				weapon = weaponList.get(j);
				weapon.addBullet(Constants.BULLETS[weaponType]);
				currentWeapon=j;
			}
		}
		// The flag is only ever set here, never cleared.
		if(weaponType == 3){
			existsGun4 = true;
		}
	}

	public Weapon changeWeapon(){
		// Wraps around: with three weapons, index 2 moves to 0.
		currentWeapon=(currentWeapon+1)%weaponList.size();
		return weaponList.get(currentWeapon);
	}

	public void changeWeapon(int weaponType) {
		// With duplicates, the last matching index wins; with no match, the selection stays the
		// same.
		for (int i = 0; i < weaponList.size(); i++) {
			if (weaponList.get(i).getWeaponType() == weaponType) {
				currentWeapon = i;
			}
		}
	}

	public void addWeponBulletNum(int type, int num) {
		// Only the first weapon of the given type receives the bullets.
		for(Weapon w:weaponList){
			if(w.getWeaponType()==type) {
				w.addBullet(num);
				break;
			}
		}
	}

	public Weapon getLastWeapon(){
		return weaponList.get(currentWeapon-1);
	}

	public Weapon getCurrentWeapon(){
		return weaponList.get(currentWeapon);
	}

	public synchronized void addBullet(Bullet bullet){
		bulletList.add(bullet);
	}

	public void setState(int type){
		this.type=type;
	}

	public int getState(){
		return type;
	}

	public void setRewards(Rewards rewards){
		this.rewards = rewards;
	}

	public synchronized void clacFrame(){
		for(Iterator<Bullet> bulletIt=bulletList.iterator();bulletIt.hasNext();){
			Bullet b=bulletIt.next();
			// A bullet stays while alive or while slFlag is set; otherwise it is removed through
			// the iterator during the walk.
			if(b.aliveFlag||b.slFlag){
				b.calcFrame();
			} else {
				bulletIt.remove();
			}
		}

		if(rewards!=null){
			rewards.calcFrame();
			// The reward is dropped once its animation stops displaying, which frees the slot for
			// the next setRewards.
			if(!rewards.display){
				rewards=null;
			}
		}
	}

	public synchronized void draw(Canvas canvas, int screen_x){
		for(Iterator<Bullet> bulletIt=bulletList.iterator();bulletIt.hasNext();){
			Bullet b=bulletIt.next();
			b.draw(canvas, screen_x);
		}
		if(rewards!=null){
			rewards.draw(canvas, screen_x);
		}
	}

	public static void destroy(){
		if(weaponFactory!=null){
			// After this, getInstance builds a new factory holding only the starting weapon.
			synchronized(weaponFactory){
				weaponFactory.weaponList.clear();
				weaponFactory.bulletList.clear();
				weaponFactory.weaponList=null;
				weaponFactory.bulletList=null;
				weaponFactory.rewards=null;
			}
			weaponFactory=null;
		}
	}
}
