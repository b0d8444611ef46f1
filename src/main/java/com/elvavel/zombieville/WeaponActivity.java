/*
 * The screen shown between levels, where the player switches weapons and walks a character on a
 * GameView. The GameView is bound to a MyFrameRole and a WeaponCounter. onTouchEvent hit-tests raw
 * screen coordinates against four on-screen buttons (left, right, stick, fire) and turns the
 * touches into role state changes. The shared Handler takes messages from the role and view: it
 * updates the bullet count, keeps movement going, and on MSG_NEXT_LEVEL raises the level and hands
 * gameData to GameActivity. onPause writes gameData to the "setting" preferences, and onResume may
 * send the player back to HomeActivity.
 */
package com.elvavel.zombieville;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameView;
import com.elvavel.zombieville.game.MultiPoint;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SinglePoint;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;
import com.elvavel.zombieville.sprite.WeaponCounter;
import com.elvavel.zombieville.utils.CrittercismUtils;
import com.elvavel.zombieville.utils.GoogleAnalyticsUtils;

import java.io.Serializable;

public class WeaponActivity extends BaseActivity {
	private GameView gv;
	private TextView bulletNumView;
	private TextView scoreView;
	private ImageButton wChoose;
	private MyFrameRole myRole;
	private WeaponCounter weaponCounter;
	private GameData gameData;// 记录游戏数据
	/**
	 * API level parsed in initGame; 5 or higher selects the MultiPoint helpers for multi-touch,
	 * lower levels use SinglePoint.
	 */
	private int version;

	// 各按钮区域的屏幕坐标
	private float leftBtnLeft;
	/**
	 * Each Left/Right/Top/Bottom group is the on-screen box of one button, filled once by
	 * loadCoordinate; the hit tests use strict comparisons, so a touch exactly on an edge misses.
	 */
	private float leftBtnRight;
	private float leftBtnTop;
	private float leftBtnBottom;
	private float rightBtnLeft;
	private float rightBtnRight;
	private float rightBtnTop;
	private float rightBtnBottom;
	private float stickBtnLeft;
	private float stickBtnRight;
	private float stickBtnTop;
	private float stickBtnBottom;
	private float fireBtnLeft;
	private float fireBtnRight;
	private float fireBtnTop;
	private float fireBtnBottom;
	
	private TextView lifeNum;
	/**
	 * True while a finger holds that direction button; setting one always clears the other, so at
	 * most one is true, and MSG_STCIK_OVER reads them to continue movement.
	 */
	private boolean moveLeftBtnClick = false;
	private boolean moveRightBtnClick = false;
	
	/**
	 * Easter-egg progress: index % 4 is the slot the next press must match in the order left,
	 * right, stick, fire. For example, three full rounds drive it 0→12, and 12 pays the bonus.
	 */
	private int index;
	/**
	 * Bounds are read on the first touch rather than in onCreate, because getLocationOnScreen only
	 * gives real positions after layout.
	 */
	private boolean loadCoordinateFlag = false;
	/**
	 * Created during construction, so it runs on the main thread; it is passed to MyFrameRole and
	 * GameView, which post the messages below.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.MSG_LOSE_BULLET:// 更新子弹数并播放射击音效
				bulletNumView
						.setText(String.valueOf(WeaponFactory.getInstance()
								.getCurrentWeapon().getBulletNum()));
				SoundManager.INSTANCE.playShot();
				break;
			// Re-applies a move only if a direction button is still held when the message arrives;
			// with neither flag set nothing happens.
			case Constants.MSG_STCIK_OVER:// 持续移动

				if (moveLeftBtnClick) {// 左按钮按下
					leftBtnHandle(MotionEvent.ACTION_MOVE);
				} else if (moveRightBtnClick) {// 右按钮按下
					rightBtnHandle(MotionEvent.ACTION_MOVE);
				}
				break;
			case Constants.MSG_NEXT_LEVEL:// 进入下一关
				// The raised level is also what onPause saves, since finish() triggers onPause
				// with saveState still true.
				gameData.level += 1;
				finish();
				Intent intent = new Intent(WeaponActivity.this,
						GameActivity.class);
				intent.putExtra("gameData", gameData);
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sound instance is destroyed in every onPause and recreated in onResume.
		SoundManager.createInstance(this, "WeaponChooseActivity");
		this.setContentView(R.layout.weapon);

		ResourceManager.resources = this.getResources();

		// Must run before the role is built, because MyFrameRole reads gameData.shakeType and
		// gameData.hp.
		initGame();
		gv = (GameView) this.findViewById(R.id.weapon_view);

		myRole = new MyFrameRole(handler, gameData.shakeType);
		myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
		// 初始化gameData信息
		myRole.hp = gameData.hp;
		// The counter sits at GRAND_Y and a third of the screen width; its beginTop later
		// positions the ad layout.
		weaponCounter = new WeaponCounter(Constants.GRAND_Y,
				Constants.SCREEN_WIDTH / 3, gameData, myRole);
		gv.bindGame(myRole, weaponCounter, handler);

		// Starts the bouncing tip only when gameData.isTipWeapon is 1.
		tipWeapon();
		GoogleAnalyticsUtils.sendView(this, "商店/进入商店：第"+gameData.level+"关");
		Log.e("商店", "商店/进入商店：第"+gameData.level+"关");
	}
	
	/**
	 * Pads the inherited ad_layout so its content starts 50 pixels above the weapon counter's top;
	 * does nothing when there is no ad layout.
	 */
	private void initAdView(){
		if(ad_layout != null){
			int top = weaponCounter.beginTop - 50;
			ad_layout.setPadding(0, top, 0, 0);
		}
		
	}

	private void initGame() {
		initCtlBtn();
		Serializable temp = this.getIntent()
				.getSerializableExtra("gameData");
		// A missing "gameData" extra starts a fresh GameData.
		if (temp == null) {
			gameData = new GameData();
		} else {
			gameData = (GameData) temp;
		}
		// scoreView is only assigned in initCtlBtn, which is why that call comes first.
		scoreView.setText(String.valueOf(gameData.score));

		bulletNumView = (TextView) findViewById(R.id.bulletNum);
		bulletNumView.setText(String.valueOf(WeaponFactory.getInstance()
				.getCurrentWeapon().getBulletNum()));

		// Build.VERSION.SDK is the API level as a string.
		version = Integer.parseInt(Build.VERSION.SDK);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/antelope.ttf");
		scoreView.setTypeface(tf);
		bulletNumView.setTypeface(tf);
		
		lifeNum =  (TextView) findViewById(R.id.life_num);
		lifeNum.setTypeface(tf);
		lifeNum.setText(" X "+gameData.lifeNum);
	}

	private void initCtlBtn() {
		scoreView = (TextView) findViewById(R.id.game_score);
		wChoose = (ImageButton) findViewById(R.id.w_c);
		wChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// changeWeapon returns the newly selected weapon. Types 0 to 4 map to button
				// icons; any other type leaves the old icon in place.
				Weapon w = WeaponFactory.getInstance()
						.changeWeapon();
				switch (w.getWeaponType()) {
				case 0:
					wChoose.setImageResource(R.drawable.handgun_bullet);
					break;
				case 1:
					wChoose.setImageResource(R.drawable.machinegun_bullet);
					break;
				case 2:
					wChoose.setImageResource(R.drawable.rifle_bullent);
					break;
				case 3:
					wChoose.setImageResource(R.drawable.gun4_bullent);
					break;
				case 4:
					wChoose.setImageResource(R.drawable.sl0);
					break;
				}
				if(SoundManager.INSTANCE != null){
					SoundManager.INSTANCE.playChangeWeapon();
				}
				// Keeps the role's animations in step with the new weapon type and gun level.
				myRole.changeActions(w.getWeaponType(), w.getGunLevel());
				bulletNumView.setText(String.valueOf(w
						.getBulletNum()));
				//第一次换武器时，显示积分
				if(gameData.isTipWeapon == 1){
					// Moving to 2 keeps the tip from showing again; clearing the animation ends
					// the bounce loop started by tipWeapon.
					gameData.isTipWeapon = 2;
					findViewById(R.id.weapon_tip).setAnimation(null);
					findViewById(R.id.weapon_tip).setVisibility(View.GONE);
					findViewById(R.id.score_icon).setVisibility(View.VISIBLE);
				}
			}
		});

		// 根据目前的武器，设定按钮显示图片
		Weapon w = WeaponFactory.getInstance()
				.getCurrentWeapon();
		// Same type-to-icon mapping as the click listener, so the button matches the weapon held
		// on entry.
		switch (w.getWeaponType()) {
		case 0:
			wChoose.setImageResource(R.drawable.handgun_bullet);
			break;
		case 1:
			wChoose.setImageResource(R.drawable.machinegun_bullet);
			break;
		case 2:
			wChoose.setImageResource(R.drawable.rifle_bullent);
			break;
		case 3:
			wChoose.setImageResource(R.drawable.gun4_bullent);
			break;
		case 4:
			wChoose.setImageResource(R.drawable.sl0);
			break;
		}
	}

	/**
	 * Two 300 ms translations, 10 pixels up and back down, restart each other from their end
	 * callbacks, so the tip bounces until a weapon change clears its animation.
	 */
	private void tipWeapon() {
		if (gameData.isTipWeapon == 1) {
			findViewById(R.id.score_icon).setVisibility(View.GONE);
			final ImageView wTipView = (ImageView) findViewById(R.id.weapon_tip);
			wTipView.setVisibility(View.VISIBLE);
			final Animation tipUp = new TranslateAnimation(0, 0, 0, -10);
			tipUp.setDuration(300);
			final Animation tipDown = new TranslateAnimation(0, 0, -10, 0);
			tipDown.setDuration(300);
			tipUp.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					wTipView.setAnimation(tipDown);
					tipDown.start();
				}
			});
			tipDown.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					wTipView.setAnimation(tipUp);
					tipUp.start();
				}
			});
			wTipView.setAnimation(tipUp);
			tipUp.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		loadCoordinate();
		int touchNum = 1;
		// touchNum stays 1 below API 5, so the later "multi-finger" checks are only active on
		// newer devices.
		if (version >= 5) {
			touchNum = MultiPoint.getTouchNum(event);
		}
		int action = event.getAction();
		if (version >= 5) {
			action = MultiPoint.getActionMask(action);
		}
		float x, y;
		if (version >= 5) {
			// Pointer index taken from the action bits: for a secondary finger going down or up it
			// names that finger; for other actions it is 0.
			int index = ((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			x = MultiPoint.getX(event, index);
			y = MultiPoint.getY(event, index);
		} else {
			x = SinglePoint.getX(event);
			y = SinglePoint.getY(event);
		}

		// Because && short-circuits, touchIcon is consulted only for down events above the right
		// button's top edge; a hit there refreshes every status view from the current weapon and
		// gameData.
		if (y < rightBtnTop
				&& ((version >= 5 && MultiPoint.juageActionDown(action)) || (version < 5 && SinglePoint
						.juageActionDown(action)))
				&& weaponCounter.touchIcon(x, y)) {// 判断触点按下，并且点中武器图标
			wChoose.setImageResource(WeaponFactory.getInstance()
					.getCurrentWeapon().getBulletResource());
			bulletNumView.setText(String.valueOf(WeaponFactory.getInstance()
					.getCurrentWeapon().getBulletNum()));
			scoreView.setText(String.valueOf(gameData.score));
			lifeNum.setText(" X "+gameData.lifeNum);
			// Once the list holds two weapons and no tip was ever shown, the state moves to 1 and
			// the tip starts.
			if (WeaponFactory.getInstance().weaponList.size() == 2
					&& gameData.isTipWeapon == 0) {
				gameData.isTipWeapon = 1;
				tipWeapon();
			}
		} else {
			// On a finger lifting, releasing a direction button stops that direction.
			if ((version >= 5 && MultiPoint.juageActionUp(action))
					|| (version < 5 && SinglePoint.juageActionUp(action))) {// 判断触点抬起
				if ((x > leftBtnLeft && x < leftBtnRight && y > leftBtnTop && y < leftBtnBottom)) {// 区域判断
					moveLeftBtnClick = false;
					leftBtnHandle(action);
				} else if (x > rightBtnLeft && x < rightBtnRight
						&& y > rightBtnTop && y < rightBtnBottom) {
					moveRightBtnClick = false;
					rightBtnHandle(action);
				} else if (x > fireBtnLeft && x < fireBtnRight && y > fireBtnTop
						&& y < fireBtnBottom) {// 发射按钮
					// With several fingers down, lifting from fire leaves movement alone, so a
					// finger still on a direction button keeps walking.
					if (version >= 5 && touchNum != 1) {// 多指
					} else {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					// Runs on every release over fire, single or multi-touch, so automatic weapons
					// can stop firing.
					fireBtnHandle(action);
				} else if (x > stickBtnLeft && x < stickBtnRight
						&& y > stickBtnTop && y < stickBtnBottom) {// 刺
					if (version >= 5 && touchNum != 1) {// 多指
					} else {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
				}
			} else {// 按下或移动，按住不放
				// Down or move events: holding a direction sets its flag and moves each time.
				if (x > leftBtnLeft && x < leftBtnRight && y > leftBtnTop
						&& y < leftBtnBottom) {
					moveLeftBtnClick = true;
					moveRightBtnClick = false;
					leftBtnHandle(action);
					// Left is the first step (slot 0). A repeated move event on the same button
					// lands in the empty branch and keeps progress; any other value resets to 0.
					if (index % 4 == 0) {
						index++;
					} else if (index % 4 == 1) {

					} else {
						index = 0;
					}
				} else if (x > rightBtnLeft && x < rightBtnRight
						&& y > rightBtnTop && y < rightBtnBottom) {
					moveRightBtnClick = true;
					moveLeftBtnClick = false;
					rightBtnHandle(action);
					if (index % 4 == 1) {
						index++;
					} else if (index % 4 == 2) {

					} else {
						index = 0;
					}
				} else if (x > stickBtnLeft && x < stickBtnRight
						&& y > stickBtnTop && y < stickBtnBottom) {
					if (version >= 5 && touchNum != 1) {// 多指
					} else {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					sticBtnHandle(action);
					if (index % 4 == 2) {
						index++;
					} else if (index % 4 == 3) {

					} else {
						index = 0;
					}
				} else if (x > fireBtnLeft && x < fireBtnRight && y > fireBtnTop
						&& y < fireBtnBottom) {
					if (version >= 5 && touchNum != 1) {// 多指
					} else {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					fireBtnHandle(action);
					if (index % 4 == 3) {
						index++;
					} else if (index % 4 == 0) {

					} else {
						index = 0;
					}
					// easter egg
					if (index == 12) {
						// Reached by a fire press at index 11. Setting -1 forces a reset on the
						// next press, since -1 % 4 is -1 in Java; that press only brings index to
						// 0 and does not count as a step.
						gameData.score += 3000;
						scoreView.setText(String.valueOf(gameData.score));
						index = -1;
					}

				} else {
					// A touch outside every button clears both flags, which returns the role to
					// standing unless it is sticking or firing.
					moveLeftBtnClick = false;
					moveRightBtnClick = false;
					leftBtnHandle(action);
					rightBtnHandle(action);
				}
			}
		}
		// Every touch is consumed, including the ones that miss all buttons.
		return true;
	}

	/**
	 * On press, weapon type 4 calls fireInTheHole and other types enter the fire state. On
	 * release, only types 1 and 3 leave firing; types 0, 2 and 4 keep their current state.
	 */
	private boolean fireBtnHandle(int action) {
		if ((version >= 5 && MultiPoint.juageActionDown(action))
				|| (version < 5 && SinglePoint.juageActionDown(action))) {
			if(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() == 4){
				myRole.fireInTheHole();
			}else{
				// Pressing fire again while already in ROLE_STATE_FIRE does not restart the fire
				// state.
				if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {// 瞄准
					myRole.fireState();
				}
			}
		} else if ((version >= 5 && MultiPoint.juageActionUp(action))
				|| (version < 5 && SinglePoint.juageActionUp(action))) {
			if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != 0
					&& WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != 2
					&& WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != 4) {
				// Releasing fire while moving-and-firing goes back to plain movement instead of
				// standing.
				if (myRole.getCurrentState() == MyFrameRole.ROLE_STATE_FIRE_MOVE) {
					myRole.changeState(MyFrameRole.STATE_MOVE);
				} else {
					myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
				}
			}
		}
		return false;
	}

	/**
	 * While the flag is set, it moves left unless the role is in ROLE_STATE_STICK or
	 * ROLE_STATE_FIRE_MOVE. Once the flag is cleared, it returns to ROLE_STATE_STAND unless the
	 * role is in ROLE_STATE_STICK or ROLE_STATE_FIRE.
	 */
	private boolean leftBtnHandle(int action) {
		if (moveLeftBtnClick) {// 左按钮按下
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {// 非以上两状态时
				myRole.move(Constants.MOVE_LEFT);
			}
		} else {
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {// 非以上两状态时
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}
		return true;
	}

	/**
	 * Mirror of leftBtnHandle, using the right flag and MOVE_RIGHT.
	 */
	private boolean rightBtnHandle(int action) {
		if (moveRightBtnClick) {// 右按钮按下
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {// 非以上两状态时
				myRole.move(Constants.MOVE_RIGHT);
			}
		} else {
			if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {// 非以上两状态时
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}
		return true;
	}

	private boolean sticBtnHandle(int action) {
		// Only a press triggers the stick action; moves and releases are ignored.
		if ((version >= 5 && MultiPoint.juageActionDown(action))
				|| (version < 5 && SinglePoint.juageActionDown(action))) {
			myRole.stick();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is intercepted with a confirmation that outside taps cannot dismiss;
			// "ok" finishes this screen and opens HomeActivity.
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									finish();
									dialog.dismiss();
									startActivity(new Intent(
											WeaponActivity.this,
											HomeActivity.class));
								}
							}).setCancelable(false).setMessage("exit game?")
					.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();

			// The size is set after show() so it applies to the dialog's created window; it is
			// fixed at 300 by 200 pixels.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = 300;
			params.height = 200;
			dialog.getWindow().setAttributes(params);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Cleared by checkMemory when it redirects home, so the following onPause does not overwrite
	 * saved progress.
	 */
	private boolean saveState = true;
	@Override
	protected void onPause() {
		super.onPause();
		SoundManager.INSTANCE.endBackground();
		SoundManager.destroy();
		if(saveState){
			// A living player gets a full snapshot with resumeFlag true; a stored level below 1 is
			// written as 1.
			if(gameData.hp > 0){// 记录目前的游戏数据信息
				SharedPreferences sharedata = WeaponActivity.this
						.getSharedPreferences("setting", MODE_PRIVATE);
				SharedPreferences.Editor e = sharedata.edit();
				e.putInt("level", gameData.level < 1 ? 1 : gameData.level);
				e.putInt("hp", gameData.hp);
				e.putInt("score", gameData.score);
				e.putInt("shakeType", gameData.shakeType);
				e.putInt("gun1Level", gameData.gun1Level);
				e.putInt("gun2Level", gameData.gun2Level);
				e.putInt("gun3Level", gameData.gun3Level);
				e.putInt("gun4Level", gameData.gun4Level);
				e.putInt("currentLifeNum", gameData.lifeNum);//记录Life数量
				e.putInt("isTipWeapon", gameData.isTipWeapon);// 记录是否提示拿武器
				e.putString("version", Constants.APP_VERSION);
				// Fills APP_VERSION from the package info when it is empty; if the lookup fails,
				// the earlier value stays in the editor.
				if(Constants.APP_VERSION == null || "".equals(Constants.APP_VERSION)){
					try {
						PackageManager pm = getPackageManager();
						PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
						Constants.APP_VERSION = pi.versionName;
						e.putString("version", Constants.APP_VERSION);
					} catch (PackageManager.NameNotFoundException ex) {
						CrittercismUtils.logHandledException(ex);
						ex.printStackTrace();
					}
				}
				e.putBoolean("resumeFlag", true);// 標記resume enable
				// A failure to serialize the weapons is logged and skipped, and the remaining
				// values are still committed.
				try{
					e.putString("weaponJson", WeaponFactory.getInstance().getWeaponJson());
				}catch(RuntimeException ex){
					CrittercismUtils.logHandledException(ex);
					ex.printStackTrace();
				}
				e.commit();
			}else{//重置游戏数据
				SharedPreferences sharedata = WeaponActivity.this
						.getSharedPreferences("setting", MODE_PRIVATE);
				SharedPreferences.Editor e = sharedata.edit();
				e.putString("version", Constants.APP_VERSION);
				e.putBoolean("resumeFlag", false);// 標記resume disable
				e.commit();
			}
			
		}
	}
	
	/**
	 * Sends the player home and disables saving when the road data is not in memory, gameData is
	 * null, hp is exactly 0, or APP_VERSION is empty or the text "null". onResume continues past
	 * this call either way.
	 */
	private void checkMemory(){
		if(!RoadFactory.isInMemory() || gameData==null || gameData.hp == 0){
			finish();
			saveState = false;
			startActivity(new Intent(this, HomeActivity.class));
		}else if(Constants.APP_VERSION == null||"".equals(Constants.APP_VERSION)||"null".equals(Constants.APP_VERSION)){
			finish();
			saveState = false;
			startActivity(new Intent(this, HomeActivity.class));
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		checkMemory();
		SoundManager.createInstance(this, "WeaponChooseActivity");
		SoundManager.INSTANCE.playBackground();
		SoundManager.INSTANCE.changeWeapon(WeaponFactory.getInstance().getCurrentWeapon().getWeaponType(), WeaponFactory.getInstance().getCurrentWeapon().getGunLevel());
		initAdView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the role and counter; the flag is a static in Constants that outlives this
		// activity.
		Constants.isWeaponFreeMemery = true;
		myRole.destroy();
		myRole = null;
		gv = null;
		gameData = null;
		weaponCounter.destroy();
		System.gc();
	}

	/**
	 * Stores each button's screen box as its top-left corner plus its width and height.
	 */
	protected void loadCoordinate() {
		if (!loadCoordinateFlag) {
			int[] lt = new int[2];
			findViewById(R.id.left_btn).getLocationOnScreen(lt);
			leftBtnLeft = lt[0];
			leftBtnRight = lt[0] + this.findViewById(R.id.left_btn).getWidth();
			leftBtnTop = lt[1];
			leftBtnBottom = lt[1]
					+ this.findViewById(R.id.left_btn).getHeight();

			findViewById(R.id.right_btn).getLocationOnScreen(lt);
			rightBtnLeft = lt[0];
			rightBtnRight = lt[0]
					+ this.findViewById(R.id.right_btn).getWidth();
			rightBtnTop = lt[1];
			rightBtnBottom = lt[1]
					+ this.findViewById(R.id.right_btn).getHeight();

			findViewById(R.id.stick_btn).getLocationOnScreen(lt);
			stickBtnLeft = lt[0];
			stickBtnRight = lt[0]
					+ this.findViewById(R.id.stick_btn).getWidth();
			stickBtnTop = lt[1];
			stickBtnBottom = lt[1]
					+ this.findViewById(R.id.stick_btn).getHeight();

			findViewById(R.id.fire_btn).getLocationOnScreen(lt);
			fireBtnLeft = lt[0];
			fireBtnRight = lt[0]
					+ this.findViewById(R.id.fire_btn).getWidth();
			fireBtnTop = lt[1];
			fireBtnBottom = lt[1]
					+ this.findViewById(R.id.fire_btn).getHeight();
			loadCoordinateFlag = true;
		}
	}
}
