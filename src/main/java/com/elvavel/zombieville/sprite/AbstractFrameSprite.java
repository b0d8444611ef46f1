/*
 * Animates a sprite from a table of drawable ids, with one row per state. Each tick, calcFrame
 * moves the sprite, picks the row's current image and rebuilds the box around centerX and centerY.
 * draw paints that box shifted by the view offset, mirrored when facing left.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

abstract public class AbstractFrameSprite implements Sprite {

	protected int direction;
	// 根据帧数组 actions[][] 取得的当前图片
	protected BitmapDrawable currentBitmapDrawable;
	protected Matrix matrix;
	public static final int STATE_MOVE = 0;

	public static final int NONE_STATE = -1;
	protected int currentState;

	public int hp;

	protected int width;
	protected int height;
	protected int bottom;
	protected int right;
	protected int top;
	protected int frameIndex;
	protected int frameGroupIndex;
	public int centerX;
	public int centerY;
	public int dc;
	protected int speed;

	// 动作
	protected int[][] actions;
	protected int left;
	/**
	 * Ticks each image stays on screen: with 3, frameGroupIndex, and so the image, advances once
	 * every three calcFrame calls.
	 */
	protected int indexGroupNum = 1;

	public AbstractFrameSprite() {
		matrix=new Matrix();
	}

	/**
	 * 载入帧数组
	 */
	abstract protected void initActions();

	protected void move() {
		if (currentState == STATE_MOVE) {
			if (direction == Constants.MOVE_LEFT) {
				centerX -= speed;
			} else
				centerX += speed;

		}
	}

	public void loadDrawableToCache() {
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] != null) {
				for (int j = 0; j < actions[i].length; j++) {
					// Zero entries mark empty slots.
					if (actions[i][j] != 0) {
						ResourceManager.getDrawableWithOutCache(actions[i][j]);
					}

				}
			}
		}

	}

	@Override
	synchronized public void calcFrame() { // 根据帧控制信息，计算中心点,从而计算边框top right below
											// left
		move();
		int tempCurrentState = currentState;
		// The modulo loops the row: a 4-image row at group 6 shows image 2.
		int index = frameGroupIndex % actions[tempCurrentState].length;
		if (this instanceof MyFrameRole) {
			currentBitmapDrawable = ResourceManager
					.getDrawable(actions[tempCurrentState][index]);
		}else
			currentBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(actions[tempCurrentState][index]);
		height = currentBitmapDrawable.getBitmap().getHeight();
		width = currentBitmapDrawable.getBitmap().getWidth();
		// Width 60 at centerX 200 gives left 170 and right 230.
		left = centerX - width / 2;
		bottom = centerY + height / 2;
		right = left + width;
		top = bottom - height;

		frameIndex++;
		frameGroupIndex = frameIndex / indexGroupNum;
	}

	@Override
	public boolean draw(Canvas canvas, int sxl) {
		// Skipped, returning false, unless the box overlaps the screen span starting at
		// screen_left_x.
		if (right >= Constants.screen_left_x
				&& left <= Constants.screen_left_x + Constants.SCREEN_WIDTH) {
			if (direction == Constants.MOVE_LEFT) {
				matrix.reset();
				// Mirroring about x=0 puts the bitmap at -width..0, so translating by right - sxl
				// lands it where the other branch draws.
				matrix.preScale(-1, 1, 0, 0);
				matrix.postTranslate(right - sxl, top);
				canvas.drawBitmap(currentBitmapDrawable.getBitmap(), matrix,
						null);
			} else {
				currentBitmapDrawable.setBounds(left - sxl, // 用来描述位置和大小的矩形
						top, right - sxl,
						bottom);
				currentBitmapDrawable.draw(canvas);
			}
			return true;
		} else
			return false;
	}

	/**
	 * Counters reset only on a real change, so repeating the current state keeps the animation
	 * going.
	 */
	public boolean changeState(int state) {
		boolean result = false;
		if (currentState != state) {
			currentState = state;
			frameIndex = 0;
			frameGroupIndex = 0;
			result = true;
		}
		return result;
	}

	public void move(int direction) {
		this.direction = direction;
		if (direction == Constants.MOVE_LEFT) {
			changeState(STATE_MOVE); 

		} else if (direction == Constants.MOVE_RIGHT) {
			changeState(STATE_MOVE); 
		}
	}

	public int getDirection() {
		return direction;
	}

	public int getCurrentState() {
		return currentState;
	}

}
