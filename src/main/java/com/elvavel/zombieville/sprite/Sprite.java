package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;

/**
 * Anything the game loop advances and draws. sxl is the world x of the screen's left edge.
 */
public interface Sprite {

	void calcFrame();

	/**
	 * Returns true when the sprite was drawn.
	 */
	boolean draw(Canvas canvas, int sxl);
}
