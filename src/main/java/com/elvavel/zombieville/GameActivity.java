/*
 * Runs one level of play on a GameSurfaceView: it takes GameData from the starting intent or
 * begins a fresh run, rebuilds the zombie and road factories and the player role, and binds them
 * to the surface. Game threads report events as Handler messages that update the score and bullet
 * labels and, on a win or a death, pass the updated GameData on to WeaponActivity or end the run.
 * Touches are hit-tested against screen rectangles of four control views, cached by
 * loadCoordinate, and turned into role movement, firing, melee or door and house jumps. onPause
 * saves progress to the "setting" preferences. Score submission is a chain of callbacks: postScore
 * sends the score, and onScoreSubmit then sends the level before returning home.
 */
package com.elvavel.zombieville;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.Display;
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
import com.elvavel.zombieville.factory.UCEHandler;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.GameSurfaceView;
import com.elvavel.zombieville.game.MultiPoint;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SinglePoint;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.Weapon;
import com.elvavel.zombieville.utils.CrittercismUtils;
import com.elvavel.zombieville.utils.GoogleAnalyticsUtils;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.io.Serializable;

/**
 * Registers itself as the score-submit observer in onResume and removes itself in onPause and on
 * the back key while a submission is running.
 */
public class GameActivity extends BaseActivity implements
		OnScoreSubmitObserver {
	/**
	 * Ids for the managed dialogs built in onCreateDialog; SHOW_RESULT is the request code used
	 * when the result overlay is opened.
	 */
	private static final int DIALOG_POST_SCORE = 13;
	private static final int DIALOG_POST_ERROR = 14;
	private static final int SHOW_RESULT = 0;
	
	/**
	 * Modes set on each submitted Score: the first submission carries the score, the second
	 * carries the level reached.
	 */
	private static final int MODE_SCORE = 0;
	private static final int MODE_LEVEL = 1;
	/**
	 * Platform SDK level parsed in initGame; at 5 and above touches go through the MultiPoint
	 * helpers, below it through SinglePoint.
	 */
	private int version;
	private GameData gameData;
	private GameSurfaceView gsv;
	private MyFrameRole myRole;
	private TextView bulletNumView;
	private TextView scoreView;
	/**
	 * Set as the last step of onCreate.
	 */
	public static GameActivity me;
	private ImageButton gameResume;
	private View gameResumeView;
	private ProgressDialog dialog;
	/**
	 * Counts onScoreSubmit callbacks for the current submission; it picks which step of the
	 * two-step chain runs next.
	 */
	private int submitCount = 0;
	/**
	 * button view coordinate
	 * */
	private float leftBtnLeft;
	/**
	 * Screen-pixel edges taken from getLocationOnScreen. They stay 0 until the first
	 * loadCoordinate call, and because every hit test uses strict comparisons, an all-zero box
	 * such as x > 0 && x < 0 never matches, so the controls ignore touches until then.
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
	/**
	 * True while a finger is held down on the matching move button; the Handler reads these flags
	 * to resume walking after an action ends. Pressing one button clears the other flag.
	 */
	private boolean moveLeftBtnClick = false;
	private boolean moveRightBtnClick = false;

	/**
	 * control button
	 * */
	private View leftBtnView;
	private View rightBtnView;
	private View stickBtnView;
	private View fireBtnView;

	/**
	 * Cleared by checkMemory when it sends the player home, so onPause writes no save data for an
	 * abandoned game.
	 */
	private boolean saveState = true;

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from game
	 * threads are handled on the UI thread and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case Constants.MSG_ADD_SCORE:// increase score
				// arg1 is the points to add; arg2 == 1 also counts one more record toward
				// currentRecords, which onDestroy compares with maxRecords.
				int score = message.arg1;
				gameData.score += score;
				scoreView.setText(String.valueOf(gameData.score));
				if (message.arg2 == 1) {
					gameData.currentRecords++;
				}
				break;
			case Constants.MSG_GAME_OVER:// died
				GoogleAnalyticsUtils.sendView(GameActivity.this,
						"关卡/死亡：第" + gameData.level + "关");
				Log.e("", "关卡/死亡：第" + gameData.level + "关");
				// With a life left, the level counter steps back by one, a life is spent and hp is
				// refilled before the same GameData goes to WeaponActivity. For example, level 3
				// with lifeNum 2 leaves as level 2 with lifeNum 1 and full hp.
				if (gameData.lifeNum > 0) {// 处理生命值与关卡数变化
					gameData.level--;
					gameData.lifeNum--;
					gameData.hp = Constants.hpMax;
					myRole.hp = Constants.hpMax;
					Intent i = new Intent(GameActivity.this,
							WeaponActivity.class);
					i.putExtra("gameData", gameData);
					startActivity(i);
					finish();
				} else {
					if (gameData == null) {
						finish();
						startActivity(new Intent(GameActivity.this,
								HomeActivity.class));
					} else if (gameData != null) {
						gameData.hp = 0;
						// A run that ends with no score goes straight home and skips the submit
						// dialog.
						if (gameData.score == 0) {
							finish();
							startActivity(new Intent(GameActivity.this,
									HomeActivity.class));
							return;
						}
						showDialog(DIALOG_POST_SCORE);
					}
				}
				break;
			case Constants.MSG_ADD_BULLET:// increase bullet
				// arg1 is the number of bullets to add and arg2 the weapon type that receives
				// them; the label always shows the current weapon's count.
				int bulletNum = message.arg1;
				int type = message.arg2;
				WeaponFactory.getInstance().addWeponBulletNum(type, bulletNum);
				bulletNumView.setText(String.valueOf(WeaponFactory
						.getInstance().getCurrentWeapon().getBulletNum()));
				break;
			case Constants.MSG_NEXT_LEVEL:// win
				Log.e("", "关卡/胜利：第" + gameData.level + "关");
				GoogleAnalyticsUtils.sendView(GameActivity.this,
						"关卡/胜利：第" + gameData.level + "关");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					CrittercismUtils.logHandledException(e1);
					e1.printStackTrace();
				}
				// The role's remaining hp is carried into the next level through GameData.
				gameData.hp = myRole.hp;
				Intent i = new Intent(GameActivity.this, WeaponActivity.class);
				i.putExtra("gameData", gameData);

				// onPause destroys the SoundManager, so it is created again here if needed before
				// the level-up sound plays.
				if (SoundManager.INSTANCE == null) {
					SoundManager.createInstance(GameActivity.this,
							"GameActivity");
				}
				SoundManager.INSTANCE.playNextLevel();
				startActivity(i);
				finish();
				break;
			case Constants.MSG_GAME_CLEAR:// add ad to game view
				int pt = message.arg1;
				if (ad_layout != null) {
					// Centres the ad horizontally. For example, a screen width of 800 and an ad
					// width of 320 give a left padding of 240. arg1 is the top padding. The
					// layout's own width would count its current padding too.
					int leftpadding = (Constants.SCREEN_WIDTH - ad_layout
							.getChildAt(0).getWidth()) / 2;
					ad_layout.setPadding(leftpadding, pt, 0, 0);
				}
				rightBtnView.setBackgroundDrawable(rightBtnView
						.getBackground());
				break;
			case Constants.MSG_GAME_LASTING:// change action
				// Once an action ends, a move button that is still held resumes walking. Otherwise
				// the role returns to ROLE_STATE_STAND.
				if (moveLeftBtnClick) {
					leftBtnHandle(MotionEvent.ACTION_MOVE);
				} else if (moveRightBtnClick) {
					rightBtnHandle(MotionEvent.ACTION_MOVE);
				} else {
					myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
				}
				// This is where the button rectangles are first measured, after the views have
				// been laid out, and where they are measured again later.
				loadCoordinate();
				break;
			case Constants.MSG_STCIK_OVER:// swing or throw over
				// One that ends during the autorun walks on. Otherwise walking resumes if a move
				// button is held.
				if (myRole.life_status == MyFrameRole.ROLE_LIFE_STATUS_AUTORUN) {
					myRole.changeState(MyFrameRole.STATE_MOVE);
				} else if (moveLeftBtnClick) {
					leftBtnHandle(MotionEvent.ACTION_MOVE);
				} else if (moveRightBtnClick) {
					rightBtnHandle(MotionEvent.ACTION_MOVE);
				}
				break;
			case Constants.MSG_LOSE_BULLET:// used bullet
				bulletNumView.setText(String.valueOf(WeaponFactory.getInstance()
						.getCurrentWeapon().getBulletNum()));
				// Weapon types 3 and 4 get neither the shot sound nor the bullet hit test here.
				if (WeaponFactory.getInstance().getCurrentWeapon()
						.getWeaponType() != 3
						&& WeaponFactory.getInstance().getCurrentWeapon()
								.getWeaponType() != 4) {
					if (SoundManager.INSTANCE == null) {
						SoundManager.createInstance(GameActivity.this,
								"GameActivity");
					}
					SoundManager.INSTANCE.playShot();
					try {
						// Bullet hits are worked out from the current weapon's type, its dc value
						// and its gun level; any exception is logged and the message is otherwise
						// dropped.
						ZombieFactory.getInstance().hitZombieByBullet(
								WeaponFactory.getInstance().getCurrentWeapon()
										.getWeaponType(),
								WeaponFactory.getInstance().getCurrentWeapon().dc,
								WeaponFactory.getInstance().getCurrentWeapon()
										.getGunLevel());
					} catch (Exception e) {
						CrittercismUtils.logHandledException(e);
					}
				}
				break;
			case Constants.MSG_CHANGE_WEAPON:// change weapon
				// Does the same work as the weapon button's click listener, but in response to a
				// game message, and checks that a SoundManager exists first.
				ImageButton wChoose = (ImageButton) findViewById(R.id.w_c);
				Weapon w = WeaponFactory.getInstance().changeWeapon();
				wChoose.setImageResource(w.getBulletResource());
				myRole.changeActions(w.getWeaponType(), w.getGunLevel());
				bulletNumView.setText(String.valueOf(w.getBulletNum()));
				if (SoundManager.INSTANCE != null) {
					SoundManager.INSTANCE.playChangeWeapon();
				}
				break;
			case Constants.MSG_ADD_HP:// add hp
				// arg1 is a percentage of hpMax. With hpMax 100 and arg1 30, the role gains 30 hp,
				// and the result is then clamped so it never exceeds hpMax.
				float rate = message.arg1;
				myRole.hp += Constants.hpMax * rate / 100;
				myRole.hp = myRole.hp > Constants.hpMax ? Constants.hpMax
						: myRole.hp;
				break;
			case Constants.MSG_JUMPOUT_OVER:// back out of the house
				// After leaving a house, this resumes walking the same way MSG_GAME_LASTING does,
				// but it does not measure the buttons again.
				if (moveLeftBtnClick) {
					leftBtnHandle(MotionEvent.ACTION_MOVE);
				} else if (moveRightBtnClick) {
					rightBtnHandle(MotionEvent.ACTION_MOVE);
				} else {
					myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
				}
				break;
			}
		}
	};
	/**
	 * True from postScore until the chain finishes, fails, or is left with the back key;
	 * onScoreSubmit opens the result overlay only while it is set.
	 */
	private boolean submitting = false;

	/**
	 * Shows a progress dialog and sends the score in MODE_SCORE. The dialog is dismissed in
	 * onScoreSubmit, which also sends the follow-up level submission.
	 */
	private void postScore() {
		/**************** post score *****************/
		submitting = true;
		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.setMessage("progress");
		dialog.show();
		Double scoreResult0 = 0.0;
		try {
			// The int score is turned into a Double by way of its string form; if parsing failed,
			// 0.0 would be sent.
			scoreResult0 = Double.parseDouble(String.valueOf(gameData.score));
		} catch (NumberFormatException e) {
			CrittercismUtils.logHandledException(e);
		}
		Score score0 = new Score(scoreResult0, null);
		score0.setMode(MODE_SCORE);
		ScoreloopManagerSingleton.get().onGamePlayEnded(score0,
				false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed first, so a crash anywhere in the rest of setup reaches UCEHandler.
		Thread.setDefaultUncaughtExceptionHandler(new UCEHandler(this));
		setContentView(R.layout.main);
		SoundManager.createInstance(this, "GameActivity");
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		int actualWidth = defaultDisplay.getWidth();
		int actualHeight = defaultDisplay.getHeight();
		// Layout constants come from the real display. For a height of 480, GRAND_Y is 410 and
		// CENTER_Y is 360. CENTER_X scales 200 on a 480-wide screen, so a width of 800 gives 333.
		Constants.SCREEN_WIDTH = actualWidth;
		Constants.SCREEN_HEIGHT = actualHeight;
		Constants.GRAND_Y = Constants.SCREEN_HEIGHT - 45 - 25;
		Constants.CENTER_Y = Constants.GRAND_Y - 50;
		Constants.CENTER_X = Float.valueOf(200f * actualWidth / 480)
				.intValue();
		// initGame must run first, because calcLevelNum and tipWeapon read gameData and gsv, which
		// it sets.
		initGame();
		calcLevelNum();
		tipWeapon();
		me = GameActivity.this;
	}

	/**
	 * Uses a fixed left padding of 90; MSG_GAME_CLEAR later centres the ad on the screen width.
	 */
	protected void initAdView() {
		if (ad_layout != null) {
			ad_layout.setPadding(90, 0, 0, 0);
		}
	}

	private void calcLevelNum() {
		// Passes the level to the surface view and records a level-start event in the log and in
		// analytics.
		gsv.setLevel(gameData.level);
		Log.e("", "关卡/开始:第" + gameData.level + "关");
		GoogleAnalyticsUtils.sendView(this, "关卡/开始:第" + gameData.level + "关");
	}

	private void initGame() {
		saveState = true;
		// If the intent carries no GameData, a new run begins: WeaponFactory state is dropped and
		// a fresh GameData starts with full hp.
		Serializable sData = getIntent().getSerializableExtra("gameData");
		ResourceManager.resources = this.getResources();
		if (sData == null) {
			WeaponFactory.destroy();
			gameData = new GameData();
			gameData.hp = Constants.hpMax;
		} else {
			gameData = (GameData) sData;
		}
		// Must come before the score label is set below, because initCtlBtn is what looks up
		// scoreView and bulletNumView.
		initCtlBtn();
		ZombieFactory.createInstance(gameData.level, handler);
		RoadFactory.destroy();
		Constants.currentLevel = gameData.level;
		// Level 1 resets HP_PRICE to 200 and creates RoadFactory with true; every other level
		// passes false.
		if (gameData.level == 1) {
			Constants.HP_PRICE = 200;
			RoadFactory.createInstance(handler, true);
		} else {
			RoadFactory.createInstance(handler, false);
		}
		// The role is built after the factories and starts with the hp saved in GameData.
		myRole = new MyFrameRole(handler, gameData.shakeType);
		myRole.hp = gameData.hp;
		Constants.screen_left_x = 0;
		scoreView.setText(String.valueOf(gameData.score));
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/antelope.ttf");
		scoreView.setTypeface(tf);
		bulletNumView.setTypeface(tf);
		gsv = (GameSurfaceView) findViewById(R.id.game_view);
		// The game state is set to start before the role and Handler are bound to the surface.
		Constants.CURRENT_GAME_STATE = Constants.GAME_STATE_START;
		gsv.bindGame(myRole, handler);
		version = Integer.parseInt(Build.VERSION.SDK);
	}

	private void tipWeapon() {
		// isTipWeapon 1 shows the weapon hint; the first weapon change sets it to 2 and hides the
		// hint again.
		if (gameData.isTipWeapon == 1) {
			findViewById(R.id.score_icon).setVisibility(View.GONE);
			final ImageView wTipView = (ImageView) findViewById(R.id.weapon_tip);
			wTipView.setVisibility(View.VISIBLE);
			// Two 300 ms translations restart each other from their end listeners, so the hint
			// moves up 10 px and back down for as long as it is visible.
			final Animation tipUp = new TranslateAnimation(0, 0, 0, -10);
			tipUp.setDuration(300);
			final Animation tipDown = new TranslateAnimation(0, 0, -10, 0);
			tipDown.setDuration(300);
			tipUp.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					wTipView.setAnimation(tipDown);
					tipDown.start();
				}
			});
			tipDown.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					wTipView.setAnimation(tipUp);
					tipUp.start();
				}
			});
			wTipView.setAnimation(tipUp);
			tipUp.start();
		}
	}

	private void initCtlBtn() {
		bulletNumView = (TextView) findViewById(R.id.bulletNum);
		bulletNumView.setText(String.valueOf(WeaponFactory.getInstance().getCurrentWeapon()
				.getBulletNum()));
		scoreView = (TextView) findViewById(R.id.game_score);
		final ImageButton wChoose = (ImageButton) findViewById(R.id.w_c);
		wChoose.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				// Weapon changes are ignored while the game is paused.
				if (gsv.pauseFlag) {
					return;
				}
				Weapon w = WeaponFactory.getInstance().changeWeapon();
				wChoose.setImageResource(w.getBulletResource());
				myRole.changeActions(w.getWeaponType(), w.getGunLevel());
				bulletNumView.setText(String.valueOf(w.getBulletNum()));
				SoundManager.INSTANCE.playChangeWeapon();
				if (gameData.isTipWeapon == 1) {
					gameData.isTipWeapon = 2;
					findViewById(R.id.weapon_tip).setAnimation(null);
					findViewById(R.id.weapon_tip).setVisibility(View.GONE);
					findViewById(R.id.score_icon).setVisibility(View.VISIBLE);
				}
			}
		});

		// The pause button and the resume panel both call gsv.pause(); each click hides one and
		// shows the other, so exactly one of them is visible.
		gameResumeView = findViewById(R.id.game_resume_view);
		final ImageButton pause = (ImageButton) findViewById(R.id.pause);
		gameResume = (ImageButton) findViewById(R.id.game_resume);
		gameResume.setOnTouchListener(Constants.buttonOnTouchListener);
		gameResume.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				gsv.pause();
				gameResumeView.setVisibility(View.GONE);
				pause.setVisibility(View.VISIBLE);
			}
		});
		pause.setOnTouchListener(Constants.buttonOnTouchListener);
		pause.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				gsv.pause();
				pause.setVisibility(View.GONE);
				gameResumeView.setVisibility(View.VISIBLE);
			}
		});
		wChoose.setImageResource(WeaponFactory.getInstance().getCurrentWeapon()
				.getBulletResource());
	}

	/**
	 * On a release, a role inside a house leaves it, and a touch above the controls may knock on a
	 * door; otherwise the release ends the press on whichever button was under it. Any other
	 * action counts as a press. The method returns true only for the house and door jumps and
	 * false in every other case.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (event) {
			if (myRole == null || gsv.pauseFlag) {
				return false;
			}
			int touchNum = 1;
			// touchNum is the pointer count, and the action is masked to its plain type, so a
			// second finger's down or up is handled like a first finger's.
			if (version >= 5) {
				touchNum = MultiPoint.getTouchNum(event);
			}
			int action = event.getAction();
			if (version >= 5) {
				action = MultiPoint.getActionMask(action);
			}
			float x = 0;
			float y = 0;
			if (version >= 5) {
				// The pointer index comes from the action bits, so the coordinates belong to the
				// finger that changed. For example, an action of 0x0106 gives index 1.
				int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				x = MultiPoint.getX(event, index);
				y = MultiPoint.getY(event, index);
			} else {
				x = SinglePoint.getX(event);
				y = SinglePoint.getY(event);
			}
			if ((version >= 5 && MultiPoint.juageActionUp(action))
					|| (version < 5 && SinglePoint.juageActionUp(action))) {
				// Releasing anywhere while inside a house leaves it with jump type 3 and consumes
				// the event.
				if (myRole.inHouse) {
					RoadFactory.getInstance().outHouse();
					myRole.juamp(3);
					return true;
				}
				// A release above the move buttons' top edge, while the role is neither jumping
				// nor jumping in, asks RoadFactory whether it lands on a door near the role; if
				// so, the role jumps with type 2.
				if (y < leftBtnTop && myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
						&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_JUMPIN
						&& RoadFactory.getInstance().konckDoor(myRole.centerX,
								x, y)) {
					myRole.juamp(2);
					return true;
				}
				// Releasing a move button clears its flag, so the handler called next stops the
				// role.
				if (x > leftBtnLeft && x < leftBtnRight && y > leftBtnTop
						&& y < leftBtnBottom) {
					moveLeftBtnClick = false;
					leftBtnHandle(action);
				} else if (x > rightBtnLeft && x < rightBtnRight
						&& y > rightBtnTop && y < rightBtnBottom) {
					moveRightBtnClick = false;
					rightBtnHandle(action);
				} else if (x > fireBtnLeft && x < fireBtnRight
						&& y > fireBtnTop && y < fireBtnBottom) {
					// With a single finger, releasing fire also stops any walking; with two
					// fingers, the other finger keeps moving the role.
					if (version < 5 || touchNum == 1) {
						moveLeftBtnClick = false;
						moveRightBtnClick = false;
						leftBtnHandle(action);
						rightBtnHandle(action);
					}
					fireBtnHandle(action);
				} else if (x > stickBtnLeft && x < stickBtnRight
						&& y > stickBtnTop && y < stickBtnBottom
						&& touchNum == 1) {
					moveLeftBtnClick = false;
					moveRightBtnClick = false;
					leftBtnHandle(action);
					rightBtnHandle(action);
				}
			} else {
				if (x > leftBtnLeft && x < leftBtnRight && y > leftBtnTop
						&& y < leftBtnBottom) {
					// Pressing one move button clears the other button's flag, so at most one
					// direction is held at a time.
					moveLeftBtnClick = true;
					moveRightBtnClick = false;
					if (myRole.inHouse) {
						RoadFactory.getInstance().outHouse();
						myRole.juamp(3);
						return true;
					} else {
						leftBtnHandle(action);
					}
				} else if (x > rightBtnLeft && x < rightBtnRight && y > rightBtnTop
						&& y < rightBtnBottom) {
					moveRightBtnClick = true;
					moveLeftBtnClick = false;
					if (myRole.inHouse) {
						RoadFactory.getInstance().outHouse();
						myRole.juamp(3);
						return true;
					} else {
						rightBtnHandle(action);
					}
				} else if (x > stickBtnLeft && x < stickBtnRight && y > stickBtnTop
						&& y < stickBtnBottom) {
					if (myRole.inHouse) {
						RoadFactory.getInstance().outHouse();
						myRole.juamp(3);
						return true;
					} else {
						// A single finger pressing melee or fire stops walking before the action
						// starts; with two fingers, walking carries on.
						if (version < 5 || touchNum == 1) {
							moveLeftBtnClick = false;
							moveRightBtnClick = false;
							leftBtnHandle(action);
							rightBtnHandle(action);
						}
						sticBtnHandle(action);
					}
				} else if (x > fireBtnLeft && x < fireBtnRight && y > fireBtnTop
						&& y < fireBtnBottom) {
					if (myRole.inHouse) {
						RoadFactory.getInstance().outHouse();
						myRole.juamp(3);
						return true;
					} else {
						if (version < 5 || touchNum == 1) {
							moveLeftBtnClick = false;
							moveRightBtnClick = false;
							leftBtnHandle(action);
							rightBtnHandle(action);
						}
						fireBtnHandle(action);
					}
				}
			}
			return false;
		}
	}

	/**
	 * On press, weapon type 4 uses fireInTheHole and the other types enter the fire state. On
	 * release, only types other than 0, 2 and 4 leave firing, back to STATE_MOVE from
	 * ROLE_STATE_FIRE_MOVE or STATE_MOVE and to ROLE_STATE_STAND otherwise.
	 */
	private synchronized boolean fireBtnHandle(int action) {

		if ((version >= 5 && MultiPoint.juageActionDown(action))
				|| (version < 5 && SinglePoint.juageActionDown(action))) {
			// A new shot starts only if the role is not jumping, already firing or dead.
			if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD) {

				if (WeaponFactory.getInstance().getCurrentWeapon()
						.getWeaponType() == 4) {
					myRole.fireInTheHole();
				} else {
					if (myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
						myRole.fireState();
					}
				}
			}
		} else if ((version >= 5 && MultiPoint.juageActionUp(action))
				|| (version < 5 && SinglePoint.juageActionUp(action))) {
			if (WeaponFactory.getInstance().getCurrentWeapon().getWeaponType() != 0
					&& WeaponFactory.getInstance().getCurrentWeapon()
							.getWeaponType() != 2
					&& WeaponFactory.getInstance().getCurrentWeapon()
							.getWeaponType() != 4) {// 可以连发
				if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
						&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
						&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK) {
					if (myRole.getCurrentState() == MyFrameRole.ROLE_STATE_FIRE_MOVE
							|| myRole.getCurrentState() == MyFrameRole.STATE_MOVE) {
						myRole.changeState(MyFrameRole.STATE_MOVE);
					} else {
						myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
					}
				}
			}
		}
		return true;
	}

	/**
	 * With its move flag set this moves the role with move(MOVE_LEFT). Without it, the role is
	 * stopped with ROLE_STATE_STAND. Input is ignored during ROLE_LIFE_STATUS_AUTORUN.
	 */
	private synchronized boolean leftBtnHandle(int action) {
		// The action argument does not affect the result; the outcome depends only on
		// moveLeftBtnClick and the role's status.
		if (myRole.life_status == MyFrameRole.ROLE_LIFE_STATUS_AUTORUN) {
			return true;
		} else if (moveLeftBtnClick) {
			if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_BEFRIE_MOVE
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {
				myRole.move(Constants.MOVE_LEFT);
			}
		} else {
			if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}
		return true;
	}

	/**
	 * The same as leftBtnHandle, but moving with move(MOVE_RIGHT) while moveRightBtnClick is set.
	 */
	private synchronized boolean rightBtnHandle(int action) {
		if (myRole.life_status == MyFrameRole.ROLE_LIFE_STATUS_AUTORUN) {
			return true;
		} else if (moveRightBtnClick) {
			if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_BEFRIE_MOVE
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE_MOVE) {
				myRole.move(Constants.MOVE_RIGHT);
			}
		} else {
			if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_STICK
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_FIRE) {
				myRole.changeState(MyFrameRole.ROLE_STATE_STAND);
			}
		}
		return true;
	}

	/**
	 * Only a press matters. The role swings or throws unless it is jumping or dead, and
	 * MSG_STCIK_OVER later decides what follows.
	 */
	private synchronized boolean sticBtnHandle(int action) {
		if ((version >= 5 && MultiPoint.juageActionDown(action))
				|| (version < 5 && SinglePoint.juageActionDown(action))) {
			if (myRole.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
					&& myRole.getCurrentState() != MyFrameRole.ROLE_STATE_DEAD) {
				myRole.stick();
			}
		}
		return true;
	}

	/**
	 * Releases the role, the ZombieFactory and the ResourceManager, and flags the freed state in
	 * Constants. RoadFactory and WeaponFactory are left in place.
	 */
	private void freeMemory() {
		Constants.isGameFreeMemery = true;
		gsv = null;
		myRole.destroy();
		myRole = null;
		ZombieFactory.destroy();
		ResourceManager.destroy();
		gameResume = null;
		gameResumeView = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back during a submission stops listening for results and falls through to the
			// default back behaviour.
			if (submitting) {
				ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
				submitting = false;
				return super.onKeyDown(keyCode, event);
			}
			// The game is paused while the exit prompt is shown.
			if (!gsv.pauseFlag) {
				gsv.pause();
			}
			final AlertDialog dialog = new AlertDialog.Builder(this)
					.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming with no score goes home; with a score, the submit
									// dialog is offered instead.
									if (gameData == null) {
										dialog.dismiss();
										finish();
										startActivity(new Intent(
												GameActivity.this,
												HomeActivity.class));
									} else if (gameData != null
											&& gameData.score == 0) {
										dialog.dismiss();
										finish();
										startActivity(new Intent(
												GameActivity.this,
												HomeActivity.class));
										return;
									} else {
										showDialog(DIALOG_POST_SCORE);
										dialog.dismiss();
									}
								}
							})
					.setCancelable(false)
					.setMessage("exit game?")
					.setNegativeButton("cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel resumes play only if the resume panel is hidden, so a
									// game the player had paused by hand stays paused.
									if (gameResumeView.getVisibility() != View.VISIBLE) {
										if (gsv.pauseFlag) {
											gsv.pause();
										}
									}
									dialog.dismiss();
								}
							}).create();
			dialog.show();
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// The window is resized to 300 by 200 px after show(), once the dialog's window
			// exists.
			params.width = 300;
			params.height = 200;
			dialog.getWindow().setAttributes(params);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sound is stopped and torn down here; onResume creates it again.
		SoundManager.INSTANCE.endBackground();
		if (!gsv.pauseFlag) {
			gsv.pause();
		}
		SoundManager.destroy();
		if (saveState) {//保存游戏数据
			gameData.hp = myRole.hp;
			// While the role is alive, a full snapshot is saved and resumeFlag is set to true. A
			// dead role saves only the version and resumeFlag false.
			if (gameData.hp > 0) {
				SharedPreferences.Editor sharedata = getSharedPreferences("setting", MODE_PRIVATE).edit();
				// A level below 1, which a death can leave behind, is stored as 1.
				sharedata.putInt("level", gameData.level < 1 ? 1
						: gameData.level);
				sharedata.putInt("hp", gameData.hp);
				sharedata.putInt("score", gameData.score);
				sharedata.putInt("shakeType", gameData.shakeType);
				sharedata.putInt("gun1Level", gameData.gun1Level);
				sharedata.putInt("gun2Level", gameData.gun2Level);
				sharedata.putInt("gun3Level", gameData.gun3Level);
				sharedata.putInt("gun4Level", gameData.gun4Level);
				sharedata.putInt("currentLifeNum", gameData.lifeNum);
				sharedata.putInt("isTipWeapon", gameData.isTipWeapon);
				sharedata.putString("version", Constants.APP_VERSION);
				// An empty app version is filled in from the package's versionName, and the entry
				// is written again.
				if (Constants.APP_VERSION == null
						|| "".equals(Constants.APP_VERSION)) {
					try {
						PackageManager pm = this.getPackageManager();
						PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
						Constants.APP_VERSION = pi.versionName;
						sharedata.putString("version", Constants.APP_VERSION);
					} catch (PackageManager.NameNotFoundException e) {
						CrittercismUtils.logHandledException(e);
						e.printStackTrace();
					}
				}
				sharedata.putBoolean("resumeFlag", true);
				// If the weapon state cannot be serialised, the saved gun levels are replaced with
				// 2, 1, 1 and 1.
				try {
					sharedata.putString("weaponJson", WeaponFactory.getInstance()
							.getWeaponJson());
				} catch (RuntimeException e) {
					CrittercismUtils.logHandledException(e);
					e.printStackTrace();
					sharedata.putInt("gun1Level", 2);
					sharedata.putInt("gun2Level", 1);
					sharedata.putInt("gun3Level", 1);
					sharedata.putInt("gun4Level", 1);
				}
				sharedata.commit();
			} else {
				SharedPreferences.Editor sharedata = getSharedPreferences("setting", MODE_PRIVATE).edit();
				sharedata.putString("version", Constants.APP_VERSION);
				sharedata.putBoolean("resumeFlag", false);
				sharedata.commit();
			}
			ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void onResume() {
		super.onResume();
		// Must run first: it sends the player home whenever the game state did not survive.
		checkMemory();
		SoundManager.createInstance(this, "GameActivity");
		// The new SoundManager is set to match the current weapon and gun level.
		SoundManager.INSTANCE.changeWeapon(WeaponFactory.getInstance()
				.getCurrentWeapon().getWeaponType(), WeaponFactory.getInstance()
				.getCurrentWeapon().getGunLevel());
		SoundManager.INSTANCE.playBackground();
		// A game that was paused on leaving comes back showing the resume panel.
		if (gsv.pauseFlag) {
			gameResumeView.setVisibility(View.VISIBLE);
			findViewById(R.id.pause).setVisibility(View.GONE);
		}
		/******************* score *******************/
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		initAdView();
	}

	private void checkMemory() {
		// The run is abandoned when road state is gone, there is no GameData, the role has no hp,
		// or the app version is missing or the text "null".
		if (!RoadFactory.isInMemory()
				|| gameData == null 
				|| gameData.hp == 0
				|| Constants.APP_VERSION == null
				|| "".equals(Constants.APP_VERSION)
				|| "null".equals(Constants.APP_VERSION)) {
			finish();
			saveState = false;
			startActivity(new Intent(this, HomeActivity.class));
		}
	}

	/**
	 * Uses getLocationOnScreen together with view sizes, so it gives real boxes only after layout.
	 * It also takes over the fire button's touches while the role is in a house with weapon type
	 * 4, and returns false otherwise to leave them to normal dispatch.
	 */
	public void loadCoordinate() {
		int[] lt = new int[2];
		leftBtnView = findViewById(R.id.left_btn);
		leftBtnView.getLocationOnScreen(lt);
		leftBtnLeft = lt[0];
		leftBtnRight = lt[0] + leftBtnView.getWidth();
		leftBtnTop = lt[1];
		leftBtnBottom = lt[1] + leftBtnView.getHeight();

		rightBtnView = findViewById(R.id.right_btn);
		rightBtnView.getLocationOnScreen(lt);
		rightBtnLeft = lt[0];
		rightBtnRight = lt[0] + rightBtnView.getWidth();
		rightBtnTop = lt[1];
		rightBtnBottom = lt[1] + rightBtnView.getHeight();

		stickBtnView = findViewById(R.id.stick_btn);
		stickBtnView.getLocationOnScreen(lt);
		stickBtnLeft = lt[0];
		stickBtnRight = lt[0] + stickBtnView.getWidth();
		stickBtnTop = lt[1];
		stickBtnBottom = lt[1] + stickBtnView.getHeight();

		fireBtnView = findViewById(R.id.fire_btn);
		fireBtnView.getLocationOnScreen(lt);
		fireBtnLeft = lt[0];
		fireBtnRight = lt[0] + fireBtnView.getWidth();
		fireBtnTop = lt[1];
		fireBtnBottom = lt[1] + fireBtnView.getHeight();

		findViewById(R.id.fire_btn).setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (myRole.inHouse && WeaponFactory.getInstance().getCurrentWeapon()
						.getWeaponType() == 4) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						myRole.fireInTheHole();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Stores any new best record count or level in the "setting" preferences, then clears gameData
	 * and releases game objects.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (gameData.currentRecords > Constants.setting.maxRecords) {
			Constants.setting.maxRecords = gameData.currentRecords;
			SharedPreferences.Editor sharedata = getSharedPreferences("setting", MODE_PRIVATE).edit();
			sharedata.putInt("maxRecords", Constants.setting.maxRecords);
			sharedata.commit();
		}
		if (gameData.level > Constants.setting.maxLevel) {
			Constants.setting.maxLevel = gameData.level;
			SharedPreferences.Editor sharedata = getSharedPreferences("setting", MODE_PRIVATE).edit();
			sharedata.putInt("maxLevel", Constants.setting.maxLevel);
			sharedata.commit();
		}
		gameData = null;
		freeMemory();
	}

	/**
	 * Status 4 is treated as a failed submission. The first successful callback sends the level in
	 * MODE_LEVEL; the second ends the game, goes home and opens the result overlay while
	 * submitting is still set.
	 */
	public void onScoreSubmit(int status, Exception error) {
		submitCount++;
		// submitCount is reset on this path and on a failure, so the level round is sent at most
		// once per run of callbacks.
		if (status != 4 && submitCount >= 2) {
			submitCount = 0;
			MyProjectApplication
					.setGamePlaySessionStatus(MyProjectApplication.GamePlaySessionStatus.NONE);
			dialog.dismiss();
			finish();
			startActivity(new Intent(this, HomeActivity.class));
			if (submitting) {
				startActivityForResult(new Intent(this,
						ShowResultOverlayActivity.class), SHOW_RESULT);
			}
			submitting = false;
			return;
		} else if (submitCount == 1 && status != 4) {
			// Falls back to 1.0 if the level cannot be parsed.
			Double scoreResult1 = 1.0;
			try {
				scoreResult1 = Double.parseDouble(String
						.valueOf(gameData.level));
			} catch (NumberFormatException e) {
				CrittercismUtils.logHandledException(e);
			}
			Log.i("scoreResult1", "" + scoreResult1);
			Score score1 = new Score(scoreResult1, null);
			score1.setMode(MODE_LEVEL);
			ScoreloopManagerSingleton.get().onGamePlayEnded(score1,
					false);
		} else if (status == 4) {
			submitCount = 0;
			if (submitting) {
				submitting = false;
				dialog.dismiss();
				showDialog(DIALOG_POST_ERROR);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case DIALOG_POST_ERROR:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle("Score submit error!");
			builder2.setNeutralButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// OK starts the whole submission again from the score step.
							postScore();
						}
					});
			dialog = builder2.create();
			break;
			
		case DIALOG_POST_SCORE:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle("Do you want submit your score to scoreloop?");
			builder1.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							postScore();
						}
					});
			builder1.setNeutralButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// No leaves for home without submitting anything.
							dismissDialog(DIALOG_POST_SCORE);
							startActivity(new Intent(GameActivity.this,
									HomeActivity.class));
							finish();
						}
					});
			dialog = builder1.create();
			break;
		}
		return dialog;
	}

}
