/*
 * Drives one zombie through its life: it rises from a hole, walks, bites the player's role, is
 * knocked back or flinches when hit, and plays a death animation. The constructor fills the
 * per-state frame table `actions` for one of three kinds and scales `hp`, `dc`, `speed` and score
 * `value` by kind and level. Each tick `move()` advances the state machine, and `draw()` paints
 * the frame plus the hole while rising. The hit methods and `fireRole` only act in certain states.
 * They rewrite entries of `actions` before calling `changeState`, so the right death or flinch
 * frames are shown.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

public class FrameZombie extends AbstractFrameSprite {

	/**
	 * Kind codes compared against `type` everywhere the frames, speed and stats differ; any other
	 * value leaves every `actions` slot unset.
	 */
	public static final int N_TYPE = 0;
	public static final int F_TYPE = 1;
	public static final int S_TYPE = 2;

	private int type;

	/**
	 * Reward for killing this zombie, level-adjusted per kind: at level 5 a normal one gives 14, a
	 * fast one 17, a strong one 20.
	 */
	public int value;

	private BitmapDrawable holeBitmapDrawable = ResourceManager.getDrawable(R.drawable.hole);

	public FrameZombie(int centerX, int hp, int dc, int type, int direction) {
		this.type = type;
		this.centerX = centerX;
		this.centerY = Constants.CENTER_Y + 90;

		if (Constants.frameLow40)
			speed = 2;
		else
			speed = 3;
		indexGroupNum = 2;

		value = 10;
		// Level 1 gives 10; each later level adds 1.
		value += Constants.currentLevel - 1;

		// Indexed by state constant; the slot lengths fix how many frames each state's animation
		// has (8 walking, 4 biting, 5 dying, and so on).
		actions = new int[6][];
		actions[STATE_MOVE] = new int[8];
		actions[ZOMBILE_STATE_FIRE] = new int[4];
		actions[ZOMBILE_STATE_JUMP] = new int[1];
		actions[ZOMBILE_STATE_BORN] = new int[2];
		actions[ZOMBILE_STATE_BEFIRE] = new int[1];
		actions[ZOMBILE_STATE_DEAD] = new int[5];

		if (type == N_TYPE)
			initActions();
		else if (type == F_TYPE) {
			initActions1();
			if (Constants.frameLow40) {
				speed = 6;
			} else {
				speed = 12;
			}
			this.value = 15;
			value += Constants.currentLevel - 3;
			// Integer division, so an odd hp rounds down: 5 becomes 2.
			hp /= 2;
		} else if (type == S_TYPE) {
			initActions2();
			dc *= 2;
			if (Constants.frameLow40) {
				speed = 1;
			} else {
				speed = 2;
			}
			// Strong zombies get double hp and, above, double bite damage, but move at the slowest
			// speed.
			hp = hp + hp;
			this.value = 20;
			value += Constants.currentLevel - 5;
		}
		this.hp = hp;
		this.dc = dc;
		this.direction = direction;
		// Every zombie starts rising out of the ground, so it cannot bite or be hit until move()
		// switches it to STATE_MOVE.
		changeState(ZOMBILE_STATE_BORN);
	}

	/**
	 * Releases the drawables and the frame table; every hit method and `move()` indexes `actions`,
	 * so call this only once the zombie is no longer updated or hit.
	 */
	public void destroy() {
		this.currentBitmapDrawable = null;
		this.holeBitmapDrawable = null;
		actions = null;
	}

	public int getWidth() {
		return this.width;
	}

	public boolean alive = true;
	public static final int ZOMBILE_STATE_FIRE = 1;
	public static final int ZOMBILE_STATE_JUMP = 2;
	public static final int ZOMBILE_STATE_BORN = 3;
	public static final int ZOMBILE_STATE_BEFIRE = 4;
	public static final int ZOMBILE_STATE_DEAD = 5;

	/**
	 * Returns true only when a bite lands this call, after calling `beBite(dc)` on the role and
	 * playing the bite sound. In a flinch state it returns false without changing state.
	 */
	public boolean fireRole(MyFrameRole mfr) {

		// A zombie can bite only in STATE_MOVE or while already biting.
		if (currentState == ZOMBILE_STATE_JUMP || currentState == ZOMBILE_STATE_BORN
				|| currentState == ZOMBILE_STATE_BEFIRE || currentState == ZOMBILE_STATE_DEAD)
			return false;
		// A bite needs GAME_STATE_LASTING, a role that is not jumping, and horizontal overlap
		// between the zombie and the role's centerX ± act_width. Any miss drops the zombie back to
		// STATE_MOVE.
		if (Constants.CURRENT_GAME_STATE == Constants.GAME_STATE_LASTING && mfr.life_status != MyFrameRole.ROLE_LIFE_STATUS_JUAMP
				&& left < (mfr.centerX + mfr.act_width) && right > (mfr.centerX - mfr.act_width)) {
			changeState(ZOMBILE_STATE_FIRE);
			mfr.beBite(dc);
			SoundManager.INSTANCE.playZombieBite();
			return true;
		} else {
			changeState(STATE_MOVE);
		}
		return false;
	}

	// 改变僵尸状态
	@Override
	public boolean changeState(int state) {
		// The per-state `indexGroupNum` is set only when the superclass reports the change took
		// effect. Entering DEAD also plays the death sound, and changes `indexGroupNum` only on
		// `frameLow40`, otherwise keeping the previous value.
		boolean changeFlag = super.changeState(state);
		if (changeFlag) {
			if (currentState == STATE_MOVE || currentState == ZOMBILE_STATE_BEFIRE) {
				if (Constants.frameLow40) {
					indexGroupNum = 3;
				} else {
					indexGroupNum = 2;
				}
			} else if (currentState == ZOMBILE_STATE_FIRE) {
				indexGroupNum = 2;
			} else if (currentState == ZOMBILE_STATE_DEAD) {
				if (SoundManager.INSTANCE != null) {
					SoundManager.INSTANCE.playDead();
				}
				if (Constants.frameLow40) {
					indexGroupNum = 4;
				}
			} else {
				// Reached for JUMP and BORN.
				indexGroupNum = 1;
			}
		}
		return changeFlag;
	}

	@Override
	public void move(int direction) {
		// Only records the facing; the per-tick `move()` reads it to push the zombie back while in
		// JUMP.
		this.direction = direction;
	}

	/**
	 * Instant kill with no state guard: `hp` is forced below zero and the five death frames are
	 * replaced with the `_ft` set, which is the same for every kind.
	 */
	public void hitBySl() {
		hp = -1;
		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_1_ft;
		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_1_ft;
		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_2_ft;
		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_3_ft;
		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_3_ft;
		changeState(ZOMBILE_STATE_DEAD);
	}

	// 被武器击中，进入击退状态
	public boolean hitByStick(int roleCenterX, int stickX, int dc, int shakeType) {
		// Returns true only if the hit started a knockback; damage is applied only then.
		if (currentState == ZOMBILE_STATE_BORN || currentState == ZOMBILE_STATE_JUMP
				|| currentState == ZOMBILE_STATE_DEAD)
			return false;
		boolean flag = false;

		// The zombie must lie strictly between the role's centre and the stick's tip, on either
		// side. Example: role at 400, tip at 300, zombie at 350 is hit; a zombie at 300 or 250 is
		// not.
		if (this.centerX > stickX && this.centerX < roleCenterX) {
			flag = changeState(ZOMBILE_STATE_JUMP);
		} else if (this.centerX > roleCenterX && this.centerX < stickX) {
			flag = changeState(ZOMBILE_STATE_JUMP);
		}

		if (flag) {
			hp = hp - dc;

			// Death needs `hp` below zero, so exactly 0 survives. Only sword hits swap in the
			// sword death frames; other shake types keep the kind's default death animation.
			if (hp < 0) {
				if (shakeType == Constants.SHAKE_TYPE_SWORD) {
					if (type == N_TYPE) {
						actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_2_sword;
						actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_4_sword;
						actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_5_sword;
					} else if (type == F_TYPE) {
						actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z1_d_r_2_sword;
						actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z1_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z1_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z1_d_r_4_sword;
						actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z1_d_r_5_sword;
					} else if (type == S_TYPE) {
						actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z2_d_r_2_sword;
						actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z2_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z2_d_r_3_sword;
						actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z2_d_r_4_sword;
						actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z2_d_r_5_sword;
					}
				}
				changeState(ZOMBILE_STATE_DEAD);
			}
		}
		return flag;
	}

	@Override
	protected void move() {
		// Speed is reassigned every tick from kind and `frameLow40`, so writes to `speed`
		// elsewhere last only until the next call.
		if (type == N_TYPE) {
			if (Constants.frameLow40)
				speed = 2;
			else
				speed = 3;
		} else if (type == F_TYPE) {
			if (Constants.frameLow40)
				speed = 6;
			else
				speed = 12;
		} else if (type == S_TYPE) {
			if (Constants.frameLow40) {
				speed = 1;
			} else {
				speed = 2;
			}
		}

		super.move();

		if (currentState == ZOMBILE_STATE_JUMP) {
			// Knockback pushes away from the facing direction, 10 px per tick on `frameLow40`,
			// otherwise 15.
			if (direction == Constants.MOVE_LEFT) {
				if (Constants.frameLow40) {
					centerX += 10;
				} else {
					centerX += 15;
				}
			} else {
				if (Constants.frameLow40) {
					centerX -= 10;
				} else {
					centerX -= 15;
				}
			}
			// Groups 0 to 3 lift the zombie 8 px each and groups 4 to 7 lower it by the same
			// amount, so it lands at its starting height before returning to STATE_MOVE.
			if (this.frameGroupIndex <= 3) {
				if (type == N_TYPE)
					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z_bs_r_1;
				else if (type == F_TYPE)
					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z1_bs_r_1;
				else if (type == S_TYPE)
					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z2_bs_r_1;
				centerY -= 8;
			} else if (this.frameGroupIndex <= 7) {
				if (type == N_TYPE)
					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z_bs_r_2;
				else if (type == F_TYPE)
					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z1_bs_r_2;
				else if (type == S_TYPE)
					actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z2_bs_r_2;

				centerY += 8;
			} else {
				// Past group 7 the jump is over.
				changeState(STATE_MOVE);
			}
		} else if (currentState == ZOMBILE_STATE_BORN) {
			// Rising moves up 10 px per tick until group 7 on `frameLow40`, or 15 px per tick
			// until group 5 otherwise, then the zombie starts walking.
			if (Constants.frameLow40) {
				centerY -= 10;
				if (this.frameGroupIndex == 7) {
					changeState(STATE_MOVE);
				}
			} else {
				centerY -= 15;
				if (this.frameGroupIndex == 5) {
					changeState(STATE_MOVE);
				}
			}
		} else if (currentState == ZOMBILE_STATE_BEFIRE) {
			// A flinch lasts only until the frame group reaches 1.
			if (this.frameGroupIndex == 1) {
				changeState(STATE_MOVE);
			}
		} else if (currentState == ZOMBILE_STATE_DEAD) {
			if (this.frameGroupIndex == 8) {
				alive = false;
			}
			// Pinning the index at 4 keeps the last of the five death frames on screen.
			if (!alive || this.frameGroupIndex > 4) {
				this.frameGroupIndex = 4;
			}
		}
	}

	/**
	 * Same between-role-and-tip test as `hitByStick`, but it flinches instead of being knocked
	 * back, and returns nothing. The death check runs even when the zombie was outside the range
	 * and took no damage.
	 */
	public void hitByGun4Level3(int roleCenterX, int stickX, int dc) {
		if (currentState == ZOMBILE_STATE_BORN || currentState == ZOMBILE_STATE_JUMP
				|| currentState == ZOMBILE_STATE_DEAD)
			return;
		if (this.centerX > stickX && this.centerX < roleCenterX) {
			hp = hp - dc;
			changeState(ZOMBILE_STATE_BEFIRE);
		} else if (this.centerX > roleCenterX && this.centerX < stickX) {
			hp = hp - dc;
			changeState(ZOMBILE_STATE_BEFIRE);
		}
		if (hp < 0) {
			changeState(ZOMBILE_STATE_DEAD);
		}
	}

	public void hitByBullet(int weaponType, int dc, int gunLevel) {
		if (currentState == ZOMBILE_STATE_BORN || currentState == ZOMBILE_STATE_JUMP
				|| currentState == ZOMBILE_STATE_DEAD) {
			return;
		}
		// Drawn for every bullet, but used only by weapon types 0 and 1 to pick one of four flinch
		// frames.
		int num = Constants.random.nextInt(4);

		switch (weaponType) {
		case 0:
		case 1:
			if (num == 0) {
				if (type == N_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1;
				else if (type == F_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_1;
				else if (type == S_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_1;

			} else if (num == 1) {
				if (type == N_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_2;
				else if (type == F_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_2;
				else if (type == S_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_2;
			} else if (num == 2) {
				if (type == N_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_3;
				else if (type == F_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_3;
				else if (type == S_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_3;
			} else if (num == 3) {
				if (type == N_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_4;
				else if (type == F_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_4;
				else if (type == S_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_4;
			}
			break;

		// Weapon 3 picks the flinch frame by gun level; level 1 uses one frame for every kind, and
		// other levels keep the current one. Weapon 2 changes no frame.
		case 3:
			if (gunLevel == 2) {
				if (type == N_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1_lb;
				else if (type == F_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_1_lb;
				else if (type == S_TYPE)
					actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_1_lb;
			} else if (gunLevel == 1) {
				actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1_ft;
			}
			break;
		}

		hp = hp - dc;
		if (hp < 0) {
			if (weaponType == 3 && gunLevel == 1) {
				actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_1_ft;
				actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_1_ft;
				actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_2_ft;
				actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_3_ft;
				actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_3_ft;
			}
			changeState(ZOMBILE_STATE_DEAD);
		} else {
			// A surviving target is knocked back by weapon 2 and flinches for every other weapon.
			if (weaponType == 2) {
				changeState(ZOMBILE_STATE_JUMP);
			} else {
				changeState(ZOMBILE_STATE_BEFIRE);
			}
		}
	}

	// 绘图
	@Override
	public boolean draw(Canvas canvas, int sxl) {
		// Marks the zombie for removal once it is more than one screen width left of the view's
		// left edge or more than two widths right of it. Example with a width of 800 and left edge
		// 1000: `centerX` below 200 or above 2600.
		if ((Constants.screen_left_x - this.centerX) > Constants.SCREEN_WIDTH
				|| (this.centerX - Constants.screen_left_x) > Constants.SCREEN_WIDTH * 2) {
			alive = false;
		}

		boolean flag = super.draw(canvas, sxl);
		if (flag) {
			// The hole is painted over the zombie only while rising, and only when the superclass
			// reports it drew.
			if (currentState == ZOMBILE_STATE_BORN) {
				drawHole(canvas, sxl);
			}
		}
		return flag;
	}

	public void drawHole(Canvas canvas, int sxl) {

		// Centres the hole on `centerX` with its bottom 55 px above the screen bottom; `sxl`
		// converts world x to screen x.
		int left = this.centerX - holeBitmapDrawable.getBitmap().getWidth() / 2;
		int right = left + holeBitmapDrawable.getBitmap().getWidth();
		int top = Constants.SCREEN_HEIGHT - 55 - holeBitmapDrawable.getBitmap().getHeight();
		int bottom = top + holeBitmapDrawable.getBitmap().getHeight();

		holeBitmapDrawable.setBounds(left - sxl, top, right - sxl, bottom);
		holeBitmapDrawable.draw(canvas);
	}

	/**
	 * Frames for the strong kind; fire slots 0 and 1 share a frame, so the first bite pose is held
	 * for two steps.
	 */
	private void initActions2() {
		actions[STATE_MOVE][0] = R.drawable.z2_m_r_1;
		actions[STATE_MOVE][1] = R.drawable.z2_m_r_2;
		actions[STATE_MOVE][2] = R.drawable.z2_m_r_3;
		actions[STATE_MOVE][3] = R.drawable.z2_m_r_4;
		actions[STATE_MOVE][4] = R.drawable.z2_m_r_5;
		actions[STATE_MOVE][5] = R.drawable.z2_m_r_6;
		actions[STATE_MOVE][6] = R.drawable.z2_m_r_7;
		actions[STATE_MOVE][7] = R.drawable.z2_m_r_8;

		actions[ZOMBILE_STATE_FIRE][0] = R.drawable.z2_f_r_1;
		actions[ZOMBILE_STATE_FIRE][1] = R.drawable.z2_f_r_1;
		actions[ZOMBILE_STATE_FIRE][2] = R.drawable.z2_f_r_2;
		actions[ZOMBILE_STATE_FIRE][3] = R.drawable.z2_f_r_3;

		actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z2_bs_r_1;
		actions[ZOMBILE_STATE_BORN][0] = R.drawable.z2_b_r_1;
		actions[ZOMBILE_STATE_BORN][1] = R.drawable.z2_b_r_2;
		actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z2_bf_r_1;

		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z2_d_r_1;
		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z2_d_r_2;
		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z2_d_r_3;
		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z2_d_r_4;
		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z2_d_r_5;
	}

	/**
	 * Frames for the fast kind; the walk cycle has only four images, repeated to fill the eight
	 * slots.
	 */
	private void initActions1() {
		actions[STATE_MOVE][0] = R.drawable.z1_m_r_1;
		actions[STATE_MOVE][1] = R.drawable.z1_m_r_2;
		actions[STATE_MOVE][2] = R.drawable.z1_m_r_3;
		actions[STATE_MOVE][3] = R.drawable.z1_m_r_4;

		actions[STATE_MOVE][4] = R.drawable.z1_m_r_1;
		actions[STATE_MOVE][5] = R.drawable.z1_m_r_2;
		actions[STATE_MOVE][6] = R.drawable.z1_m_r_3;
		actions[STATE_MOVE][7] = R.drawable.z1_m_r_4;

		actions[ZOMBILE_STATE_FIRE][0] = R.drawable.z1_f_r_1;
		actions[ZOMBILE_STATE_FIRE][1] = R.drawable.z1_f_r_1;
		actions[ZOMBILE_STATE_FIRE][2] = R.drawable.z1_f_r_2;
		actions[ZOMBILE_STATE_FIRE][3] = R.drawable.z1_f_r_3;

		actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z1_bs_r_1;
		actions[ZOMBILE_STATE_BORN][0] = R.drawable.z1_b_r_1;
		actions[ZOMBILE_STATE_BORN][1] = R.drawable.z1_b_r_2;
		actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z1_bf_r_1;

		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z1_d_r_1;
		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z1_d_r_2;
		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z1_d_r_3;
		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z1_d_r_4;
		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z1_d_r_5;
	}

	@Override
	protected void initActions() {
		actions[STATE_MOVE][0] = R.drawable.z_m_r_1;
		actions[STATE_MOVE][1] = R.drawable.z_m_r_2;
		actions[STATE_MOVE][2] = R.drawable.z_m_r_3;
		actions[STATE_MOVE][3] = R.drawable.z_m_r_4;
		actions[STATE_MOVE][4] = R.drawable.z_m_r_5;
		actions[STATE_MOVE][5] = R.drawable.z_m_r_6;
		actions[STATE_MOVE][6] = R.drawable.z_m_r_7;
		actions[STATE_MOVE][7] = R.drawable.z_m_r_8;

		actions[ZOMBILE_STATE_FIRE][0] = R.drawable.z_f_r_1;
		actions[ZOMBILE_STATE_FIRE][1] = R.drawable.z_f_r_1;
		actions[ZOMBILE_STATE_FIRE][2] = R.drawable.z_f_r_3;
		actions[ZOMBILE_STATE_FIRE][3] = R.drawable.z_f_r_4;

		actions[ZOMBILE_STATE_JUMP][0] = R.drawable.z_bs_r_1;
		actions[ZOMBILE_STATE_BORN][0] = R.drawable.z_b_r_1;
		actions[ZOMBILE_STATE_BORN][1] = R.drawable.z_b_r_2;
		actions[ZOMBILE_STATE_BEFIRE][0] = R.drawable.z_bf_r_1;

		actions[ZOMBILE_STATE_DEAD][0] = R.drawable.z_d_r_1;
		actions[ZOMBILE_STATE_DEAD][1] = R.drawable.z_d_r_2;
		actions[ZOMBILE_STATE_DEAD][2] = R.drawable.z_d_r_3;
		actions[ZOMBILE_STATE_DEAD][3] = R.drawable.z_d_r_4;
		actions[ZOMBILE_STATE_DEAD][4] = R.drawable.z_d_r_5;
	}
}
