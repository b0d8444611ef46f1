/*
 * Holds the game's shared static values and mutable global state: Handler message codes, the level
 * state machine, screen and level sizes, frame pacing, weapon and price tables, and a touch
 * listener that brightens buttons while they are pressed. GameThread and GameView read and write
 * several of the non-final fields (game state, screen_left_x, frame timing, memory flags) from
 * their drawing threads. Those fields are therefore state shared between the render loop and the
 * UI side.
 */
package com.elvavel.zombieville.game;

import android.graphics.ColorMatrixColorFilter;
import android.view.MotionEvent;
import android.view.View;

import com.elvavel.zombieville.R;

import java.util.Random;

/**
 * 此类用于放置一些常量
 */
public class Constants {
	
	
	/**
	 * 主要负责游戏的各种刷新,游戏结束后进行下一关的选择
	 */
	// ---------ScreenMessage---------//
	public final static int MSG_ADD_SCORE = 1;    //更新界面上的分数
	
	/**
	 * Message codes are the what values posted to the game Handler; GameThread posts
	 * MSG_GAME_OVER, MSG_GAME_LASTING and MSG_GAME_CLEAR.
	 */
	public final static int MSG_GAME_OVER = 2;		//主角挂了，游戏结束
	
	public final static int MSG_ADD_BULLET = 3;
	
	public final static int MSG_NEXT_LEVEL = 4;     //进入下一关，注意区别MSG_GAME_CLEAR
	
	
	public final static int MSG_GAME_CLEAR = 5;		//游戏未结束，但一关结束了
	
	public final static int MSG_GAME_LASTING = 6;   //游戏继续
	
	public final static int MSG_LOSE_BULLET = 9;
	
	public final static int MSG_STCIK_OVER = 8;
	
	public final static int MSG_CHANGE_WEAPON = 10;
	
	public final static int MSG_ADD_HP = 11;
	
	public final static int MSG_JUMPOUT_OVER = 12;
	
	public final static int SHAKE_TYPE_STICK = 0;
	public final static int SHAKE_TYPE_HAMMER = 1;
	public final static int SHAKE_TYPE_SWORD = 2;
	
	public final static int MOVE_LEFT = 0;
	public final static int MOVE_RIGHT = 1;
	public final static int MOVE_STATIC = 2;

	/**
	 * With the default 480 screen width, the camera left edge is clamped to 0..3520, the END state
	 * begins once the role passes x 3880, and the next level is requested once it passes 4100.
	 */
	public final static int GAME_WIDTH =4000;				//每一关的总长度
	
	//自定义的游戏主运行界面的宽高
	public static int SCREEN_WIDTH = 480;
	public static int SCREEN_HEIGHT = 320;
	/**
	 * GameThread.sleepFixedTime may switch this once to 80, which drops the loop to 12.5 FPS, if
	 * the first frame gap it measures in the LASTING state is over 40 ms.
	 */
	public static int FRAME_LAST_MS = 40; //尽可能的实现每一帧的间隔时间为40，FPS为25
	
	/**
	 * Written each frame by GameThread.drawBuffer and GameView.draw, then read by RoadFactory's
	 * frame step, so in GameThread the road update uses the previous frame's value.
	 */
	public static int screen_left_x = 0;    //记录上一次刷新屏幕时最左面的位置

	public static int currentLevel = 0;
	
	/**
	 * The role's centerX minus this value gives the camera left edge; in GameThread, reaching it
	 * also moves the state from START to LASTING.
	 */
	public static int CENTER_X = 200;//角色在屏幕中的位置
	
	public static int CENTER_Y = 200;
	
	public static int hpMax = 300;  //角色的最大血量
	
	public static int GRAND_Y = 250;
	
	/**
	 * GameThread moves START to LASTING to END, and to OVER when the role dies or walks past the
	 * level exit.
	 */
	public static final int GAME_STATE_START = 0;   //奔跑前，奔跑中未出现僵尸前
	public static final int GAME_STATE_LASTING = 1;  //奔跑时，出现僵尸后
	public static final int GAME_STATE_END = 2;				//鬼屋跳出
	public static final int GAME_STATE_OVER = 3;     // 我的角色死了
	/**
	 * Also posted as a Handler message code by GameThread and GameView; it has the same value 4 as
	 * MSG_NEXT_LEVEL.
	 */
	public static final int GAME_NEXT_LEVEL = 4;	//清空当前的资源，加载下一关卡的资源
	
	public static int CURRENT_GAME_STATE = GAME_STATE_START;
	
    public static final int END_X = 3750;

	/**
	 * frameSwitchFlag marks that the 40 or 80 ms frame choice has been made, and frameLow40
	 * records which one was chosen.
	 */
	public static boolean frameLow40 =true;
	public static boolean frameSwitchFlag = false;	

	//----------子弹名称
	public static final int BULLET_TYPE[][] = {//子弹层级，枪种类（HG MG R DW )长度：3
			{R.drawable.handgun_bullet,R.drawable.handgun_bullet,R.drawable.handgun_bullet},  
			{R.drawable.machinegun_bullet,R.drawable.machinegun_bullet,R.drawable.machinegun_bullet},
			{R.drawable.rifle_bullent,R.drawable.rifle_bullent,R.drawable.rifle_bullent}, 
			{R.drawable.gun4_bullent,R.drawable.gun4_bullent,R.drawable.gun4_bullent},
			{R.drawable.sl0}
			};
	//--------各枪伤害----
    public static final int[] gun1Dc = {3,6,12};	//handgun 升级对应伤害
    
    public static final int[] gun2Dc = {5,8,11};
    
    public static final int[] gun3Dc = {12,15,18};
    
    public static final int[] gun4Dc = {12,16,20};
    
    //----------子弹数量
	public final static int BULLETS[] = {100,100,40,20,1}; 			//最初始枪支能拥有的最大弹药  
	
	public final static int [][] GUN_PRICES = {{0,200,400,400},
											   {400,600,800,800},
											   {500,700,800,800},
											   {600,800,1000,1000}};
	public static int HP_PRICE = 200;
	
	public static int HP_LENGTH = 78;
	
	public static int  BOMB_PRICE = 100;
	
	public static final int  COLD_WEAPON_PRICES[] = {200,400,600};
	public static  Random random = new Random();
	
	
	public static int BOMN_EXPLOSIVE_TIME = 20;
	
	public static String APP_VERSION;
	
	//-------判断是否允许游戏里面的所有资源回收，（游戏结束和下一关时需要加载）
	public static boolean isGameFreeMemery = false;		
	
	//帮助类记录数据
	public final static class setting{
		public static boolean soundSwitch; //声音开关
		
		public static boolean musicSwitch;//音乐开关
		
		public static int maxLevel = 0;   //最多到达的关卡层级
		
		public static int maxRecords = 0;
		
	}
	
	
	//判断武器是否进入内存回收中
	public static boolean isWeaponFreeMemery = false;

	/****************************************************************************************************************
	 * 设置button选中和非选中状态，模拟真实touch效果
	 */
	// 按钮选中状态设置的过滤器，加亮颜色
	public static final float[] BT_SELECTED = new float[] { 
		2, 0, 0, 0, 2,
		0, 2, 0, 0, 2,
		0, 0, 2, 0, 2,
		0, 0, 0, 1, 0 };
	
	// 按钮非选中状态设置的过滤器，保持原样
	public static final float[] BT_NOT_SELECTED = new float[] {
		1, 0, 0, 0, 0,
		0, 1, 0, 0, 0,
		0, 0, 1, 0, 0,
		0, 0, 0, 1, 0 };
	
	/**
	 * 按钮点击事件对应的Listener，按下时加亮，释放了，就变为原来的颜色
	 */
	public static final View.OnTouchListener buttonOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 按下
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// BT_SELECTED is a 4x5 ColorMatrix that doubles red, green and blue and adds 2 to
				// each while leaving alpha alone, so a channel value of 100 becomes 202 and any
				// value from 127 up clips to 255.
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}
			// 放开
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
				v.setBackgroundDrawable(v.getBackground());
			}

			// Returning false leaves the event unconsumed, so the button's own click handling
			// still runs after the tint change.
			return false;
		}
	};
}
