/*
 * Represents one house in the street: a lit building image chosen by kind, a door overlay that a
 * tap can open when the role stands near it, and an optional bobbing "open door" hint. The
 * building is a fixed 319 px wide box, 234 px tall, standing on `GRAND_Y`. `draw` loads the image
 * lazily and uncached only while `displayFlag` is set, and drops it when hidden. `openDoor`,
 * `closeDoor` and `outHouse` toggle `doorFlag`, which decides whether the closed door is painted.
 * `outHouse` also switches to the unlit image by clearing the bitmap so the next draw reloads it.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.GameActivity;
import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;
import com.elvavel.zombieville.utils.GoogleAnalyticsUtils;

public class House implements Sprite {

	// 初始房子资源
	public static final int HOUSE_1 = 0;
	public static final int HOUSE_2 = 1;
	public static final int HOUSE_3 = 2;
	public static final int HOUSE_4 = 3;
	public static final int HOUSE_5 = 4;
	public static final int HOUSE_POLICE = 5;
	public static final int HOUSE_HOSPITAL = 6;

	// 存放要绘制房子的图片
	private BitmapDrawable bitmapDrawable;
	/**
	 * Image to load on the next draw; swapped to the unlit variant by `outHouse`.
	 */
	private int resourceId;
	// 房子的位置
	public int left, right;
	private int top, bottom;

	/**
	 * True while the closed door image is painted over the house.
	 */
	private boolean doorFlag;
	private BitmapDrawable doorDrawable;
	private Rect doorRect;
	public int centerX;
	public boolean displayFlag;

	private int type;

	private boolean isTip;
	private BitmapDrawable tip;
	private Rect tipRect;
	// 门的宽度，只有当有人物进入一定范围才能开门
	private int doorWidth;

	public boolean existRewward = true;

	public int rewardNum;
	public int rewardType;

	/**
	 * Bob step of the hint, in units of 3 px upward.
	 */
	private int tip_up;

	public House(int type, int left, boolean isTip) {
		this.type = type;
		this.isTip = isTip;
		// 根据编号选择相应的图片
		switch (type) {
		case HOUSE_1:
			resourceId = R.drawable.house_1_light;
			break;
		case HOUSE_2:
			resourceId = R.drawable.house_2_light;
			break;
		case HOUSE_3:
			resourceId = R.drawable.house_3_light;
			break;
		case HOUSE_4:
			resourceId = R.drawable.house_4_light;
			break;
		case HOUSE_5:
			resourceId = R.drawable.house_5_light;
			break;
		case HOUSE_POLICE:
			resourceId = R.drawable.house_police_light;
			break;
		case HOUSE_HOSPITAL:
			resourceId = R.drawable.house_hospital_light;
			break;
		}
		doorDrawable = ResourceManager.getDrawable(R.drawable.door);
		doorWidth = doorDrawable.getBitmap().getWidth();
		this.left = left;
		this.top = Constants.GRAND_Y - 234;
		this.right = left + 319;
		this.bottom = Constants.GRAND_Y;
		this.centerX = this.left + 160;

		// The door sits centred on the house, shifted 5 px right, with its bottom 10 px above the
		// ground. Example: left 1000 gives centerX 1160; a 60 px door spans 1135 to 1195.
		int tempTop = bottom - doorDrawable.getBitmap().getHeight() - 10;
		int tempLeft = centerX - doorDrawable.getBitmap().getWidth() / 2 + 5;
		int tempBottom = tempTop + doorDrawable.getBitmap().getHeight();
		int tempRight = tempLeft + doorDrawable.getBitmap().getWidth();

		doorRect = new Rect(tempLeft, tempTop, tempRight, tempBottom);
		doorFlag = true;

		// 如果有提示标志，获得提示的图片的矩形
		if (isTip) {
			tip = ResourceManager.getDrawable(R.drawable.open_door_tip);
			tipRect = new Rect();
			tipRect.left = centerX - tip.getBitmap().getWidth() / 2 + 5;
			tipRect.right = centerX + tip.getBitmap().getWidth() / 2 + 5;
			// The hint starts at the door's top edge and is lifted from there while bobbing.
			tipRect.top = tempTop;
			tipRect.bottom = tipRect.top + tip.getBitmap().getHeight();
		}
	}

	@Override
	public void calcFrame() {
	}

	// 获取房子编号
	public int getType() {
		return type;
	}

	// 关闭门
	public void closeDoor() {
		// Shows the door again and turns the hint off for good; nothing turns it back on.
		doorFlag = true;
		if (isTip)
			isTip = false;
	}

	// 开门检测，只有当人物进入一定范围时
	public boolean openDoor(int roleX, int x, int y) {
		// `doorRect` is in world coordinates, since `draw` subtracts the scroll only when
		// painting, so `x` must be a world x rather than a screen x.
		if (Math.abs(centerX - roleX) <= doorWidth) {
			if (doorRect.contains(x, y)) {
				doorFlag = false;
				return true;
			}
		}
		return false;
	}

	// 出门判断
	public void outHouse(boolean isRewardRole) {
		// 换成不带灯光的房子图片
		if (isRewardRole) {
			switch (type) {
			case HOUSE_1:
				resourceId = R.drawable.house_1;
				break;
			case HOUSE_2:
				resourceId = R.drawable.house_2;
				break;
			case HOUSE_3:
				resourceId = R.drawable.house_3;
				break;
			case HOUSE_4:
				resourceId = R.drawable.house_4;
				break;
			case HOUSE_5:
				resourceId = R.drawable.house_5;
				break;
			case HOUSE_POLICE:
				resourceId = R.drawable.house_police;
				break;
			case HOUSE_HOSPITAL:
				resourceId = R.drawable.house_hospital;
				break;
			}

			// Clearing the bitmap makes the next `draw` load the new `resourceId`.
			bitmapDrawable = null;
		}
		doorFlag = false;
	}

	public void destroy() {
		this.bitmapDrawable = null;
		this.doorDrawable = null;
		this.tip = null;
	}

	@Override
	public boolean draw(Canvas canvas, int sxl) {
		if (displayFlag) {

			if (bitmapDrawable == null) {
				// Loaded without the cache on first display and after `outHouse`, so only houses
				// being shown hold their bitmap.
				bitmapDrawable = ResourceManager.getDrawableWithOutCache(resourceId);
			}

			if (bitmapDrawable == null) {
				GoogleAnalyticsUtils.sendView(GameActivity.me, "bitmapDrawable==null,游戏状态："
						+ Constants.CURRENT_GAME_STATE);
			}
			bitmapDrawable.setBounds(left - sxl, top, right - sxl, bottom);
			bitmapDrawable.draw(canvas);

			if (doorFlag) {
				doorDrawable.setBounds(doorRect.left - sxl, doorRect.top, doorRect.right - sxl,
						doorRect.bottom);
				doorDrawable.draw(canvas);
			}
			if (isTip) {
				// The hint rises 3 px per step, cycling 0 to 10 steps (up to 30 px) on
				// `frameLow40`, or 0 to 5 (up to 15 px) otherwise, then snaps back.
				tip.setBounds(tipRect.left - sxl, tipRect.top - tip_up * 3, tipRect.right - sxl,
						tipRect.bottom - tip_up * 3);
				tip.draw(canvas);
				if (Constants.frameLow40) {
					if (this.tip_up >= 10) {
						this.tip_up = 0;
					} else {
						this.tip_up++;
					}
				} else {
					if (this.tip_up >= 5) {
						this.tip_up = 0;
					} else {
						this.tip_up++;
					}
				}
			}
			return true;
		} else {
			// A hidden house drops its bitmap, so it is reloaded the next time it is shown.
			if (bitmapDrawable != null)
				bitmapDrawable = null;
		}
		return false;
	}
}
