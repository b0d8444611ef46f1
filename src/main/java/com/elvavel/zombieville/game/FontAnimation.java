package com.elvavel.zombieville.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A banner text ("LEVEL 1 START", "LEVEL CLEAR", "YOU DIE") shown for a fixed number of frames,
 * outlined: the stroke is drawn first and the fill over it.
 */
public class FontAnimation {
	// About two seconds at 40 ms a frame.
	private static final int FRAMES = 50;

	private Paint paint;
	private String text;
	private int fillColor;
	private int strokeColor;
	private int frame;
	public boolean isAnimiationDone;
	// Top of the text as last drawn.
	public float sy;

	public FontAnimation(Typeface typeface, String text) {
		paint = new Paint();
		paint.setTypeface(typeface);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(4);
		setText(text);
	}

	public void setFontSize(float size) {
		paint.setTextSize(size);
	}

	public void setColor(int fill, int stroke) {
		fillColor = fill;
		strokeColor = stroke;
	}

	/**
	 * Shows a new text from its first frame.
	 */
	public void setText(String text) {
		this.text = text;
		frame = 0;
		isAnimiationDone = false;
	}

	public float getHeight() {
		return paint.descent() - paint.ascent();
	}

	/**
	 * Draws the text centred on x, y and counts one frame.
	 */
	public void draw(Canvas canvas, float x, float y) {
		sy = y - getHeight() / 2;
		float baseline = sy - paint.ascent();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		canvas.drawText(text, x, baseline, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawText(text, x, baseline, paint);
		if (++frame >= FRAMES) {
			isAnimiationDone = true;
		}
	}
}
