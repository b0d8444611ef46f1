/*
 * Runs the main level's frame loop on its own thread. Each pass sleeps to hold a fixed frame
 * interval, advances game logic in calcFrame, then locks the surface and draws. calcFrame drives
 * Constants.CURRENT_GAME_STATE through start, running, level end and game over, and posts a
 * Handler message at each change. drawBuffer computes the clamped camera edge and stores it in
 * Constants.screen_left_x for the next logic step. calcFrame, draw and showText share the thread
 * object's lock, so banner text never changes partway through a frame.
 */
package com.elvavel.zombieville.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.elvavel.zombieville.GameActivity;
import com.elvavel.zombieville.R;
import com.elvavel.zombieville.factory.RoadFactory;
import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.factory.ZombieFactory;
import com.elvavel.zombieville.sprite.MyFrameRole;
import com.elvavel.zombieville.utils.CrittercismUtils;
import com.elvavel.zombieville.utils.GoogleAnalyticsUtils;

public class GameThread extends Thread{
	private BitmapDrawable roadBitmap;
	private Bitmap bgBitmap;
	private SurfaceHolder surfaceHolder;
	private MyFrameRole myRole;
	private int real_x; //角色对应的屏幕左边界偏移
	private Handler gameHandler;
	public boolean runFlag = true;
	private  long lastFrameTime;// 上一帧的时间，用于保持固定的帧间隔，避免卡顿
	private int gameOverLastCount = 0;
	

	public boolean pauseFlag = false;
	FontAnimation fontAni;   //减轻写的代码量，封装在文字动画里面吧
	

	/**************************************************************************/

	public GameThread(SurfaceHolder holder,MyFrameRole myRole,boolean state,Handler handler,int level){
		this.surfaceHolder = holder;
		this.myRole = myRole;
		this.gameHandler = handler;
		this.pauseFlag = state;
		// The road image is fetched outside the cache and pinned to a full-width strip at the
		// bottom of the screen, as tall as the image itself.
		roadBitmap = ResourceManager.getDrawableWithOutCache(R.drawable.road);
		roadBitmap.setBounds(0,Constants.SCREEN_HEIGHT - roadBitmap.getBitmap().getHeight(),Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT);
		bgBitmap = ResourceManager.getDrawableWithOutCache(R.drawable.game_bg).getBitmap();
		bgBitmap = ResourceManager.scaleToFitWidthWithCanvas(bgBitmap);		
		
		Typeface typeFace =Typeface.createFromAsset(ResourceManager.resources.getAssets(),"fonts/fn04.ttf");
		fontAni = new FontAnimation(typeFace,"");
		fontAni.isAnimiationDone = true;
		showText("LEVEL    "+level+"    START");
	}

	/**
	 * Sleeps for whatever is left of FRAME_LAST_MS since the previous frame; with 40 ms and a 15
	 * ms gap it sleeps 25 ms. lastFrameTime starts at 0, so the first call never sleeps.
	 */
	private void sleepFixedTime()  throws InterruptedException{
		long now = System.currentTimeMillis();
		
		// This runs only on the first frame in the LASTING state: a gap over 40 ms selects an 80
		// ms interval, otherwise 40 ms is kept.
		if(!Constants.frameSwitchFlag){
			if(Constants.CURRENT_GAME_STATE == Constants.GAME_STATE_LASTING){
		
				if((now-lastFrameTime) > 40){
					Constants.frameLow40 = false;
					System.out.println("low40 false");
					Constants.FRAME_LAST_MS = 80;
				}else{
					Constants.frameLow40 = true;
					System.out.println("low40 true");
					Constants.FRAME_LAST_MS = 40;
				}
				Constants.frameSwitchFlag = true;
				System.out.println("t:"+(now-lastFrameTime));
			}
		}
		
		
		if((now-lastFrameTime) < Constants.FRAME_LAST_MS){
			
			Thread.sleep(Constants.FRAME_LAST_MS-(now-lastFrameTime));
			lastFrameTime = System.currentTimeMillis();
		}else{
			lastFrameTime = now;
		}
		
	}
	
	
	public void run(){
		while(runFlag){
			try {
				sleepFixedTime();
			} catch (InterruptedException e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
			}
			calcFrame();
			// A null canvas skips drawing for this pass, but the logic has already advanced.
			Canvas canvas = surfaceHolder.lockCanvas(null);
			synchronized(surfaceHolder){
				if(canvas!=null){
					draw(canvas);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

	}
	
	private  synchronized void draw(Canvas canvas){
		if(Constants.isGameFreeMemery==false){
			
			drawBuffer(canvas);
			roadBitmap.draw(canvas);//直接是整个路的灰色顶层
			
			
			if(!fontAni.isAnimiationDone)
			fontAni.draw(canvas, Constants.SCREEN_WIDTH/2,(Constants.SCREEN_HEIGHT-50)/2);
		}
	}
	//-------重点方法  （可以暂停）
	private  synchronized void calcFrame(){
				
				
		if(Constants.isGameFreeMemery==false){
			// The death frame left gameOverLastCount at 1; each OVER frame increments it, and the
			// frame that reads 20 stops the loop and posts MSG_GAME_OVER, about 0.8 s later at 40
			// ms per frame.
			if(Constants.CURRENT_GAME_STATE==Constants.GAME_STATE_OVER){
				// 游戏进入停止状态一定时间后，就结束游戏
				if(gameOverLastCount++==20){
					runFlag = false;
						Message msg = gameHandler
								.obtainMessage(Constants.MSG_GAME_OVER);
					gameHandler.sendMessage(msg);
					}
				
			}else{
				real_x = myRole.centerX-Constants.CENTER_X;          //角色坐标换算成屏幕左边界的偏移
				
				// In START the camera stays at 0 while the role runs in; once centerX reaches
				// CENTER_X the state becomes LASTING, the role is marked live and MSG_GAME_LASTING
				// is posted.
				if(Constants.CURRENT_GAME_STATE==Constants.GAME_STATE_START){
					if(myRole.centerX>=Constants.CENTER_X){
						//开始状态切换到运行状态，更改主人公的状态
						Constants.CURRENT_GAME_STATE = Constants.GAME_STATE_LASTING;
						myRole.life_status = MyFrameRole.ROLE_LIFE_STATUS_LIVE;
						Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_LASTING);
						gameHandler.sendMessage(msg);
					}
					
					//正在跑步中，就暂停左边无限移动的效果
						real_x = 0;
						

				}else if(Constants.CURRENT_GAME_STATE==Constants.GAME_STATE_LASTING){
					
					// At the default sizes this fires past x 3880: the role runs on automatically,
					// the state becomes END, and MSG_GAME_CLEAR carries fontAni.sy plus the banner
					// height, as an int, in arg1.
					if(myRole.centerX > (Constants.GAME_WIDTH-Constants.SCREEN_WIDTH/4)){	//另外一个进入鬼屋的特殊动画       

						myRole.life_status = MyFrameRole.ROLE_LIFE_STATUS_AUTORUN; 
						Constants.CURRENT_GAME_STATE = Constants.GAME_STATE_END;  
						myRole.changeState(MyFrameRole.STATE_MOVE);	
						
						showText("LEVEL   CLEAR");
						Message msg = gameHandler.obtainMessage(Constants.MSG_GAME_CLEAR);
						msg.arg1 = Float.valueOf(fontAni.sy+fontAni.getHeight()).intValue();		
						gameHandler.sendMessage(msg);
						
					}	
				
				}
				// While paused, zombies and weapons hold still, but the road and the role still
				// advance.
				if(!pauseFlag){
					if(ZombieFactory.getInstance()==null){
						GoogleAnalyticsUtils.sendView(GameActivity.me,
								"zombiefactory.getinstance==null,\u6e38\u620f\u72b6\u6001\uff1a"
								+ Constants.CURRENT_GAME_STATE);
					}else{
						ZombieFactory.getInstance().calcFrame(myRole);
					}
					WeaponFactory.getInstance().clacFrame();		
				}

				RoadFactory.getInstance().clacFrame(Constants.screen_left_x,myRole.getDirection());
				myRole.calcFrame();		
				
				// Death is checked after the role's own frame step, so a kill in this frame
				// switches to OVER at once.
				if(myRole.life_status==MyFrameRole.ROLE_LIFE_STATUS_DEAD){
					Constants.CURRENT_GAME_STATE = Constants.GAME_STATE_OVER;
					showText("YOU    DIE");
					gameOverLastCount++;
					
				}
				
				
				
				if(Constants.CURRENT_GAME_STATE==Constants.GAME_STATE_END){
					// Once the role is more than 100 px past GAME_WIDTH, the loop is told to stop
					// and GAME_NEXT_LEVEL is posted.
					if((myRole.centerX-100)>Constants.GAME_WIDTH){
						runFlag = false;
						
						Constants.CURRENT_GAME_STATE = Constants.GAME_STATE_OVER;
						Message msg = gameHandler.obtainMessage(Constants.GAME_NEXT_LEVEL);    //判断下一关所用到的状态
						gameHandler.sendMessage(msg);						
					}
				}
				
			}
			
		}

	}
	
	/**
	 * Draws back to front: background, road pieces, weapons, role, zombies; draw then lays the
	 * road strip over all of them.
	 */
	private void drawBuffer(Canvas canvas){
		
		int screen_left_x = clacScreenLeftX(real_x);  //根据自身的坐标计算出屏幕左边界
		Constants.screen_left_x = screen_left_x;
		if(bgBitmap!=null){
			canvas.drawBitmap(bgBitmap, 0, 0, null);
		}
		RoadFactory.getInstance().draw(canvas,screen_left_x);
		WeaponFactory.getInstance().draw(canvas,screen_left_x);
		
		myRole.draw(canvas,screen_left_x);
		
		if(ZombieFactory.getInstance()!=null){
			ZombieFactory.getInstance().draw(canvas,screen_left_x);			
		}

	}
	

	/**
	 * Clamps the camera edge to 0..GAME_WIDTH-SCREEN_WIDTH. For example, centerX 3900 gives 3700,
	 * which meets the end test (3700+480>=4000) and becomes 3520, while centerX 150 gives -50 and
	 * becomes 0.
	 */
	public int clacScreenLeftX(int offsetX) {
		if(levelEnd(offsetX)){		//如果主人公到了关卡的尽头，那么屏幕的左边坐标就保持为本关的关卡尾部坐标
			offsetX = Constants.GAME_WIDTH-Constants.SCREEN_WIDTH;
		}else if(levelStart(offsetX)){
			offsetX = 0;
		}
		
		return offsetX;
	}
	

	public boolean levelEnd(int offsetX){
		boolean result = false;
		if((Constants.SCREEN_WIDTH+offsetX)>=Constants.GAME_WIDTH){
			result = true;
		}
		return result;
	}
	
	public boolean levelStart(int offsetX){
		boolean result = false;
		if(offsetX<=0){
			result = true;
		}
		
		return result;
	}
	
	

	public synchronized void showText(String text){

		fontAni.setFontSize(40.0f);
		
		fontAni.setColor(Color.WHITE, Color.BLACK);
		fontAni.setText(text);
			
	}
	
	
	
}
