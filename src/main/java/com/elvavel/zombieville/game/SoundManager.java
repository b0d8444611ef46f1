/*
 * Plays the game's short effects from one SoundPool and its two music tracks through MediaPlayer,
 * all held by one static instance. createInstance builds that instance once, and the constructor
 * loads only the home, game or weapon screen's effects, chosen by the caller's class name. The
 * play methods check the switches in Constants.setting and scale to the music stream's volume.
 * changeWeapon swaps the sample behind shot, and destroy releases the pool so that another set can
 * be loaded.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.utils.CrittercismUtils;

public class SoundManager {

	/**
	 * Bullet reads this directly and checks it for null before playing.
	 */
	public static SoundManager INSTANCE;
	/**
	 * Its maxStreams of 1, 11 or 9 caps how many effects can sound at once.
	 */
	private SoundPool soundPool;
	/**
	 * Sample ids returned by SoundPool.load; any id that the constructor's chosen branch doesn't
	 * load keeps the default 0.
	 */
	private int womanShout;
	private int changeweapon;
	private int stick;
	private int openDoor;
	private int zombieBorn;
	private int shot;
	private int zombieBite;
	private int dead;
	private int stickEmpty;
	private int sword;
	private int nextLevel;
	private int hpadd;
	private int bombExplosion;
	private int buy;
	private int buyFail;
	private MediaPlayer _mediaPlayer;
	private MediaPlayer homeBackMusicPlayer;
	private Context _context;

	/**
	 * Tests Home, then Game, then Weapon, so a name holding both Home and Game gets the home set;
	 * with no match, neither soundPool nor _context is set. The application context is kept so the
	 * singleton holds no Activity.
	 */
	private SoundManager(Context context, String className) {
		if (className.indexOf("Home") != -1) {
			soundPool = new SoundPool(1,
					android.media.AudioManager.STREAM_MUSIC, 0);
			_context = context.getApplicationContext();
			// womanShout
			womanShout = soundPool.load(_context, R.raw.woman_shout, 1);
		} else if (className.indexOf("Game") != -1) {
			// load returns at once and decodes in the background, so a play call soon after
			// construction may not sound.
			soundPool = new SoundPool(11,
					android.media.AudioManager.STREAM_MUSIC, 0);
			_context = context.getApplicationContext();

			changeweapon = soundPool.load(_context, R.raw.changeweapon, 1);// 切换武器音效
			stick = soundPool.load(_context, R.raw.stick, 2);// 电棍音效
			openDoor = soundPool.load(_context, R.raw.opendoor, 3);
			zombieBorn = soundPool.load(_context, R.raw.zombieborn, 4);// 僵尸出生音效
			shot = soundPool.load(_context, R.raw.shot, 5);// 枪声音效
			zombieBite = soundPool.load(_context, R.raw.zombie_bite, 6);// 僵尸攻击音效
			dead = soundPool.load(_context, R.raw.dead, 7);// 人死音效
			stickEmpty = soundPool.load(_context, R.raw.stick_empty, 8);
			sword = soundPool.load(_context, R.raw.sword, 9);// 狩猎刀音效
			nextLevel = soundPool.load(_context, R.raw.next_level, 10);// 过关
			bombExplosion = soundPool.load(_context, R.raw.bomb_explosion, 11);
		} else if (className.indexOf("Weapon") != -1) {
			soundPool = new SoundPool(9,
					android.media.AudioManager.STREAM_MUSIC, 0);
			_context = context.getApplicationContext();
			hpadd = soundPool.load(_context, R.raw.addhp, 1);
			buy = soundPool.load(_context, R.raw.buy, 2);
			buyFail = soundPool.load(_context, R.raw.buy_fail, 3);
			stick = soundPool.load(_context, R.raw.stick, 4);// 电棍音效
			shot = soundPool.load(_context, R.raw.shot, 5);// 枪声音效
			sword = soundPool.load(_context, R.raw.sword, 6);// 狩猎刀音效
			changeweapon = soundPool.load(_context, R.raw.changeweapon, 7);// 切换武器音效
			stickEmpty = soundPool.load(_context, R.raw.stick_empty, 8);
			bombExplosion = soundPool.load(_context, R.raw.bomb_explosion, 9);
		}
	}

	/**
	 * role_status 3 picks by gun_level (1 flamethrower, 2 laser, 3 saw), 1 gives machine gun, 2
	 * rfgun, 4 bomb drop, and anything else the plain shot, including role_status 3 with another
	 * gun_level. The new sample loads only when unload succeeds; otherwise shot keeps its old id.
	 */
	public void changeWeapon(int role_status, int gun_level) {
		if (role_status == 3 && gun_level == 1) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.flamethrower, 5);// 火焰枪声音效
			} ;
		} else if (role_status == 3 && gun_level == 2) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.laserbeam, 5);// 激光枪声音效
			} ;
		}

		else if (role_status == 1) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.machinegun, 5);// 机枪声音效
			};
		} else if (role_status == 2) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.rfgun, 5);// rfGun枪声音效
			};
		} else if (role_status == 3 && gun_level == 3) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.saw, 5);// 电锯机枪声音效
			};
		} else if (role_status == 4) {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.bomb_down, 5);// bomb落地声音效
			}
		}

		else {
			if (soundPool.unload(shot)) {
				shot = soundPool.load(_context, R.raw.shot, 5);// 枪声音效
			}
		}

	}

	/**
	 * 创建SoundManager的单一实例
	 * 
	 * @param context
	 * @param className
	 */
	public static SoundManager createInstance(Context context, String className) {
		// A later call with another className returns the existing instance unchanged, so destroy
		// must run before another screen's samples can load.
		if (INSTANCE == null) {
			synchronized (SoundManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new SoundManager(context, className);
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Each play method follows this shape: nothing happens when the sound switch is off, else the
	 * sample plays once with no loop at normal rate, both channels at getVolume.
	 */
	public void playChangeWeapon() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(changeweapon, volume, volume, 1, 0, 1);
		}
	}
	
	public void playBombExplosion() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(bombExplosion, volume, volume, 1, 0, 1);
		}
	}

	public void playBuyFail() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(buyFail, volume, volume, 1, 0, 1);
		}
	}

	public void playAddHp() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(hpadd, volume, volume, 1, 0, 1);
		}
	}

	public void playStick() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(stick, volume, volume, 1, 0, 1);
		}
	}

	public void playBuy() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(buy, volume, volume, 1, 0, 1);
		}
	}

	public void playOpenDoor() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(openDoor, volume, volume, 1, 0, 1);
		}
	}

	public void playShot() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(shot, volume, volume, 1, 0, 1);
		}
	}

	public void playZombieBorn() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(zombieBorn, volume, volume, 1, 0, 1);
		}
	}

	public void playZombieBite() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(zombieBite, volume, volume, 1, 0, 1);
		}
	}

	public void playDead() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(dead, volume, volume, 1, 0, 1);
		}
	}

	public void playStickEmpty() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(stickEmpty, volume, volume, 1, 0, 1);
		}
	}

	public void playSword() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(sword, volume, volume, 1, 0, 1);
		}
	}

	public void playNextLevel() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(nextLevel, volume, volume, 1, 0, 1);
		}
	}

	public void playWomenShout() {
		if (Constants.setting.soundSwitch) {
			float volume = getVolume();
			soundPool.play(womanShout, volume, volume, 1, 0, 1);
		}
	}

	/**
	 * Each call creates a new looping player and overwrites _mediaPlayer; nothing happens while
	 * _context is null.
	 */
	public void playBackground() {
		if (Constants.setting.musicSwitch) {
			try {
				if (_context != null) {
					// BGM
					_mediaPlayer = MediaPlayer.create(_context,
							R.raw.backmusic);
					_mediaPlayer.setLooping(true);
					_mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					_mediaPlayer.start();
				}

			} catch (IllegalStateException e) {
				// The exception is reported and printed rather than thrown, so the game continues
				// without music.
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Plays the home track once; when it ends, the listener plays the shout and frees the player,
	 * so endHomeBackground then finds null.
	 */
	public void playHomeBackground() {
		if (Constants.setting.musicSwitch) {
			try {
				homeBackMusicPlayer = MediaPlayer.create(_context,
						R.raw.home_backmusic);
				homeBackMusicPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								playWomenShout();
								homeBackMusicPlayer.release();
								homeBackMusicPlayer = null;
							}
						});
				homeBackMusicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				homeBackMusicPlayer.start();
			} catch (IllegalStateException e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
			}
		}

	}

	public void endHomeBackground() {
		if (Constants.setting.musicSwitch) {
			if (homeBackMusicPlayer != null
					&& homeBackMusicPlayer.isPlaying()) {
				homeBackMusicPlayer.stop();
				homeBackMusicPlayer.release();
				homeBackMusicPlayer = null;
			}
		}
	}

	/**
	 * Both end methods act only while the music switch is on and the player is still playing.
	 */
	public void endBackground() {
		if (Constants.setting.musicSwitch) {
			if (_mediaPlayer != null && _mediaPlayer.isPlaying()) {
				_mediaPlayer.stop();
				_mediaPlayer.release();
				_mediaPlayer = null;
			}
		}
	}

	/**
	 * Maps the stream level to SoundPool's 0..1 range: current 7 of max 15 gives about 0.47, and a
	 * muted stream gives 0.
	 */
	private float getVolume() {
		float volume = 1f;
		if (_context == null) {
			volume = 10.0f;
		} else {
			AudioManager am = (AudioManager) _context
					.getSystemService(Context.AUDIO_SERVICE);
			int current_volume = am
					.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的音乐音量
			int max_volume = am
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象最大音乐音量
			volume = current_volume / (float) max_volume;
		}
		return volume;
	}

	/**
	 * Music players are left alone here; endBackground and endHomeBackground release those.
	 */
	public static void destroy() {
		INSTANCE.soundPool.release();
		INSTANCE._context = null;
		INSTANCE = null;
	}


}
