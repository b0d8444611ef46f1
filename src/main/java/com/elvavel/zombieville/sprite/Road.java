package com.elvavel.zombieville.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

/**
 * One of the three ground segments that RoadFactory tiles end to end and recycles as the screen
 * scrolls.
 */
public class Road {
	private Bitmap roadBitmap;
	public int left;
	public int width;
	public boolean removeFlag;

	public Road() {
		roadBitmap = ResourceManager.getDrawable(R.drawable.road).getBitmap();
		width = roadBitmap.getWidth();
	}

	public void setLeft(int left) {
		this.left = left;
	}

	/**
	 * Marks the segment once it has left the screen on the side the screen moves away from:
	 * direction 1 (right) leaves it behind on the left, direction 0 on the right.
	 */
	public void move(int direction, int screenLeftX) {
		if (direction == Constants.MOVE_RIGHT) {
			removeFlag = left + width < screenLeftX;
		} else {
			removeFlag = left > screenLeftX + Constants.SCREEN_WIDTH;
		}
	}

	// The tile lies on the ground line, under the houses that stand on it.
	public void draw(Canvas canvas, int sxl) {
		canvas.drawBitmap(roadBitmap, left - sxl, Constants.GRAND_Y, null);
	}
}
