package com.elvavel.zombieville;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part in the tests: what Android does around the app and Robolectric leaves out. As a
 * rule, it clears the former test's game before each test and stops the game threads after it.
 */
final class GameHost extends ExternalResource {
	private static final List<Runnable> surfaces = new ArrayList<Runnable>();
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	private Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	protected void before() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The host knows the packed sounds, and no game of a former test is left.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		if (SoundManager.INSTANCE != null) {
			SoundManager.destroy();
		}
		WeaponFactory.destroy();
		RoadFactory.destroy();
		ZombieFactory.destroy();
		AdActivity.adView = null;
		Constants.frameSwitchFlag = false;
		Constants.FRAME_LAST_MS = 40;
		Constants.frameLow40 = true;
	}

	@Override
	protected void after() {
		stopSurfaces();
		controllers.clear();
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	private static void stopSurfaces() {
		for (Runnable destroy : surfaces) {
			destroy.run();
		}
		surfaces.clear();
	}

	/** Starts an activity as Android does: created, started and resumed. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Moves on to the activity that from started last, as Android does: from is paused, the next one
	 * starts, then from stops (its surfaces go) and, if it finished, is destroyed.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<?> previous = controllers.remove(from);
		previous.pause();
		T to = start(type, intent);
		stopSurfaces();
		previous.stop();
		if (from.isFinishing()) {
			previous.destroy();
		}
		return to;
	}

	/** The launcher, then the home screen it opens. */
	static HomeActivity launch() {
		return next(start(AdActivity.class, null), HomeActivity.class);
	}

	/** The home screen, with one of its buttons clicked. */
	static HomeActivity launchAndClick(int button) {
		HomeActivity home = launch();
		home.findViewById(button).performClick();
		return home;
	}

	/** New game on Home. */
	static GameActivity newGame() {
		return next(launchAndClick(R.id.h_b_ng), GameActivity.class);
	}

	static SharedPreferences setting() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean played(int sound) {
		SoundPool pool = field(SoundManager.INSTANCE, "soundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	/** A dialog button, and what the main thread does about it. */
	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The controller of an activity started here, for the lifecycle steps a test takes itself. */
	static ActivityController<?> controller(Activity activity) {
		return controllers.get(activity);
	}

	/** Creates the view's surface: a screen whose frames are drawn into bitmaps. */
	static Screen surface(SurfaceView view) {
		final Screen screen = new Screen();
		final List<SurfaceHolder.Callback> callbacks = new ArrayList<SurfaceHolder.Callback>(
				((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder().getCallbacks());
		for (SurfaceHolder.Callback callback : callbacks) {
			callback.surfaceCreated(screen);
		}
		surfaces.add(() -> {
			for (SurfaceHolder.Callback callback : callbacks) {
				callback.surfaceDestroyed(screen);
			}
		});
		return screen;
	}

	/** Lets the app run, handling its messages on the main thread, until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger on the screen at x, y; the window hands it to the views and then the activity. */
	static void touch(Activity activity, float x, float y, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger on the middle of a view. */
	static void press(Activity activity, int id, int action) {
		int[] at = new int[2];
		View view = activity.findViewById(id);
		view.getLocationOnScreen(at);
		touch(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, action);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A surface whose every frame is drawn into a new bitmap; the last one posted can be read. */
	static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		volatile Frame lastFrame;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Frame();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = (Frame) canvas;
		}

		/** The texts drawn in the last frame, one a line. */
		String texts() {
			Frame frame = lastFrame;
			return frame == null ? "" : frame.texts.toString();
		}
	}

	/** A frame that also notes the texts drawn on it. */
	static class Frame extends Canvas {
		final Bitmap bitmap;
		final StringBuilder texts = new StringBuilder();

		Frame() {
			this(Bitmap.createBitmap(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
		}

		private Frame(Bitmap bitmap) {
			super(bitmap);
			this.bitmap = bitmap;
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.append(text).append('\n');
			super.drawText(text, x, y, paint);
		}
	}
}
