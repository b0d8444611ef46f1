/*
 * Runs the tutorial stretch on its own loop. bindGame stores the role, weapon counter and Handler,
 * loads the road and background art, resets the road without the house, and only then registers
 * for surface callbacks. surfaceCreated starts a thread that paces frames like GameThread and, in
 * one pass, both advances and draws everything. Once the role passes endWidth, the view posts
 * GAME_NEXT_LEVEL a single time and stops. The camera is clamped to this shorter width instead of
 * GAME_WIDTH.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.sprite.WeaponCounter;
import com.elvavel.zombieville.utils.CrittercismUtils;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private BitmapDrawable roadBitmap;
	private MyFrameRole myRole;
	private Handler handler;

	private boolean isRunning;
	private Bitmap bgBitmap;
	private Thread thread;
	private long lastFrameTime;
	private WeaponCounter weaponCounter;
	boolean goNextFlag = false;
	//-----------------
	private SurfaceHolder mSurfaceHolder = null;

	/*
	 * 教程关卡的宽度
	 */
	int endWidth = Constants.SCREEN_WIDTH*2<900?960:Constants.SCREEN_WIDTH*2;


	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void bindGame(MyFrameRole myRole, WeaponCounter weaponCounter,
			Handler handler) {
		this.myRole = myRole;
		this.handler = handler;
		this.weaponCounter = weaponCounter;
		// The road comes from the shared cache, so the bounds set here apply to every user of that
		// cached drawable.
		roadBitmap = ResourceManager.getDrawable(R.drawable.road);
		roadBitmap.setBounds(0,
				Constants.SCREEN_HEIGHT
						- roadBitmap.getBitmap().getHeight(),
				Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
		bgBitmap = ResourceManager.getDrawable(R.drawable.game_bg)
				.getBitmap();
		bgBitmap = ResourceManager.scaleToFitWidthWithCanvas(bgBitmap);
		RoadFactory.getInstance().resetRoad();
		RoadFactory.getInstance().drawHouse = false;		//不显示房子
		
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setFocusable(true);
	}

	private void draw(SurfaceHolder holder) {
		// goNextFlag stops all drawing once the tutorial end has been reported, and frames are
		// skipped while isWeaponFreeMemery is set.
		if (goNextFlag == false) {
			if (Constants.isWeaponFreeMemery)
				return;
			Canvas canvas = holder.lockCanvas(null);
			if (canvas == null || holder == null)
				return;

			canvas.drawBitmap(bgBitmap, 0, 0, null);
			myRole.calcFrame();
			// The role steps first, so the camera edge comes from its new position within the same
			// pass.
			int left = clacScreenLeftX(myRole.centerX - Constants.CENTER_X);
			Constants.screen_left_x = left;

			RoadFactory.getInstance().clacFrame(left, myRole.getDirection());
			RoadFactory.getInstance().draw(canvas, left);
			weaponCounter.calcFrame();
			weaponCounter.draw(canvas, left);
			WeaponFactory.getInstance().clacFrame();
			WeaponFactory.getInstance().draw(canvas, left);

			// The road strip is drawn over the road pieces and weapons but under the role.
			roadBitmap.draw(canvas);
			myRole.draw(canvas, left);

			holder.unlockCanvasAndPost(canvas);

			// endWidth is SCREEN_WIDTH*2 but at least 960: a width of 480 gives 960 and 500 gives
			// 1000.
			if (myRole.centerX > endWidth) {
				Message msg = handler
						.obtainMessage(Constants.GAME_NEXT_LEVEL); // 教程结束
				handler.sendMessage(msg);

				goNextFlag = true;
				isRunning = false;
			}

		}
	}

	/**************************************************************************/

	public void onPause() {
		isRunning = false;
	}

	private void sleepFixedTime() {
		long now = System.currentTimeMillis();
		// Same pacing as GameThread but always at FRAME_LAST_MS; the interrupt is caught here, so
		// the loop ends only through isRunning.
		if ((now - lastFrameTime) < Constants.FRAME_LAST_MS) {
			try {

				Thread.sleep(Constants.FRAME_LAST_MS - (now - lastFrameTime));
			} catch (InterruptedException e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
			}
			lastFrameTime = System.currentTimeMillis();
		} else {
			lastFrameTime = now;
		}

	}

	private void fixFrameTime(final SurfaceHolder holder) {
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRunning) {
					sleepFixedTime();
					synchronized (holder) {
						draw(holder);
					}
				}
			}
		});
		Constants.isWeaponFreeMemery = false;
		thread.start();
	}

	/**
	 * Clamps to 0..endWidth-SCREEN_WIDTH, which is 0..480 at the default sizes; for example,
	 * centerX 900 gives 700, which is clamped to 480.
	 */
	public int clacScreenLeftX(int offsetX) {

		if (levelEnd(offsetX)) {
			// 如果主人公到了关卡的尽头，那么屏幕的左边坐标就保持为本关的关卡尾部坐标
			offsetX = endWidth - Constants.SCREEN_WIDTH;
		} else if (levelStart(offsetX)) {
			offsetX = 0;
		}

		return offsetX;
	}

	public boolean levelEnd(int offsetX) {
		boolean result = false;
		if ((Constants.SCREEN_WIDTH + offsetX) >= endWidth) {
			result = true;
		}
		return result;
	}

	public boolean levelStart(int offsetX) {
		boolean result = false;
		if (offsetX <= 0) {
			result = true;
		}

		return result;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// isRunning has to be set before the thread starts, or its loop would exit at once.
		isRunning = true;
		fixFrameTime(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		if (thread != null) {
			// Clearing isRunning and interrupting the sleep lets the loop end; join waits, so no
			// frame is drawn after the surface is gone.
			isRunning = false;
			thread.interrupt();
			try {

				thread.join();
			} catch (InterruptedException e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
			} finally {
				System.gc();
			}
			thread = null;

		}

	}

}
