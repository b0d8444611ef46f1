/*
 * Animates and controls the player character: it picks sprite frame tables for the equipped gun
 * and melee weapon, turns input calls (fire, melee swing, grenade-style throw, jump into or out of
 * a house) into animation states, applies damage, and draws the sprite with an HP bar. Input
 * methods only switch state or spawn shots. The per-tick calcFrame then advances frames, deals
 * melee hits, finishes jumps and swings, returns one-shot poses to standing or walking, and posts
 * Handler messages when an action ends. The actions frame table is shared by every method and is
 * rewritten whenever changeActions runs. weaponTimerAct is a tick counter that calcFrame raises
 * and each shot resets, and it paces firing. The constructor with a shake type must run before
 * calcFrame, and destroy ends use of the object.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;

/**
 * calcFrame, draw, changeActions and destroy all synchronize on this instance, so rewriting the
 * frame table cannot interleave with a frame step or a draw.
 */
public class MyFrameRole extends AbstractFrameSprite {
	/**
	 * State ids double as row indexes into actions, which the constructor sizes at 11 rows; any
	 * new state needs an id no higher than 10 or a larger array.
	 */
	public static final int ROLE_STATE_STAND = 1;
	public static final int ROLE_STATE_JUMPIN = 2;
	public static final int ROLE_STATE_JUMPOUT = 3;
	public static final int ROLE_STATE_FIRE = 4;
	public static final int ROLE_STATE_STICK = 5;
	public static final int ROLE_STATE_DEAD = 6;
	public static final int ROLE_STATE_BEFRIE_STAND = 7;
	public static final int ROLE_STATE_BEFRIE_MOVE = 8;
	public static final int ROLE_STATE_FIRE_MOVE = 9;
	public static final int ROLE_STATE_SL = 10;
	/**
	 * Life status is tracked apart from the animation state: a role can be in STATE_MOVE while
	 * life_status is still BITE, for example.
	 */
	public static final int ROLE_LIFE_STATUS_LIVE = 0;
	public static final int ROLE_LIFE_STATUS_JUAMP = 1;
	public static final int ROLE_LIFE_STATUS_DEAD = 2;
	public static final int ROLE_LIFE_STATUS_BITE = 3;
	public static final int ROLE_LIFE_STATUS_AUTORUN = 4;
	
	/**
	 * Starts at AUTORUN; juamp sets JUAMP, a finished jump-out sets LIVE, beBite sets BITE, and
	 * the death animation's sixth frame index sets DEAD, which freezes calcFrame.
	 */
	public int life_status;
	public int act_width=20;
	private Paint hpBgRectPaint;
	private Paint hpRectPaint;
	/**
	 * Fixed at construction from the starting centerY, so the HP bar does not follow the small
	 * vertical hop of a jump.
	 */
	private int hpTop;
	/**
	 * While true, calcFrame does nothing except raise the weapon tick counter, draw paints
	 * nothing, and beHurtBySl ignores blasts.
	 */
	public boolean inHouse;
	/**
	 * Ticks since the last shot, raised once per calcFrame and reset to 0 by a shot; changeActions
	 * sets it to 100 so the first shot after a switch is never held back.
	 */
	private int weaponTimerAct;
	/**
	 * Minimum tick count between shots for the current weapon: pistol 5, machine gun 0, rifle 10,
	 * heavy 10 or 20 at level 3.
	 */
	private int weaponTimerReal;
	/**
	 * Weapon type cached by fireState; calcFrame reads it to decide whether a firing pose is a
	 * single shot or keeps firing.
	 */
	private int currentWeapon;
	private int shakeType;
	/**
	 * Receives the MSG_* notifications; destroy clears it.
	 */
	private Handler handler;
	

	
	/**
	 * Sets position, speed, life status and the frame table rows, but leaves the STATE_MOVE,
	 * STAND, jump, fire and death frames empty until changeActions or initActions fills them.
	 */
	public MyFrameRole(Handler handler) {
		this.handler = handler;
		this.centerX = 0;
		this.centerY = Constants.CENTER_Y;
		
		
		// The HP bar sits 80 pixels above the centre line.
		hpTop = centerY - 80;
		// A lower step size is used when Constants.frameLow40 is set; move() applies the same
		// choice again on every call.
		if (Constants.frameLow40){
			speed =  4;
		}else{
			speed = 6;
		}
		inHouse = false;
		// The role begins in AUTORUN rather than LIVE, so the BITE and JUAMP checks in calcFrame
		// do not fire until something changes it.
		life_status = ROLE_LIFE_STATUS_AUTORUN;
		// Row ROLE_STATE_FIRE_MOVE is left null here; every weapon loader allocates it, so
		// changeActions must run before that state is entered.
		actions = new int[11][];
		actions[ROLE_STATE_STAND] = new int[8];
		// index 0 holds the walking frames
		actions[STATE_MOVE] = new int[8];
		actions[ROLE_STATE_JUMPIN] = new int[2];
		actions[ROLE_STATE_JUMPOUT] = new int[2];
		actions[ROLE_STATE_FIRE] = new int[1];
		// Seven melee frames; calcFrame hits on indexes 4 and 5 and ends the swing at 7.
		actions[ROLE_STATE_STICK] = new int[7];
		actions[ROLE_STATE_DEAD] = new int[6];
		actions[ROLE_STATE_BEFRIE_STAND] = new int[2];
		actions[ROLE_STATE_BEFRIE_MOVE] = new int[2];
		actions[ROLE_STATE_SL] = new int[2];
		
		
		actions[ROLE_STATE_STICK][0] = R.drawable.r_stick_r_1;
		actions[ROLE_STATE_STICK][1] = R.drawable.r_stick_r_2;
		actions[ROLE_STATE_STICK][2] = R.drawable.r_stick_r_3;
		actions[ROLE_STATE_STICK][3] = R.drawable.r_stick_r_4;
		actions[ROLE_STATE_STICK][4] = R.drawable.r_stick_r_5;
		actions[ROLE_STATE_STICK][5] = R.drawable.r_stick_r_6;
		actions[ROLE_STATE_STICK][6] = R.drawable.r_stick_r_7;
		
		actions[ROLE_STATE_SL][0] = R.drawable.role_state_sl01;
		actions[ROLE_STATE_SL][1] = R.drawable.role_state_sl02;
		// Default value for a plain stick; coldWeaponAction replaces it for a sword (12) or a
		// hammer (6), and calcFrame passes it to stickZombie.
		dc = 2;
		
		hpBgRectPaint = new Paint();
		hpBgRectPaint.setColor(Color.GRAY);
		
		hpRectPaint = new Paint();
		hpRectPaint.setColor(Color.RED);
	}

	
	

	/**
	 * This constructor leaves the role ready to animate: plain setup, then melee frames, then gun
	 * frames, then movement to the right.
	 */
	public MyFrameRole (Handler handler, int shakeType){
		this(handler);
		this.shakeType = shakeType;
		
		//装备武器
		coldWeaponAction(shakeType);
		// Must follow this(handler), because the loaders write into the rows the plain constructor
		// allocates; it uses the weapon WeaponFactory holds at this moment.
		changeActions(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(), WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
		// Starts the role walking right at once, to match the AUTORUN life status set above.
		move(Constants.MOVE_RIGHT);
		
	}

	/**
	 * After this call, calcFrame stops because actions is null and draw stops because the drawable
	 * is null; handler is also gone, so no input method that posts messages should run afterwards.
	 */
	public synchronized void destroy() {
		actions = null;
		currentBitmapDrawable = null;
		handler = null;
	}
	
	/**
	 * Pistol frames by level: 1 reuses the default set, while 2 and 3 load their own sets. Any
	 * other value leaves the table unchanged, and changeActions only caps values above 3, so a
	 * level of 0 keeps the old frames.
	 */
	protected void initActions(int type) {
		// Level 1 delegates so that the default pistol frames are defined in one place, the no-arg
		// override.
		if (type == 1) {
			this.initActions();
		} else if (type == 2) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_hg2;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_hg2;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_hg2;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_hg2;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_hg2;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_hg2;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_hg2;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_hg2;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_hg2;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_hg2;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_hg2;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_hg2;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_hg2;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_hg2;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_hg2;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_hg2;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_hg2;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_hg2;
			// The jump-out row starts on the same image that ends the jump-in row, so the two
			// jumps join at the mid-air pose.
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_hg2;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_hg2;
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1_hg2;

			// The pistol's moving-fire pose is a single slot; fireState rewrites that slot before
			// each shot to match the walking leg position.
			actions[ROLE_STATE_FIRE_MOVE] = new int[1];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_hg2;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_hg2;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_hg2;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_hg2;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_hg2;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_hg2;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_hg2;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_hg2;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_hg2;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_hg2;
		} else if (type == 3) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_hg3;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_hg3;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_hg3;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_hg3;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_hg3;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_hg3;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_hg3;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_hg3;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_hg3;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_hg3;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_hg3;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_hg3;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_hg3;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_hg3;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_hg3;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_hg3;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_hg3;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_hg3;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_hg3;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_hg3;
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1_hg3;
			actions[ROLE_STATE_FIRE_MOVE] = new int[1];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg3;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_hg3;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_hg3;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_hg3;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_hg3;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_hg3;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_hg3;
			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_hg3;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_hg3;
			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_hg3;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_hg3;
		}
	}
	
	/**
	 * Default (level 1) pistol frames; it also replaces FIRE_MOVE with a one-slot row, in the same
	 * way as the level 2 and 3 branches.
	 */
	@Override
	protected void initActions() {
		
		actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1;
		actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2;
		actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3;
		actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4;
		actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5;
		actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6;
		actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7;
		actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8;

		actions[STATE_MOVE][0] = R.drawable.r_m_r_1;
		actions[STATE_MOVE][1] = R.drawable.r_m_r_2;
		actions[STATE_MOVE][2] = R.drawable.r_m_r_3;
		actions[STATE_MOVE][3] = R.drawable.r_m_r_4;
		actions[STATE_MOVE][4] = R.drawable.r_m_r_5;
		actions[STATE_MOVE][5] = R.drawable.r_m_r_6;
		actions[STATE_MOVE][6] = R.drawable.r_m_r_7;
		actions[STATE_MOVE][7] = R.drawable.r_m_r_8;
		actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1;
		actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2;
		actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2;
		actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3;
		actions[ROLE_STATE_FIRE][0] = R.drawable.r_fg_r_1;

		actions[ROLE_STATE_FIRE_MOVE] = new int[1];
		actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2;
		actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1;
		actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2;
		actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3;
		actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4;
		actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5;
		actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6;

		actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1;
		actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2;

		actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1;
		actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2;
	}
	
	/**
	 * Only the sword and the hammer change anything; any other shake type keeps the stick frames
	 * and the dc of 2 from the constructor, and that holds only if nothing else has changed them
	 * before.
	 */
	public void coldWeaponAction(int shakeType) {
		if (shakeType == Constants.SHAKE_TYPE_SWORD){
			actions[ROLE_STATE_STICK][0] = R.drawable.r_sword_r_1;
			actions[ROLE_STATE_STICK][1] = R.drawable.r_sword_r_2;
			actions[ROLE_STATE_STICK][2] = R.drawable.r_sword_r_3;
			actions[ROLE_STATE_STICK][3] = R.drawable.r_sword_r_4;
			actions[ROLE_STATE_STICK][4] = R.drawable.r_sword_r_5;
			actions[ROLE_STATE_STICK][5] = R.drawable.r_sword_r_6;
			actions[ROLE_STATE_STICK][6] = R.drawable.r_sword_r_7;
			// The sword gets the highest value of the three melee weapons: 12 against 6 for the
			// hammer and 2 for the stick.
			dc = 12;
		}else if (shakeType == Constants.SHAKE_TYPE_HAMMER){
			actions[ROLE_STATE_STICK][0] = R.drawable.r_hammer_r_1;
			actions[ROLE_STATE_STICK][1] = R.drawable.r_hammer_r_2;
			actions[ROLE_STATE_STICK][2] = R.drawable.r_hammer_r_3;
			actions[ROLE_STATE_STICK][3] = R.drawable.r_hammer_r_4;
			actions[ROLE_STATE_STICK][4] = R.drawable.r_hammer_r_5;
			actions[ROLE_STATE_STICK][5] = R.drawable.r_hammer_r_6;
			actions[ROLE_STATE_STICK][6] = R.drawable.r_hammer_r_7;
			dc = 6;
		}
	}

	/**
	 * Machine gun frames for levels 1 to 3; other levels leave the table unchanged. Unlike the
	 * pistol and rifle, FIRE and FIRE_MOVE are full animations, because calcFrame keeps firing on
	 * odd frame indexes while these poses play.
	 */
	private void machineGun(int gunLevel) {
		if (gunLevel == 1) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_mg;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_mg;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_mg;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_mg;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_mg;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_mg;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_mg;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_mg;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg;
			// Two fire frames, a muzzle frame and then the standing frame, give a flicker while
			// the trigger is held.
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg;

			// Eight moving-fire frames begin at walk frame 2 and wrap to frame 1 at the end, so
			// the cycle lines up with the walk cycle.
			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg;
		} else if (gunLevel == 2) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg2;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg2;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg2;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg2;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg2;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg2;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg2;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg2;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_mg2;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_mg2;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_mg2;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_mg2;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_mg2;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_mg2;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_mg2;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_mg2;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg2;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg2;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg2;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg2;
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg2_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg2;

			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg2;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg2;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg2;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg2;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg2;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg2;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg2;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg2;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg2;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg2;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg2;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg2;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg2;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg2;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg2;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg2;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg2;
		} else if (gunLevel == 3) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_mg3;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_mg3;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_mg3;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_mg3;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_mg3;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_mg3;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_mg3;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_mg3;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_mg3;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_mg3;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_mg3;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_mg3;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_mg3;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_mg3;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_mg3;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_mg3;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_mg3;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_mg3;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_mg3;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_mg3;
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fmg3_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_s_r_1_mg3;

			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_mg3;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_mg3;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_mg3;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_mg3;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_mg3;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_mg3;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_mg3;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_mg3;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_mg3;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_mg3;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_mg3;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_mg3;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_mg3;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_mg3;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_mg3;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_mg3;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_mg3;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_mg3;
		}
	}

	/**
	 * Laser frames, reached through heavyWeaonGun with level 2; like the machine gun, it has a
	 * two-frame fire row and an eight-frame moving-fire row.
	 */
	private void laserBeam() {
		actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_lb;
		actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_lb;
		actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_lb;
		actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_lb;
		actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_lb;
		actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_lb;
		actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_lb;
		actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_lb;

		actions[STATE_MOVE][0] = R.drawable.r_m_r_1_lb;
		actions[STATE_MOVE][1] = R.drawable.r_m_r_2_lb;
		actions[STATE_MOVE][2] = R.drawable.r_m_r_3_lb;
		actions[STATE_MOVE][3] = R.drawable.r_m_r_4_lb;
		actions[STATE_MOVE][4] = R.drawable.r_m_r_5_lb;
		actions[STATE_MOVE][5] = R.drawable.r_m_r_6_lb;
		actions[STATE_MOVE][6] = R.drawable.r_m_r_7_lb;
		actions[STATE_MOVE][7] = R.drawable.r_m_r_8_lb;
		actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_lb;
		actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_lb;
		actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_lb;
		actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_lb;
		actions[ROLE_STATE_FIRE] = new int[2];
		actions[ROLE_STATE_FIRE][0] = R.drawable.r_f_r_1_lb;
		actions[ROLE_STATE_FIRE][1] = R.drawable.r_f_r_2_lb;

		actions[ROLE_STATE_FIRE_MOVE] = new int[8];
		actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_1_lb;
		actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_2_lb;
		actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_3_lb;
		actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_4_lb;
		actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_5_lb;
		actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_6_lb;
		actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_7_lb;
		actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_8_lb;
		actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_lb;
		actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_lb;
		actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_lb;
		actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_lb;
		actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_lb;
		actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_lb;

		actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_lb;
		actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_lb;

		actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_lb;
		actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_lb;

	}

	/**
	 * Flame frames, reached through heavyWeaonGun with level 1; the layout is the same as
	 * laserBeam apart from the image set.
	 */
	private void flameThrower() {
		actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_ft;
		actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_ft;
		actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_ft;
		actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_ft;
		actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_ft;
		actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_ft;
		actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_ft;
		actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_ft;

		actions[STATE_MOVE][0] = R.drawable.r_m_r_1_ft;
		actions[STATE_MOVE][1] = R.drawable.r_m_r_2_ft;
		actions[STATE_MOVE][2] = R.drawable.r_m_r_3_ft;
		actions[STATE_MOVE][3] = R.drawable.r_m_r_4_ft;
		actions[STATE_MOVE][4] = R.drawable.r_m_r_5_ft;
		actions[STATE_MOVE][5] = R.drawable.r_m_r_6_ft;
		actions[STATE_MOVE][6] = R.drawable.r_m_r_7_ft;
		actions[STATE_MOVE][7] = R.drawable.r_m_r_8_ft;
		actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_ft;
		actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_ft;
		actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_ft;
		actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_ft;
		actions[ROLE_STATE_FIRE] = new int[2];
		actions[ROLE_STATE_FIRE][0] = R.drawable.r_f_r_1_ft;
		actions[ROLE_STATE_FIRE][1] = R.drawable.r_f_r_2_ft;

		actions[ROLE_STATE_FIRE_MOVE] = new int[8];
		actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_1_ft;
		actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_2_ft;
		actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_3_ft;
		actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_4_ft;
		actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_5_ft;
		actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_6_ft;
		actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_7_ft;
		actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_8_ft;
		actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_ft;
		actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_ft;
		actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_ft;
		actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_ft;
		actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_ft;
		actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_ft;

		actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_ft;
		actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_ft;

		actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_ft;
		actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_ft;
	}

	/**
	 * Rifle frames for levels 1 to 3. As with the pistol, moving fire is a single slot that
	 * fireState fills per shot.
	 */
	private void rifleGun(int gunLevel) {
		// Allocated before the level check, so even an unknown level leaves a valid one-slot row
		// rather than a longer row from the previous weapon.
		actions[ROLE_STATE_FIRE_MOVE] = new int[1];

		if (gunLevel == 1) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_rf;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_rf;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_rf;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_rf;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_rf;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_rf;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_rf;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_rf;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf;
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf_r_2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf;
		} else if (gunLevel == 2) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf2;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf2;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf2;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf2;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf2;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf2;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf2;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf2;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_rf2;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_rf2;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_rf2;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_rf2;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_rf2;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_rf2;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_rf2;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_rf2;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf2;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf2;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf2;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf2;
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf2_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf2_r_2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf2;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf2;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf2;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf2;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf2;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf2;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf2;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf2;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf2;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf2;
		} else if (gunLevel == 3) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_rf3;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_rf3;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_rf3;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_rf3;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_rf3;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_rf3;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_rf3;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_rf3;

			actions[STATE_MOVE][0] = R.drawable.r_m_r_1_rf3;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_2_rf3;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_3_rf3;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_4_rf3;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_5_rf3;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_6_rf3;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_7_rf3;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_8_rf3;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_rf3;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_rf3;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_rf3;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_rf3;
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_frf3_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_frf3_r_2;
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_rf3;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_rf3;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_rf3;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_rf3;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_rf3;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_rf3;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_rf3;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_rf3;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_rf3;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_rf3;

		}
	}

	/**
	 * Heavy weapon frames by level: 1 flame, 2 laser, 3 the saw set defined inline; any other
	 * level changes nothing.
	 */
	private void heavyWeaonGun(int gunLevel) {
		if (gunLevel == 1) {
			flameThrower();
		} else if (gunLevel == 2) {
			laserBeam();
		} else if (gunLevel == 3) {
			actions[ROLE_STATE_STAND][0] = R.drawable.r_s_r_1_saw;
			actions[ROLE_STATE_STAND][1] = R.drawable.r_s_r_2_saw;
			actions[ROLE_STATE_STAND][2] = R.drawable.r_s_r_3_saw;
			actions[ROLE_STATE_STAND][3] = R.drawable.r_s_r_4_saw;
			actions[ROLE_STATE_STAND][4] = R.drawable.r_s_r_5_saw;
			actions[ROLE_STATE_STAND][5] = R.drawable.r_s_r_6_saw;
			actions[ROLE_STATE_STAND][6] = R.drawable.r_s_r_7_saw;
			actions[ROLE_STATE_STAND][7] = R.drawable.r_s_r_8_saw;

			// The saw walk cycle starts at its frame 2 and wraps to 1, the same offset its
			// moving-fire row uses below.
			actions[STATE_MOVE][0] = R.drawable.r_m_r_2_saw;
			actions[STATE_MOVE][1] = R.drawable.r_m_r_3_saw;
			actions[STATE_MOVE][2] = R.drawable.r_m_r_4_saw;
			actions[STATE_MOVE][3] = R.drawable.r_m_r_5_saw;
			actions[STATE_MOVE][4] = R.drawable.r_m_r_6_saw;
			actions[STATE_MOVE][5] = R.drawable.r_m_r_7_saw;
			actions[STATE_MOVE][6] = R.drawable.r_m_r_8_saw;
			actions[STATE_MOVE][7] = R.drawable.r_m_r_1_saw;
			actions[ROLE_STATE_JUMPIN][0] = R.drawable.r_j_r_1_saw;
			actions[ROLE_STATE_JUMPIN][1] = R.drawable.r_j_r_2_saw;
			actions[ROLE_STATE_JUMPOUT][0] = R.drawable.r_j_r_2_saw;
			actions[ROLE_STATE_JUMPOUT][1] = R.drawable.r_j_r_3_saw;
			actions[ROLE_STATE_FIRE] = new int[2];
			actions[ROLE_STATE_FIRE][0] = R.drawable.r_fsaw_r_1;
			actions[ROLE_STATE_FIRE][1] = R.drawable.r_fsaw_r_2;

			actions[ROLE_STATE_FIRE_MOVE] = new int[8];
			actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_saw;
			actions[ROLE_STATE_FIRE_MOVE][1] = R.drawable.r_mvf_r_3_saw;
			actions[ROLE_STATE_FIRE_MOVE][2] = R.drawable.r_mvf_r_4_saw;
			actions[ROLE_STATE_FIRE_MOVE][3] = R.drawable.r_mvf_r_5_saw;
			actions[ROLE_STATE_FIRE_MOVE][4] = R.drawable.r_mvf_r_6_saw;
			actions[ROLE_STATE_FIRE_MOVE][5] = R.drawable.r_mvf_r_7_saw;
			actions[ROLE_STATE_FIRE_MOVE][6] = R.drawable.r_mvf_r_8_saw;
			actions[ROLE_STATE_FIRE_MOVE][7] = R.drawable.r_mvf_r_1_saw;
			
			actions[ROLE_STATE_DEAD][0] = R.drawable.r_d_r_1_saw;
			actions[ROLE_STATE_DEAD][1] = R.drawable.r_d_r_2_saw;
			actions[ROLE_STATE_DEAD][2] = R.drawable.r_d_r_3_saw;
			actions[ROLE_STATE_DEAD][3] = R.drawable.r_d_r_4_saw;
			actions[ROLE_STATE_DEAD][4] = R.drawable.r_d_r_5_saw;
			actions[ROLE_STATE_DEAD][5] = R.drawable.r_d_r_6_saw;

			actions[ROLE_STATE_BEFRIE_STAND][0] = R.drawable.r_bf_r_1_saw;
			actions[ROLE_STATE_BEFRIE_STAND][1] = R.drawable.r_bf_r_2_saw;

			actions[ROLE_STATE_BEFRIE_MOVE][0] = R.drawable.r_bfm_r_1_saw;
			actions[ROLE_STATE_BEFRIE_MOVE][1] = R.drawable.r_bfm_r_2_saw;

		}
	}
	
	public int getSpeed(){
		return speed;
	}
	
	/**
	 * Reloads the frame table and fire pacing for a weapon and notifies the sound manager. Type 4
	 * borrows the frames and level of the last weapon from WeaponFactory, since no frame set is
	 * defined for it here.
	 */
	public synchronized void changeActions(int weaponType, int gunLevel) {
		// After this substitution, weaponType is 0 to 3 and picks the frame set; the real current
		// type is checked again at the end for the sound.
		if (weaponType == 4){
			weaponType = WeaponFactory.getInstance().getLastWeapon().getWeaponType();
			gunLevel = WeaponFactory.getInstance().getLastWeapon().getGunLevel();
		}
		// 100 is above every weaponTimerReal (at most 20), so the first shot after a switch passes
		// both the fireState and the fire() cooldown checks.
		weaponTimerAct = 100;
		// Levels above 3 are capped so that a fully upgraded weapon uses level-3 frames; levels
		// below 1 fall through every loader and keep the old frames.
		if (gunLevel > 3) {
			gunLevel = 3;
		}
		switch (weaponType) {
		case (0): {// 手枪
			// 5 ticks between pistol shots, checked in fireState: after a shot at tick 0, the next
			// one is allowed once calcFrame has raised the counter to 5.
			weaponTimerReal = 5;
			this.initActions(gunLevel);
			if (SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(0, gunLevel);
			break;
		}
		case (1): {// 机枪
			weaponTimerReal = 0;
			this.machineGun(gunLevel);
			if (SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(1, gunLevel);
			break;
		}
		case (2): {// 步枪
			weaponTimerReal = 10;
			this.rifleGun(gunLevel);
			if (SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(2, gunLevel);
			break;
		}
		case (3): {// 重型
			// Heavy weapons are paced inside fire(); level 3 waits 20 ticks, and a projectile
			// needs the counter to exceed this value, so at least 21 ticks pass between level-3
			// projectiles.
			weaponTimerReal = 10;
			if (gunLevel == 3){
				weaponTimerReal = 20;
			}
			this.heavyWeaonGun(gunLevel);
			if (SoundManager.INSTANCE != null)
				SoundManager.INSTANCE.changeWeapon(3, gunLevel);
			break;
		}
		}
		// Runs after the switch above, so a current weapon of type 4 ends with changeWeapon(4,
		// level) as the last sound call, using the borrowed level.
		if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == 4){
			SoundManager.INSTANCE.changeWeapon(4, gunLevel);
		}
	}
	
	/**
	 * Lets the base class accept or refuse the new state, then sets indexGroupNum for the state it
	 * entered; a refused change leaves indexGroupNum as it was.
	 */
	@Override
	public boolean changeState(int stateType) {

		boolean changeFlag = super.changeState(stateType);
		if (changeFlag) {
			// SL gets 3, jumps and firing poses get 2, and every other state gets 1, or 2 when
			// frameLow40 is set.
			switch (currentState) {
			case ROLE_STATE_SL: {
				this.indexGroupNum = 3;
				break;
			}
			case ROLE_STATE_JUMPIN:
			case ROLE_STATE_JUMPOUT:
			case ROLE_STATE_FIRE:
			case ROLE_STATE_FIRE_MOVE: {
				this.indexGroupNum = 2;
				break;
			}
			// This covers stand, move, stick, dead and both BEFRIE states.
			default: {
				if (Constants.frameLow40) {
					this.indexGroupNum = 2;
				} else {
					this.indexGroupNum = 1;
				}
				break;
			}
			}
		}
		return changeFlag;
	}
	
	/**
	 * Shots leave from the leading edge of the sprite: left when facing left, right otherwise.
	 */
	public int getFireX(){
		return direction == Constants.MOVE_LEFT ? left : right;
	}
	
	/**
	 * Returns true whenever the current weapon has bullets, including when a heavy weapon's
	 * cooldown suppresses the projectile. Callers treat false only as "out of ammo". MSG_LOSE_BULLET
	 * goes to the handler for every projectile actually spawned.
	 */
	private boolean fire(){
		// Bullets spawn 20 pixels above the centre line at the leading edge, facing the role's
		// direction.
		boolean flag = false;
		
		if (WeaponFactory.getInstance().getCurrentWeapon().getBulletNum()>0){
			// Heavy weapons spend a projectile only when the cooldown has passed, but they play
			// the shot sound and hit zombies on every call, cooldown or not.
			if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == 3){
				//重型武器
				if (weaponTimerAct > weaponTimerReal){
					WeaponFactory.getInstance().getCurrentWeapon().fire(centerY - 20, getFireX(), direction);
					Message msg = handler.obtainMessage(Constants.MSG_LOSE_BULLET);
					handler.sendMessage(msg);
					weaponTimerAct = 0;
				}
				SoundManager.INSTANCE.playShot();
				// Level 3 hits across the span from centerX to the leading edge. Other levels pass
				// the facing direction and the gun level, and the weapon's own dc goes with both.
				if (ZombieFactory.getInstance() != null && WeaponFactory.getInstance().getCurrentWeapon().getGunLevel() == 3){
					ZombieFactory.getInstance().hitZombileBygun4Level3(centerX,
							direction == Constants.MOVE_LEFT ? left : right, WeaponFactory.getInstance().getCurrentWeapon().dc);
				}else if (ZombieFactory.getInstance() != null){
					ZombieFactory.getInstance().hitZombieByGun4(centerX,
							direction, WeaponFactory.getInstance().getCurrentWeapon().dc, WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
				}
			}else if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == 4){
				// Type 4 shots are added to WeaponFactory's bullet list and play the shot sound
				// here; the final branch adds the bullet without a sound call.
				Bullet b = WeaponFactory.getInstance().getCurrentWeapon().fire(centerY - 20, getFireX(), direction);
				Message msg = handler.obtainMessage(Constants.MSG_LOSE_BULLET);
				handler.sendMessage(msg);
				WeaponFactory.getInstance().addBullet(b);
				SoundManager.INSTANCE.playShot();
			}else{
				Bullet b = WeaponFactory.getInstance().getCurrentWeapon().fire(centerY - 20, getFireX(), direction);
				Message msg = handler.obtainMessage(Constants.MSG_LOSE_BULLET);
				handler.sendMessage(msg);
				WeaponFactory.getInstance().addBullet(b);
			}
			// Set whenever ammo was above zero, whichever branch ran.
			flag = true;
		}
		return flag;
	}

	/**
	 * Pistol (0) and rifle (2) are throttled here by weaponTimerReal. The machine gun has an
	 * interval of 0, and heavy weapons throttle inside fire(). MSG_CHANGE_WEAPON reports an empty
	 * weapon.
	 * A melee swing blocks firing entirely.
	 */
	public void fireState() {
		// Handles one fire request: it checks ammo, applies the pistol and rifle cooldown, fires,
		// and then switches to the standing or moving fire pose.
		if (currentState == ROLE_STATE_STICK){
			return;
		}
		// An empty weapon posts MSG_CHANGE_WEAPON and fires nothing; it is tested for exactly 0,
		// while fireInTheHole tests for 0 or less.
		if (WeaponFactory.getInstance().getCurrentWeapon().getBulletNum() == 0){
			Message msg = handler.obtainMessage(Constants.MSG_CHANGE_WEAPON);
			handler.sendMessage(msg);
		}else{
			// Cached for calcFrame, which uses it to tell single-shot poses from repeating ones.
			currentWeapon = WeaponFactory.getInstance().getCurrentWeapon().getWeaponType();
			// Only the pistol and rifle are paced here; the machine gun is not paced at all, and
			// heavy weapons are paced in fire().
			if ((currentWeapon == 0 || currentWeapon == 2)){
				// Example: the rifle's interval is 10, so a request at counter 7 returns with
				// nothing fired, and one at 10 fires and resets the counter to 0.
				if (weaponTimerAct < weaponTimerReal){
					return;
				}
				weaponTimerAct = 0;
			}
			// States other than the four tested below, such as a jump, still fire, but keep their
			// current animation.
			if (fire()){
				//改变角色状态 开枪（1帧）
				
				if (currentState == ROLE_STATE_STAND ||currentState == ROLE_STATE_BEFRIE_STAND) {
					changeState(ROLE_STATE_FIRE);
				}else if(currentState == STATE_MOVE || currentState == ROLE_STATE_BEFRIE_MOVE){
					// The pistol and rifle have a single moving-fire slot, so a frame is chosen
					// here whose legs match the current walk frame: indexes 0 and 1 map to image
					// 2, 2 and 3 to image 4, 4 and 5 to image 6, and 6 or more to image 8.
					if (currentWeapon == 0){
						int gunLevel = WeaponFactory.getInstance().getCurrentWeapon().getGunLevel();
						// Example: a level-2 pistol shot at walk index 3 falls in the second
						// bucket and loads r_rf_r_4_hg2. In this first bucket, any level other
						// than 1 or 2 gets the level-3 image, while the later buckets handle only
						// levels 1 to 3.
						if (frameGroupIndex < 2){
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg2;
							}else{
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_2_hg3;
							}
						}else if(frameGroupIndex < 4){
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4_hg2;
							}else if(gunLevel == 3){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_4_hg3;
							}
						}else if(frameGroupIndex < 6){
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6_hg2;
							}else if(gunLevel == 3){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_6_hg3;
							}
						}else{
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8_hg2;
							}else if(gunLevel == 3){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_rf_r_8_hg3;
							}
						}
					}else if (currentWeapon == 2){
						// Same bucketing for the rifle, using its own moving-fire images.
						int gunLevel = WeaponFactory.getInstance().getCurrentWeapon().getGunLevel();
						if (frameGroupIndex < 2){
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf2;
							}else{
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_2_rf3;
							}
						}else if(frameGroupIndex < 4){
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_4_rf;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_4_rf2;
							}else if(gunLevel == 3){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_4_rf3;
							}
						}else if(frameGroupIndex < 6){
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_6_rf;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_6_rf2;
							}else if(gunLevel == 3){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_6_rf3;
							}
						}else{
							if (gunLevel == 1){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_8_rf;
							}else if(gunLevel == 2){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_8_rf2;
							}else if(gunLevel == 3){
								actions[ROLE_STATE_FIRE_MOVE][0] = R.drawable.r_mvf_r_8_rf3;
							}
						}
					}
					// The machine gun and heavy weapons skip the slot rewrite and use the
					// eight-frame moving-fire row their loader built.
					changeState(ROLE_STATE_FIRE_MOVE);
				}
			}
		}
	}
	
	/**
	 * Applies a zombie bite: damage, a flinch pose, and death once hp goes below zero.
	 */
	public void beBite( int dc){
		Log.e("score","------"+hp);
		// Bites on a dying or dead role are ignored, so death is triggered only once.
		if (currentState == ROLE_STATE_DEAD){
			return;
		}
		// A damage value of 0 still costs one point; for example dc 0 with hp 5 leaves hp 4.
		int damage =dc==0?1:dc;
		hp -= damage;
		Log.e("score1","------"+hp);
		life_status = ROLE_LIFE_STATUS_BITE;
		// Only standing or walking roles flinch; a role that is firing, jumping or swinging keeps
		// its pose but still loses hp.
		if (currentState == ROLE_STATE_STAND) {
			changeState(ROLE_STATE_BEFRIE_STAND);
		}else if(currentState == STATE_MOVE){
			changeState(ROLE_STATE_BEFRIE_MOVE);
		}
		// Death needs hp below zero, so a role at exactly 0 hp is still alive; life_status becomes
		// DEAD only when calcFrame reaches the end of the death animation.
		if (hp < 0){
			SoundManager.INSTANCE.playDead();
			changeState(ROLE_STATE_DEAD);
		}
	}
	
	/* halves hp when an explosion is close and the role is not inside a house */
	public void beHurtBySl(int boomX){
		// The blast must land closer than twice the sprite width from the centre; for example,
		// with a width of 40 a blast 79 pixels away hurts and one 80 pixels away does not.
		if (inHouse || Math.abs(centerX - boomX) >= width *2){
			return;
		}
		// Integer halving rounds the loss down, so hp 7 becomes 4 and hp 1 stays 1; this blast
		// alone never takes a positive hp to zero.
		hp = hp - hp /2;
	}
	
	/**
	 * The base class may refuse the change. When the swing is accepted, calcFrame deals its hits,
	 * plays its sound and ends it.
	 */
	public void stick(){
		changeState(ROLE_STATE_STICK);
	}
	
	/**
	 * Out of bullets sends MSG_CHANGE_WEAPON and leaves the state unchanged. Otherwise the grenade pose
	 * is entered before the shot so calcFrame can time its end.
	 */
	public void fireInTheHole(){
		// A throw from the current weapon: on success, the role enters SL, and calcFrame returns
		// it to STAND two frame indexes later and posts MSG_STCIK_OVER.
		if (WeaponFactory.getInstance().getCurrentWeapon().getBulletNum() <= 0){
			Message msg = handler.obtainMessage(Constants.MSG_CHANGE_WEAPON);
			handler.sendMessage(msg);
			return;
		}else{
			// changeState sets indexGroupNum to 3 for SL before fire() runs.
			changeState(ROLE_STATE_SL);
			fire();
		}
	}
	
	/**
	 * Starts a jump into or out of a house; calcFrame moves the role and finishes the jump.
	 */
	public void juamp(int state) {
		if (currentState == ROLE_STATE_STICK){
			return;
		}
		// life_status becomes JUAMP only if the base class accepted the state, so calcFrame's jump
		// handling starts only on a real jump.
		if (changeState(state)) {
			// inHouse must be cleared here, because calcFrame does nothing while it is true and so
			// could never play the jump-out.
			if (state == ROLE_STATE_JUMPOUT) {
				inHouse = false;
			}
			life_status = ROLE_LIFE_STATUS_JUAMP;
		}
	}
	
	/**
	 * Steps centerX once per call by speed, but only in the three walking states; standing, firing
	 * in place, jumping and swinging leave x unchanged.
	 */
	@Override
	protected void move() {
		// Recomputed on every call, so any other write to speed lasts only until the next move.
		if (Constants.frameLow40){
			speed =  4;
		}else{
			speed = 6;
		}
		// Example: facing left at normal frame rate, each call takes 6 off centerX.
		if (currentState == STATE_MOVE
				|| currentState == ROLE_STATE_BEFRIE_MOVE
				|| currentState == ROLE_STATE_FIRE_MOVE) {
			if (direction == Constants.MOVE_LEFT) {
				centerX -= speed;
			} else {
				centerX += speed;
			}
		}
		
	}
	
	/**
	 * Per-tick update: it raises the weapon counter, lets the base class advance the frame, then
	 * runs state endings, jump steps, melee hits and repeat firing based on frameGroupIndex.
	 */
	@Override
	public synchronized void calcFrame() {
		// Raised before the guard below, so weapon cooldowns keep running while the role is inside
		// a house.
		weaponTimerAct++;
		// Nothing animates inside a house, once the death animation has finished, or after
		// destroy.
		if (!inHouse && life_status!=ROLE_LIFE_STATUS_DEAD&& actions!=null) {
			super.calcFrame();
			// On low-frame devices, jumps move the sprite vertically and finish at index 7;
			// otherwise they finish at index 2 with no vertical motion.
			if(Constants.frameLow40){
				if(life_status == ROLE_LIFE_STATUS_JUAMP
						&& currentState == ROLE_STATE_JUMPIN &&frameGroupIndex>0){
					
					// Copies the second jump-in image over the first, so the rest of the jump
					// holds the airborne pose; the change stays in the table until a weapon loader
					// rewrites the row.
					if (frameGroupIndex==1){
						actions[ROLE_STATE_JUMPIN][0] = actions[ROLE_STATE_JUMPIN][1];
					}
					
					// Indexes 1 to 3 each raise the sprite by 5 pixels, 15 in all, and indexes 4
					// to 6 lower it by the same 15, so it lands back at its starting height.
					if (frameGroupIndex<4){
						centerY-=5;
					}else if(frameGroupIndex<7){
						centerY+=5;
					}else if (frameGroupIndex==7) {
						inHouse=true;
						RoadFactory.getInstance().closeDoor();
					}
				}else if(life_status == ROLE_LIFE_STATUS_JUAMP
						&& currentState == ROLE_STATE_JUMPOUT  && frameGroupIndex>0 ){
					
					// The mirror of the jump-in copy: slot 1 takes the first jump-out image.
					if (frameGroupIndex==1){
						actions[ROLE_STATE_JUMPOUT][1] = actions[ROLE_STATE_JUMPOUT][0];
					}

					// Same 15-pixel rise and fall as the jump-in.
					if (frameGroupIndex<4){
						centerY-=5;
					}else if(frameGroupIndex<7){
						centerY+=5;
					}else if (frameGroupIndex==7) {
						// Once life_status returns to LIVE, the jump-out branches stop matching,
						// so the message and door call below happen once per jump.
						life_status = ROLE_LIFE_STATUS_LIVE;
						
						// MSG_JUMPOUT_OVER tells the handler that the role is back on the street.
						Message msg = handler.obtainMessage(Constants.MSG_JUMPOUT_OVER);
						handler.sendMessage(msg);

						RoadFactory.getInstance().closeDoor();
					}
				}
			}else{
				// Normal frame rate: the jump ends at index 2, hiding the role inside for a
				// jump-in or posting MSG_JUMPOUT_OVER for a jump-out.
				if (life_status == ROLE_LIFE_STATUS_JUAMP
						&& currentState == ROLE_STATE_JUMPIN) {
					// Setting inHouse here makes the guard above skip every later tick until juamp
					// clears it.
					if (frameGroupIndex == 2) {
						inHouse = true;
						RoadFactory.getInstance().closeDoor();
					}
				}else if (life_status == ROLE_LIFE_STATUS_JUAMP
						&& currentState == ROLE_STATE_JUMPOUT
						&& frameGroupIndex == 2) {
					life_status = ROLE_LIFE_STATUS_LIVE;
					
					Message msg = handler.obtainMessage(Constants.MSG_JUMPOUT_OVER);
					handler.sendMessage(msg);
					
					RoadFactory.getInstance().closeDoor();
				
				}
			}
			// The swing uses indexes 0 to 7: hits land on 4 and 5, 6 does nothing, and 7 returns
			// to standing.
			if (currentState == ROLE_STATE_STICK
					&& frameGroupIndex < 6) {
				//hit zombies with the melee weapon
				if ( ZombieFactory.getInstance() != null && frameGroupIndex > 3){
					// The hit span runs from centerX to the leading edge, so only zombies in front
					// of the role can be struck.
					boolean flag = ZombieFactory.getInstance().stickZombie(centerX,
							direction == Constants.MOVE_LEFT?left : right, dc, shakeType);
					// The sound plays once per swing, on the first hit index: a sword always plays
					// its own sound, and other weapons play a hit or a miss sound depending on
					// whether stickZombie returned true.
					if (frameGroupIndex == 4){
						if (shakeType == Constants.SHAKE_TYPE_SWORD){
							SoundManager.INSTANCE.playSword();
						}else if (flag){
							SoundManager.INSTANCE.playStick();
						}else{
							if (SoundManager.INSTANCE != null)
								SoundManager.INSTANCE.playStickEmpty();
						}
					}
				}else if (frameGroupIndex == 4){
					// This branch is reached only when no ZombieFactory exists, so it can only
					// play a sword or a miss sound.
					if (shakeType == Constants.SHAKE_TYPE_SWORD){
						SoundManager.INSTANCE.playSword();
					}else{
						SoundManager.INSTANCE.playStickEmpty();
					}
				}
			}else if (currentState == ROLE_STATE_STICK&& frameGroupIndex == 7) {
				// MSG_STCIK_OVER tells the handler that the swing is finished; the SL branch below
				// posts the same message.
				changeState(ROLE_STATE_STAND);
				Message msg = handler.obtainMessage(Constants.MSG_STCIK_OVER);
				handler.sendMessage(msg);
			} else if (currentState == ROLE_STATE_DEAD) {
				// Index 6 is the last of the six death frames; once life_status is DEAD, the guard
				// above freezes the sprite on that pose.
				if (frameGroupIndex ==6){
					
					// From here on, beBite still returns early because currentState stays DEAD.
					life_status = ROLE_LIFE_STATUS_DEAD;
				}
			}else if(currentState == ROLE_STATE_BEFRIE_STAND && frameGroupIndex == 2){
				// A flinch lasts two frame indexes and then returns to the matching standing or
				// walking state.
				changeState(ROLE_STATE_STAND);
			}else if(currentState == ROLE_STATE_BEFRIE_MOVE && frameGroupIndex == 2){
				changeState(STATE_MOVE);
			}else if(currentState == ROLE_STATE_FIRE_MOVE ){
				// The single-slot pistol and rifle pose ends at index 1. The machine gun and heavy
				// weapons fire again on each odd index (1, 3, 5, 7) and fall back to walking only
				// when fire() returns false, which happens when ammo runs out.
				if (currentWeapon == 0 || currentWeapon == 2){
					if (frameGroupIndex == 1){
						changeState(STATE_MOVE);
					}
				}else if(frameGroupIndex % 2 ==1){
					// For heavy weapons, fire() returns true even when the cooldown held back the
					// projectile, so the pose continues until ammo is gone.
					if (!fire()){
						changeState(STATE_MOVE);	
					}
				}
				
			}else if(currentState == ROLE_STATE_FIRE){
				// Same rule as the moving-fire branch, falling back to STAND instead of
				// STATE_MOVE.
				if (currentWeapon == 0 || currentWeapon == 2){
					if (frameGroupIndex == 1){
						changeState(ROLE_STATE_STAND);
					}
				}else if(frameGroupIndex % 2 ==1){
					if (!fire()){
						changeState(ROLE_STATE_STAND);	
					}
				}
			}else if(currentState == ROLE_STATE_SL && frameGroupIndex == 2){
				// The throw pose ends at index 2 and reports the end with the same message as a
				// melee swing.
				changeState(ROLE_STATE_STAND);
				Message msg = handler.obtainMessage(Constants.MSG_STCIK_OVER);
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Draws the HP bar and then the sprite at screen coordinates (world x minus the scroll offset
	 * sxl); returns false when nothing is drawn, either inside a house or after destroy.
	 */
	@Override
	public synchronized  boolean draw(Canvas canvas, int sxl) {
		boolean flag = false;
		if (!inHouse && currentBitmapDrawable != null){
			
			// Multiplying before dividing keeps precision in integer math: if HP_LENGTH were 60
			// and hpMax 100, hp 45 would give 60*45/100 = 27 pixels of red.
			int hpActLength = Constants.HP_LENGTH * hp / Constants.hpMax;
			// The bar is centred on centerX and drawn grey at full length first, so the red part
			// shows the hp left against the grey background.
			int hpLeft = centerX - Constants.HP_LENGTH/2 - sxl;
			canvas.drawRect(hpLeft, hpTop, hpLeft + Constants.HP_LENGTH, hpTop + 10, hpBgRectPaint);
			
			canvas.drawRect(hpLeft, hpTop, hpLeft + hpActLength, hpTop + 10, hpRectPaint);
			// Left-facing sprites reuse the right-facing images and mirror them at draw time.
			if (direction == Constants.MOVE_LEFT) {
				//逆序
				matrix.reset();
				// Flipping about x = 0 puts the image at negative x, from -width to 0; translating
				// by right - sxl then moves it back into the same left..right span as the
				// unflipped case.
				matrix.preScale(-1.0f, 1.0f, 0, 0);
				matrix.postTranslate(right - sxl, top);
				canvas.drawBitmap(currentBitmapDrawable.getBitmap(), matrix, null);
			} else {
				// The right-facing path scales the drawable into the sprite bounds, while the
				// mirrored path draws the bitmap at its own size.
				currentBitmapDrawable.setBounds(left - sxl, top, right - sxl,
						bottom);
				currentBitmapDrawable.draw(canvas);
			}
			// True only when the bar and sprite were drawn this call.
			flag = true;
		}
		return flag;		
	}
}
