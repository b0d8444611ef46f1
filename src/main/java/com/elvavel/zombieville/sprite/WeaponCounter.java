/*
 * Runs the in-game shop bar: two background panels of icons with their prices, for two guns,
 * bombs, a cold-weapon slot, two more guns, a health refill and an extra life. The constructor
 * lays the slots out from left to right in world coordinates. touchIcon hit-tests a tap against
 * those slots and, on a purchase, takes the price from gameData.score and updates WeaponFactory,
 * the role and the levels. A purchase sets that slot's highlight flag and a five-frame countdown.
 * calcFrame runs the countdown down, then clears the flags and reloads the icons so they show the
 * new levels. While the countdown runs, touchIcon refuses every tap, so one purchase is handled
 * per five frames.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.elvavel.zombieville.GameActivity;
import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.utils.GoogleAnalyticsUtils;

public class WeaponCounter implements Sprite {
/**
 * Highlight flags; draw paints a slot with bitmapPaint while its flag is set.
 */
private boolean gun1Touch = false,gun2Touch = false,coldWeaponTouch = false,hpTouch = false,slTouch = false,lifeTouch = false;
	
	private int gun1Left,gun1Top,gun1PriceLeft,
				gun2Left,gun2Top,gun2PriceLeft,
				slLeft,slTop,slPriceLeft,
				swordLeft,swordTop,swordPriceLeft,
				hpLeft,hpTop,hpPriceLeft,
				lifeLeft,lifeTop,lifePriceLeft;
	
	/**
	 * Icon drawables per upgrade level, indexed by level minus one; the cold-weapon array is
	 * indexed by shakeType plus one.
	 */
	private int gun1Level[] ={0,
			R.drawable.hand_gun2_0,
			R.drawable.hand_gun3_0,
			R.drawable.hand_gun4_0};
	
	private int gun2Level[] = {R.drawable.machine_gun_0,
			R.drawable.machine_gun2_0,
			R.drawable.machine_gun3_0,
			R.drawable.machine_gun4_0};
	private int coldWeapons[] ={0,
			R.drawable.hammer_0,
			R.drawable.sword_0};
	private int gun1Index;
	
	private int gun2Index;
	private boolean gun3Touch = false;
	
	private int gun3Left,gun3Top,gun3PriceLeft;
	
	private int gun3Level[] = {R.drawable.rifle1_0,
			R.drawable.rifle2_0,
			R.drawable.rifle3_0,
			R.drawable.rifle4_0};
	private boolean gun4Touch = false;
	
	private int gun4Left,gun4Top,gun4PriceLeft;
	
	private int gun3Index;
	private int gun4Index;
	private int gun4Level[] = {R.drawable.flamethrower_0,
			R.drawable.laser_beam_0,
			R.drawable.saw_0,
			R.drawable.heavy_weapon4_0 };
			
 
	public int beginTop;
	private Bitmap  gun4WeaponIcon,gun3WeaponIcon;
	private Bitmap weaponChooseBg, gun1WeaponIcon, gun2WeaponIcon,coldWeaponIcon,hpIcon,slIcon,lifeIcon;
	private int beginLeft,begin2Left;
	private int height;//边框的高度
	private GameData gameData;
	
	private MyFrameRole myRole;
	//图片选中效果
	private Paint bitmapPaint;
	//选中效果剩余的帧数
	private int changePicCount = 0;
	private Paint textPaint;
	
	private int weapon_height;
	
	public WeaponCounter(int bottom, int left, GameData gameData, MyFrameRole myRole) {
		bitmapPaint = new Paint();
    	bitmapPaint.setColorFilter(new ColorMatrixColorFilter(Constants.BT_SELECTED));
    	
		// Level L maps to index L-1, and levels above the array length clamp to the last entry.
		// For example, level 6 with 4 entries gives index 3, so the icon and price stop advancing.
		gun1Index = gameData.gun1Level > gun1Level.length ? gun1Level.length-1: gameData.gun1Level-1;
		gun2Index = gameData.gun2Level > gun2Level.length ? gun2Level.length -1: gameData.gun2Level-1;
		gun3Index = gameData.gun3Level > gun3Level.length ? gun3Level.length-1:gameData.gun3Level-1;
		gun4Index = gameData.gun4Level > gun4Level.length ? gun4Level.length-1:gameData.gun4Level-1;
		weaponChooseBg = ResourceManager.getDrawableWithOutCache(R.drawable.weapon_choose_bg).getBitmap();
		gun1WeaponIcon = ResourceManager.getDrawableWithOutCache(gun1Level[gun1Index]).getBitmap();
		gun2WeaponIcon = ResourceManager.getDrawableWithOutCache(gun2Level[gun2Index]).getBitmap();
	
		// The cold slot shows the next cold weapon until shakeType reaches SHAKE_TYPE_SWORD. After
		// that it shows the gun-4 ammo refill, but only if gun 4 exists.
		if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD)
			coldWeaponIcon = ResourceManager.getDrawableWithOutCache(coldWeapons[gameData.shakeType+1]).getBitmap();
		else if(gameData.shakeType == Constants.SHAKE_TYPE_SWORD&&WeaponFactory.getInstance().existsGun4){
			coldWeaponIcon = ResourceManager.getDrawableWithOutCache(R.drawable.gun4_bullent).getBitmap();
		}
		this.hpIcon = ResourceManager.getDrawableWithOutCache(R.drawable.hp_package_1).getBitmap();
		this.slIcon = ResourceManager.getDrawableWithOutCache(R.drawable.sl0).getBitmap();
		this.lifeIcon = ResourceManager.getDrawableWithOutCache(R.drawable.head).getBitmap();
		this.weapon_height = gun1WeaponIcon.getHeight() ;
		height = weaponChooseBg.getHeight();//边框
		this.beginLeft = left;
		// The panels are bottom-aligned to the given bottom edge.
		beginTop = bottom - height;
		
		// The second panel starts 20 px past the right edge of the first.
		begin2Left = beginLeft+weaponChooseBg.getWidth()+20;
		this.gameData = gameData;
		this.myRole = myRole;
		
		textPaint = new Paint();
		textPaint.setTextSize(20);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(255, 215, 0));
		textPaint.setAntiAlias(true);
		Typeface tf = Typeface.createFromAsset(ResourceManager.resources.getAssets(), "fonts/antelope.ttf"); //检查fonts目录下的字体名称
		textPaint.setTypeface(tf);
		
		
					//加号 + 武器宽 + 一个偏移量
					gun1Left = beginLeft + 45;
					gun1Top = beginTop +50 ;//height 边框 的高度 
					// Each price is anchored a third of the way into its icon, and prices are
					// drawn at beginTop+40, just above icons at beginTop+50.
					gun1PriceLeft = gun1Left + gun1WeaponIcon.getWidth()/3;
					
					gun2Left = gun1Left + gun1WeaponIcon.getWidth() + 20;
					gun2Top = beginTop +50;
					gun2PriceLeft = gun2Left + gun2WeaponIcon.getWidth()/3;
					
					slLeft = gun2Left + gun2WeaponIcon.getWidth() + 20;
					slTop = beginTop + 50;
					slPriceLeft = slLeft + slIcon.getWidth()/3;
					
					swordLeft = slLeft + slIcon.getWidth() + 20;
					
				// The cold slot's price and top are set only when the slot is shown. Otherwise
				// they stay unset until a gun-4 purchase sets them.
				if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD||WeaponFactory.getInstance().existsGun4){
					swordPriceLeft = swordLeft + coldWeaponIcon.getWidth()/3;
					swordTop = beginTop + 50;
				}
					gun3WeaponIcon = ResourceManager.getDrawableWithOutCache(gun3Level[gun3Index]).getBitmap();
					gun3Left = begin2Left + 45;
					gun3Top = beginTop+50;
					gun3PriceLeft =  begin2Left + 45 + gun3WeaponIcon.getWidth() / 3;
					
					gun4WeaponIcon = ResourceManager.getDrawableWithOutCache(gun4Level[gun4Index]).getBitmap();
					gun4Left = gun3Left + gun3WeaponIcon.getWidth() + 20;
					gun4Top = beginTop + 50;
					gun4PriceLeft =  gun4Left + gun4WeaponIcon.getWidth() / 3;
					
			
					// Health and life keep 30-px gaps, while the weapon slots keep 20-px gaps.
					hpLeft = gun4Left + gun4WeaponIcon.getWidth() + 30;
					hpPriceLeft = hpLeft + hpIcon.getWidth()/3;
					hpTop = beginTop + 50;
					
					lifeLeft = hpLeft + hpIcon.getWidth() + 30;
					lifePriceLeft = lifeLeft + 20; 
					lifeTop = beginTop + 50;
	}
	
	@Override
	public void calcFrame() {
		
		// The pre-decrement clears the flags only on the frame where the count goes from 1 to 0,
		// so five frames after a purchase. Icons are reloaded here because the purchase has
		// already advanced the indices.
		if(changePicCount != 0 && --changePicCount ==0){
			gun1Touch = false;
			gun2Touch = false;
			gun3Touch = false;
			gun4Touch = false;
			coldWeaponTouch = false;
			hpTouch = false;
			slTouch = false;
			lifeTouch = false;
			gun1WeaponIcon = ResourceManager.getDrawableWithOutCache(gun1Level[gun1Index]).getBitmap();
			gun2WeaponIcon = ResourceManager.getDrawableWithOutCache(gun2Level[gun2Index]).getBitmap();
			gun3WeaponIcon = ResourceManager.getDrawableWithOutCache(gun3Level[gun3Index]).getBitmap();
			gun4WeaponIcon = ResourceManager.getDrawableWithOutCache(gun4Level[gun4Index]).getBitmap();
			if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD)
				coldWeaponIcon = ResourceManager.getDrawableWithOutCache(coldWeapons[gameData.shakeType+1]).getBitmap();
				else if(gameData.shakeType == Constants.SHAKE_TYPE_SWORD&&WeaponFactory.getInstance().existsGun4){
					coldWeaponIcon = ResourceManager.getDrawableWithOutCache(R.drawable.gun4_bullent).getBitmap();
				}
			}
	}
	
	/**
	 * 参数是 ， 屏幕移动过多少
	 */
	public boolean touchIcon(float x,float y){
		
		boolean ishit = false;
		
		// Taps are ignored while a purchase highlight is still counting down.
		if(changePicCount != 0) return false;
		
		// One vertical band, the gun-1 icon height below gun1Top, is used for every slot.
		if(y > gun1Top && y < gun1Top +weapon_height){
			// Converts the screen tap to world x, to match slot positions computed without scroll.
			float scrollXL = x+Constants.screen_left_x;
			// Bounds are strict and run up to the next slot's left edge, so the gap after an icon
			// counts as that slot and a tap exactly on an edge matches nothing.
			if(scrollXL > gun1Left && scrollXL < gun2Left){
				if(gameData.score < Constants.GUN_PRICES[0][gun1Index]){
					SoundManager.INSTANCE.playBuyFail();
				}
				else{
					// The factory and role get the current level before it is incremented; the
					// price is charged at the old index, then the index is recomputed for the next
					// upgrade.
					WeaponFactory.getInstance().addWeapon(0, gameData.gun1Level);
					myRole.changeActions(0, gameData.gun1Level);
					gameData.score -= Constants.GUN_PRICES[0][gun1Index];
					gun1Touch = true;
					gameData.gun1Level++;
					gun1Index = gameData.gun1Level > gun1Level.length ? gun1Level.length-1: gameData.gun1Level-1;
					changePicCount = 5;
					SoundManager.INSTANCE.playBuy();
					ishit = true;
				}
			}
			else if(scrollXL > gun2Left && scrollXL < slLeft){//m4
				if(gameData.score < Constants.GUN_PRICES[1][gun2Index]){
					SoundManager.INSTANCE.playBuyFail();
				}
				else{
					WeaponFactory.getInstance().addWeapon(1, gameData.gun2Level);
					myRole.changeActions(1, gameData.gun2Level);
					gameData.score -= Constants.GUN_PRICES[1][gun2Index];
					gun2Touch = true;
					gameData.gun2Level++;
					gun2Index = gameData.gun2Level > gun2Level.length ? gun2Level.length-1: gameData.gun2Level-1;
					SoundManager.INSTANCE.playBuy();
					changePicCount = 5;
					ishit = true;
				}
			}
			else if(scrollXL > slLeft && scrollXL < swordLeft){//bomb
								if(gameData.score < Constants.BOMB_PRICE){
									SoundManager.INSTANCE.playBuyFail();
								}
								else{
									gameData.score -= Constants.BOMB_PRICE;
									// A bomb purchase adds one unit of weapon 4 at the fixed
									// Constants.BOMB_PRICE and changes no level.
									WeaponFactory.getInstance().addWeapon(4, 1);
									myRole.changeActions(4, 1);
									slTouch = true;
									SoundManager.INSTANCE.playBuy();
									changePicCount = 5;
									ishit = true;
								}
			}
			else if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD && scrollXL > swordLeft && scrollXL < swordLeft + coldWeaponIcon.getWidth()){//剑
						if(gameData.score < Constants.COLD_WEAPON_PRICES[gameData.shakeType+1]){
							SoundManager.INSTANCE.playBuyFail();
						}
						else{
							gameData.score -= Constants.COLD_WEAPON_PRICES[gameData.shakeType+1];
							// Buying the next cold weapon advances shakeType, which moves the slot
							// to the following entry or, at the sword, to the refill.
							gameData.shakeType++;
							myRole.coldWeaponAction(gameData.shakeType);
							coldWeaponTouch = true;
							SoundManager.INSTANCE.playBuy();
							changePicCount = 5;
							ishit = true;
						}
			}
			else if(gameData.shakeType == Constants.SHAKE_TYPE_SWORD && WeaponFactory.getInstance().existsGun4 && scrollXL > swordLeft && scrollXL < swordLeft + coldWeaponIcon.getWidth()){//gun4_bullet
				// The gun-4 refill costs a flat 1000 and adds 20 rounds. It also switches the
				// active weapon to index 3, using the level just below gun4Level.
				if(gameData.score < 1000){
					SoundManager.INSTANCE.playBuyFail();
				}
				else{
					gameData.score -= 1000;
					myRole.changeActions(3, gameData.gun4Level-1);
					WeaponFactory.getInstance().addWeponBulletNum(3, 20);
					WeaponFactory.getInstance().changeWeapon(3);
					coldWeaponTouch = true;
					SoundManager.INSTANCE.playBuy();
					changePicCount = 5;
					ishit = true;
				}
			}
			else if(scrollXL > gun3Left && scrollXL < gun4Left){
				if(gameData.score < Constants.GUN_PRICES[2][gun3Index]){
					SoundManager.INSTANCE.playBuyFail();
				}
				else{
					
					WeaponFactory.getInstance().addWeapon(2, gameData.gun3Level);
					myRole.changeActions(2, gameData.gun3Level);
					gameData.score -= Constants.GUN_PRICES[2][gun3Index];
					gun3Touch = true;
					gameData.gun3Level++;
					gun3Index = gameData.gun3Level > gun3Level.length ? gun3Level.length-1 : gameData.gun3Level-1;
					SoundManager.INSTANCE.playBuy();
					changePicCount = 5;
					ishit = true;
				}
			}
			else if(scrollXL > gun4Left && scrollXL < hpLeft){//weapon 4
				if(gameData.score < Constants.GUN_PRICES[3][gun4Index]){
					SoundManager.INSTANCE.playBuyFail();
				}
				else{
					// Same order as the other guns: grant at the current level, charge the
					// old-index price, then advance the level.
					WeaponFactory.getInstance().addWeapon(3, gameData.gun4Level);
					myRole.changeActions(3, gameData.gun4Level);
					gameData.score -= Constants.GUN_PRICES[3][gun4Index];
					gun4Touch = true;
					gameData.gun4Level++;
					gun4Index = gameData.gun4Level > gun4Level.length ? gun4Level.length-1:gameData.gun4Level-1;
					SoundManager.INSTANCE.playBuy();
					changePicCount = 5;
					// If the cold slot already shows the refill, its icon is loaded and placed right away.
					if(gameData.shakeType == Constants.SHAKE_TYPE_SWORD){
						coldWeaponIcon = ResourceManager.getDrawableWithOutCache(R.drawable.gun4_bullent).getBitmap();
						swordPriceLeft = swordLeft + coldWeaponIcon.getWidth()/3;
						swordTop = beginTop + 50;
					}
					ishit = true;
				}
			}
			else if(scrollXL > hpLeft && scrollXL < hpLeft + hpIcon.getWidth()){//hp
				if(gameData.score < Constants.HP_PRICE){
					SoundManager.INSTANCE.playBuyFail();
				}
				else{
					// Refills both the saved and the live hit points to the maximum.
					gameData.hp = Constants.hpMax;//游戏的血量
					myRole.hp = Constants.hpMax;//当前英雄的血量
					hpTouch = true;
					changePicCount = 5;
					gameData.score -= Constants.HP_PRICE;
					// HP_PRICE is static on Constants, so each refill raises the price by 20 for
					// later purchases as well. A price of 100 becomes 120.
					Constants.HP_PRICE += 20;
					SoundManager.INSTANCE.playAddHp();
					ishit = true;
				}
			}
			else if(scrollXL > lifeLeft && scrollXL < lifeLeft + lifeIcon.getWidth()){//life
				if(gameData.score < 3000){
					if(SoundManager.INSTANCE != null)
					SoundManager.INSTANCE.playBuyFail();
				}
				else{
					lifeTouch = true;
					changePicCount = 5;
					// An extra life costs a flat 3000.
					gameData.score -= 3000;
					gameData.lifeNum++;
					SoundManager.INSTANCE.playAddHp();
					ishit = true;
				}
			}
		}
		return ishit;
	}

	@Override
	public boolean draw(Canvas canvas, int sxl) {
		Paint paint = null;
		// A null paint draws the bitmap unfiltered; bitmapPaint applies the BT_SELECTED color
		// matrix.
		canvas.drawBitmap(weaponChooseBg, beginLeft-sxl, beginTop, paint);
		canvas.drawBitmap(weaponChooseBg, begin2Left-sxl, beginTop, paint);
		
		canvas.drawBitmap(gun1WeaponIcon,gun1Left - sxl,gun1Top, gun1Touch?bitmapPaint:paint);
		
		canvas.drawText("$"+Constants.GUN_PRICES[0][gun1Index], gun1PriceLeft-sxl, beginTop+40, textPaint);
		
		canvas.drawText("$"+Constants.GUN_PRICES[1][gun2Index], gun2PriceLeft-sxl, beginTop+40, textPaint);
		canvas.drawBitmap(gun2WeaponIcon,gun2Left - sxl,gun2Top, gun2Touch?bitmapPaint:paint);
		
		
		// Cold-slot text and icon follow the same rule as the constructor: next cold weapon before
		// the sword, the 1000 refill after it if gun 4 exists, and nothing otherwise.
		if(gameData.shakeType != Constants.SHAKE_TYPE_SWORD){
			canvas.drawText("$"+Constants.COLD_WEAPON_PRICES[gameData.shakeType+1], swordPriceLeft-sxl, beginTop+40, textPaint);
			canvas.drawBitmap(coldWeaponIcon,swordLeft - sxl,swordTop, coldWeaponTouch?bitmapPaint:paint);
			}
		else if (gameData.shakeType == Constants.SHAKE_TYPE_SWORD&&WeaponFactory.getInstance().existsGun4){
			canvas.drawText("$"+1000, swordPriceLeft-sxl, beginTop+40, textPaint);
			if(coldWeaponIcon == null || coldWeaponIcon.isRecycled())
				GoogleAnalyticsUtils.sendView(GameActivity.me, coldWeaponIcon.isRecycled()+","+(coldWeaponIcon == null));
			canvas.drawBitmap(coldWeaponIcon,swordLeft - sxl,swordTop, coldWeaponTouch?bitmapPaint:null);
		}
		
		
		canvas.drawText("$"+Constants.BOMB_PRICE, slPriceLeft-sxl, beginTop+40, textPaint);
		
		canvas.drawBitmap(slIcon,slLeft - sxl,slTop, slTouch?bitmapPaint:null);
		
		canvas.drawText("$"+Constants.HP_PRICE, hpPriceLeft-sxl, beginTop+40, textPaint);
		canvas.drawBitmap(hpIcon, hpLeft-sxl, hpTop, hpTouch?bitmapPaint:null);
		//第二个武器图片区域
		canvas.drawText("$"+Constants.GUN_PRICES[2][gun3Index], gun3PriceLeft-sxl, beginTop+40, textPaint);
		canvas.drawBitmap(gun3WeaponIcon, gun3Left-sxl, gun3Top, gun3Touch?bitmapPaint:null);
		
		canvas.drawText("$"+Constants.GUN_PRICES[3][gun4Index], gun4PriceLeft-sxl, beginTop+40, textPaint);
		canvas.drawBitmap(gun4WeaponIcon, gun4Left-sxl, gun4Top, gun4Touch?bitmapPaint:null);
		
		canvas.drawText("$"+3000, lifePriceLeft-sxl, beginTop+40, textPaint);
		canvas.drawBitmap(lifeIcon, lifeLeft-sxl, lifeTop,lifeTouch?bitmapPaint:paint);
		
		
		
		// Returns false on every call, unlike Rewards.draw.
		return false;
	}

	//注销掉
	public void destroy(){
		
		// Drops the panel and icon bitmap references. draw reads these fields, so it is meant to
		// run only before this.
		weaponChooseBg = null;
		gun1WeaponIcon = null;
		gun2WeaponIcon = null;
		coldWeaponIcon = null;
		hpIcon = null;
		 slIcon = null;
		 lifeIcon = null;
		 gun3WeaponIcon = null;
		 gun4WeaponIcon = null;
		
	}
	
}
