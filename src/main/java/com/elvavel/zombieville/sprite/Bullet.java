/*
 * Flies a thrown object along a falling arc: a shell for most weapons, or, for role_status 4, a
 * bomb that counts down after landing and then explodes. calcFrame advances the flight or the
 * explosion, playing sound through SoundManager and dealing damage through ZombieFactory; draw
 * paints the spinning object or the explosion.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.game.SoundManager;

public class Bullet implements Sprite {
	private BitmapDrawable bulletBitmapDrawable;
	private int bulletWidth; // 子弹图片宽度
	private int bulletHeight; // 子弹图片高度
	private int left; // 子弹所在矩形区域的左边x坐标,也即子弹的X坐标
	private int top; // 子弹所在矩形区域的上边y坐标,也即子弹的Y坐标
	private int t; // 计算时间
	private int speedX; // 每dc子弹x向的速度
	private int speedY = 25; // y向初速度
	public boolean aliveFlag = true;
	public boolean slFlag = false;
	private int beginY; // 扔炸弹初始化高度
	private int touchGrandNum; // 炸弹触地次数

	/**
	 * A bomb starts 5 px ahead and drifts 5 per tick in the facing direction; anything else starts
	 * 40 px behind and moves 15 per tick against it.
	 */
	public Bullet(int role_status, int y, int x, int direction)// 炸弹飞行的初始位置
	{
		if (role_status == 4) { // 初始化炸弹(手雷)
			bulletBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.sl0);
			slFlag = true;
			if (direction == Constants.MOVE_RIGHT) {
				speedX = 5;
				left = x + 5;
				// 炸弹升起的位置左右与角色的偏差
			} else {
				speedX = -5;
				left = x - 5;
			}
		} else {
			bulletBitmapDrawable = ResourceManager
					.getDrawableWithOutCache(R.drawable.shell);
			if (direction == Constants.MOVE_RIGHT) {
				speedX = -15;
				left = x - 40;
			}
			else{
				speedX = 15;
				left = x + 40;
			}
		}
		t = 0;
		bulletHeight = bulletBitmapDrawable.getBitmap().getHeight();
		bulletWidth = bulletBitmapDrawable.getBitmap().getWidth();
		beginY = y; // 子弹飞行的初始Y坐标
		top = y; // 初始位置设置y坐标
	}

	@Override
	public void calcFrame() {
		// 子弹飞行的情况
		if (aliveFlag == true) {
			// Flight lasts through one bounce; the tick after the second landing ends it.
			if (touchGrandNum <= 1) {
				t++; // 子弹飞行时间
				// Rise above beginY is 25t - 9t²/2 in integers: t=1 gives 21, t=2 gives 32, t=6
				// gives -12. top2 is the bottom edge.
				float top2 = beginY
						- (speedY * t - (t * 9 * t) / 2);
				left += speedX;
				top = Float.valueOf(top2 - bulletHeight).intValue();
				// Crossing GRAND_Y restarts the arc from the ground, which makes the bounce.
				if (top2 > Constants.GRAND_Y) {
					t = 0; // 初始化飞行时间
					// 遇到地面后应该反弹，固在这里需要修改屏幕最低点坐标以使反弹过程透视

					// 子弹触地
					touchGrandNum++;
					beginY = Constants.GRAND_Y;
				}
			} else {
				aliveFlag = false;
				t = 0;
			}
		} else if (slFlag) {
			t++;
			// With E as the fuse time: image 1 shows for E..E+3 with the sound on each of those
			// ticks, image 2 until E+9 with damage once at E+5 around left, image 3 until E+13,
			// and then slFlag clears.
			if (t >= Constants.BOMN_EXPLOSIVE_TIME) {
				if (t < Constants.BOMN_EXPLOSIVE_TIME + 4) {
					bulletBitmapDrawable = ResourceManager
							.getDrawableWithOutCache(R.drawable.sl_explosion_1);
					if (SoundManager.INSTANCE != null)
						SoundManager.INSTANCE.playBombExplosion();
				} else if (t < Constants.BOMN_EXPLOSIVE_TIME + 10) {
					bulletBitmapDrawable = ResourceManager
							.getDrawableWithOutCache(R.drawable.sl_explosion_2);
					if (ZombieFactory.getInstance() != null) {
						if(t==Constants.BOMN_EXPLOSIVE_TIME + 5)
							ZombieFactory.getInstance().bombExplosion(left);
					}
				} else if (t < Constants.BOMN_EXPLOSIVE_TIME + 14) {
					bulletBitmapDrawable = ResourceManager
							.getDrawableWithOutCache(R.drawable.sl_explosion_3);
				} else
					slFlag = false;
			}

		}

	}

	@Override
	public boolean draw(Canvas canvas, int sxl) { // sxl为当前视野坐标左上角X坐标
		if (aliveFlag == true) {
			canvas.save();
			// Turns 45 degrees per tick around the image centre; t restarts on landing.
			canvas.rotate(t * 45, left - sxl + bulletWidth / 2, top
					+ bulletHeight / 2); // 应该是实现一个翻滚的效果
			bulletBitmapDrawable
					.setBounds(left - sxl, top, left + bulletWidth - sxl, top
							+ bulletHeight);
			bulletBitmapDrawable.draw(canvas);
			canvas.restore();
		} else if (slFlag == true) {
			if (t < Constants.BOMN_EXPLOSIVE_TIME) {
				bulletBitmapDrawable.setBounds(left - sxl, top, left
						+ bulletWidth - sxl, top + bulletHeight);
				bulletBitmapDrawable.draw(canvas);
			} else {
				// Explosion images differ in size, so the size is re-read; each is centred on left
				// with its bottom 60 px below top.
				Bitmap bitmap = bulletBitmapDrawable.getBitmap();
				bulletWidth = bitmap.getWidth();
				bulletHeight = bitmap.getHeight();
				canvas.drawBitmap(bitmap, left - bulletWidth / 2 - sxl, top
						+ 60 - bulletHeight, null);
			}
		}
		return true;

	}

}
