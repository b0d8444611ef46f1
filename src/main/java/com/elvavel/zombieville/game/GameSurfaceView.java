/*
 * Hosts the main game's drawing surface and owns the GameThread that runs it. bindGame supplies
 * the role and Handler and unpauses; surfaceCreated then starts a thread, but only if bindGame ran
 * first; surfaceDestroyed stops and joins that thread. The pause flag lives here and is copied
 * into the thread on each toggle.
 */
package com.elvavel.zombieville.game;

import android.content.Context;
import android.hardware.Sensor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.utils.CrittercismUtils;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private int mLevel;
	private MyFrameRole myRole;
	private Handler handler;
	private GameThread gt;
	public boolean pauseFlag =true;

	public GameSurfaceView(Context context, AttributeSet attrs) {
       super(context, attrs);
       // 获取surfaceholder
       SurfaceHolder holder = getHolder();  
       //注册一个回调函数
       holder.addCallback(this);   
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	
	}

	public void setLevel(int num){
		mLevel = num;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
	public void bindGame(MyFrameRole myRole,Handler handler){
		this.myRole = myRole;
		this.handler = handler;
		pauseFlag =false;
	}
	public void pause(){
		if(pauseFlag){
			pauseFlag = false;
		}else{
			pauseFlag = true;
		}
		if(gt!=null){
			gt.pauseFlag = pauseFlag;
		}
	}
	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Without a bound role no thread starts, so bindGame has to come before the surface is
		// created.
		if(myRole!=null){
			gt = new GameThread(holder,myRole,pauseFlag,handler,mLevel);
			Constants.isGameFreeMemery = false;
		gt.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder ) {
		if(gt!=null){
			gt.runFlag = false;
			// interrupt cuts short the thread's frame sleep, and join waits for its last frame to
			// finish, so nothing is drawn onto a destroyed surface.
			gt.interrupt();
				try {
					gt.join();
				} catch (InterruptedException e) {
					CrittercismUtils.logHandledException(e);
					e.printStackTrace();
				}finally{
				System.gc();
				}
			gt = null;
		}
	}
	
	/**
	 * gt is set only between surfaceCreated on a bound view and surfaceDestroyed, so youDie and
	 * levelClear must be called within that window.
	 */
	public void youDie(){
		gt.showText("YOU     DIE");
	}
	
	public void levelClear(){
		gt.showText("LEVEL    CLEAR");
	}
	
}
