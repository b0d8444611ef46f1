/*
 * Spawns zombies around the role, moves them each frame and applies weapon hits. calcFrame first
 * adds a regular zombie when the spawn delay has passed and fewer than the level's limit are on
 * screen. It then adds any extra zombies queued by createExtZombie. Next it walks the list: it
 * removes dead zombies, picks the nearest one ahead of the role as frontZombie, and moves the rest
 * toward the role. draw counts how many zombies are on screen into view_num, and the next
 * calcFrame uses that count to limit spawning. getInstance returns null until createInstance has
 * run.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.MyFrameRole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZombieFactory {
	private static ZombieFactory zombieFactory;
	private long lastTime;
	private long lasting=5000;
	private int max_view_num;
	int view_num;
	/**
	 * Values 2 to 4 give 8 and 5 or more give 10.
	 */
	private int gameLevel=1;
	private FrameZombie frontZombie;
	private int jl;
	private int extZombieNum=0;
	private int extZombieType=FrameZombie.N_TYPE;
	private List<FrameZombie> zombieList=new ArrayList<FrameZombie>();
	private int zombieBornDirection;
	private MyFrameRole myRole;
	private Handler gameHandler;

	private ZombieFactory(int gameLevel,Handler gameHandler){
		if(gameLevel<2){
			max_view_num=5;
		} else if(gameLevel<5){
			max_view_num=8;
		} else {
			max_view_num=10;
		}
		zombieBornDirection=0;
		lastTime=System.currentTimeMillis();
		this.gameLevel=gameLevel;
		this.gameHandler=gameHandler;
	}

	public static ZombieFactory createInstance(int gameLevel,Handler gameHandler){
		if(zombieFactory==null){
			zombieFactory=new ZombieFactory(gameLevel,gameHandler);
		}
		return zombieFactory;
	}

	public static ZombieFactory getInstance(){
		return zombieFactory;
	}

	public void createExtZombie(int num,int extZombieType){
		// Replaces any pending count rather than adding to it.
		this.extZombieNum=num;
		this.extZombieType=extZombieType;
		// A type F zombie becomes normal below level 3, and a type S zombie below level 5.
		if(extZombieType==FrameZombie.F_TYPE&&this.gameLevel<3){
			this.extZombieType=FrameZombie.N_TYPE;
		}  else if(extZombieType==FrameZombie.S_TYPE&&this.gameLevel<5){
			this.extZombieType=FrameZombie.N_TYPE;
		}
	}

	private void createSpecialZombie(){
		int z_x=0;
		// Uses the role stored by createZombie, so at least one regular spawn must come first.
		int cx=myRole.centerX;
		// Sides alternate. The left side is 150 to 249 behind the role; the right side is 140 to
		// 420 ahead in steps of 70.
		if(zombieBornDirection==0){
			z_x=cx-150-Constants.random.nextInt(100);
			zombieBornDirection=1;
			SoundManager.INSTANCE.playZombieBorn();
		} else {
			z_x=cx+(Constants.random.nextInt(5)+2)*70;
			zombieBornDirection=0;
			SoundManager.INSTANCE.playZombieBorn();
		}
		int hp=5*1;
		int dc=1;
		// At level 1 the hp stays 5. Level 3 gives 5 + 1 = 6, level 4 gives 5 + 3 = 8, and level 5
		// gives 10 + 6 = 16.
		if(gameLevel<5&&gameLevel>2){
			hp=hp+Double.valueOf((gameLevel-2)*hp*0.3).intValue();
		} else if(gameLevel>4){
			hp=hp*2+Double.valueOf((gameLevel-3)*hp*2*0.3).intValue();
		} else {
			hp=hp+Double.valueOf(hp*0.5*(gameLevel-1)*0.3).intValue();
		}
		// Truncated, so levels 1 to 4 give 1 (1.2 to the third is 1.728) and level 5 gives 2.
		dc=Double.valueOf(dc*Math.pow(1.2D, gameLevel-1)).intValue();
		Log.e("dc", dc+">>>>>>>>>>");
		// The last argument is 1 for a zombie spawned on the right and 0 for one on the left.
		zombieList.add(new FrameZombie(z_x, hp,dc, extZombieType,zombieBornDirection==0?1:0));
	}

	private void createZombie(MyFrameRole myRole){
		this.myRole=myRole;
		int z_x=0;
		int cx=myRole.centerX;
		if(zombieBornDirection==0){
			// Below level 6 the left spawn is 150 to 249 away and the right one 150 to 349. From
			// level 6 they are 100 to 300 and 140 to 420.
			if(gameLevel<6){
				z_x=cx-150-Constants.random.nextInt(100);
			} else {
				z_x=cx-(Constants.random.nextInt(5)+2)*50;
			}
			zombieBornDirection=1;

			if(SoundManager.INSTANCE!=null){
				SoundManager.INSTANCE.playZombieBorn();
			}

		} else {
			if(gameLevel<6){
				z_x=cx+150+Constants.random.nextInt(200);
			} else {
				z_x=cx+(Constants.random.nextInt(5)+2)*70;
			}
			zombieBornDirection=0;

			if(SoundManager.INSTANCE!=null){
				SoundManager.INSTANCE.playZombieBorn();
			}
		}
		//random the zombie creating cycle
		if(gameLevel==1){
			// Level 1 waits 4 to 7 seconds between spawns; other levels wait 2 to 5.
			lasting=(Constants.random.nextInt(4)+4)*1000;
		} else {
			lasting=(Constants.random.nextInt(4)+2)*1000;
		}
		int hp=5*1;
		int dc=1;
		int type=FrameZombie.N_TYPE;
		// Levels 3 and 4 pick from two zombie types, level 5 and above from three, and lower
		// levels use only the normal type.
		if(gameLevel<5&&gameLevel>2){
			type=Constants.random.nextInt(2);
			hp=hp+Double.valueOf((gameLevel-2)*hp*0.3).intValue();
		} else if(gameLevel>4){
			type=Constants.random.nextInt(3);
			hp=hp*2+Double.valueOf((gameLevel-3)*hp*2*0.3).intValue();
		} else {
			hp=hp+Double.valueOf(hp*0.5*(gameLevel-1)*0.3).intValue();
		}

		// Rounded here, unlike the extra zombies, so level 4 gives 2 while level 3 gives 1.
		dc=Double.valueOf(dc*Math.round(Math.pow(1.2D, gameLevel-1))).intValue();

		zombieList.add(new FrameZombie(z_x, hp,dc,type,zombieBornDirection==0?1:0));
	}

	public void hitZombieByBullet(int weaponType, int dc, int gunLevel){
		// Only the zombie chosen as frontZombie in the last calcFrame takes the hit.
		if(frontZombie!=null){
			frontZombie.hitByBullet(weaponType, dc, gunLevel);
		}
	}

	public synchronized void calcFrame(MyFrameRole myRole){
		if(view_num<max_view_num&&Constants.CURRENT_GAME_STATE==Constants.GAME_STATE_LASTING&&System.currentTimeMillis()-lastTime>lasting){
			createZombie(myRole);
			lastTime=System.currentTimeMillis();
		}
		// All queued extra zombies spawn in the same frame.
		while(extZombieNum>0){
			createSpecialZombie();
			extZombieNum--;
		}
		// The nearest zombie strictly ahead in the facing direction, skipping dead ones. jl 0 means
		// none found yet.
		frontZombie = null;
		jl = 0;
		for(Iterator<FrameZombie> zombieIt=zombieList.iterator();zombieIt.hasNext();){
			FrameZombie z=zombieIt.next();
			if(!z.alive){
				// Score is posted only for a dead zombie whose hp went below zero, with its value
				// in arg1 and 1 in arg2.
				if(z.hp<0){
					Message msg = gameHandler.obtainMessage(Constants.MSG_ADD_SCORE, z.value, 1);
					gameHandler.sendMessage(msg);
				}
				zombieIt.remove();
				z.destroy();
				// Each removal restarts the spawn delay.
				lastTime=System.currentTimeMillis();
			} else {
				if(z.getCurrentState() != FrameZombie.ZOMBILE_STATE_DEAD){
					int temp = z.centerX - myRole.centerX;
					if(myRole.getDirection() == Constants.MOVE_LEFT){
						temp = myRole.centerX - z.centerX;
					}
					if(temp > 0){
						// Using <= means a later zombie at the same distance replaces an earlier
						// one.
						if(temp <= jl || jl == 0 ){
							jl = temp;
							frontZombie = z;
						}
					}
				}
				// Zombies stand still while jumping or dead, or while the role jumps.
				if(Constants.CURRENT_GAME_STATE==Constants.GAME_STATE_LASTING&&z.getCurrentState()!=FrameZombie.ZOMBILE_STATE_JUMP&&myRole.life_status!=MyFrameRole.ROLE_LIFE_STATUS_JUAMP&&z.getCurrentState() != FrameZombie.ZOMBILE_STATE_DEAD){
					if(z.centerX>myRole.centerX){
						z.move(Constants.MOVE_LEFT);
					} else {
						z.move(Constants.MOVE_RIGHT);
					}
				}
				z.fireRole(myRole);
				z.calcFrame();
			}
		}
	}

	public synchronized void hitZombileBygun4Level3(int roleCenterX,int stickX, int dc){
		if(frontZombie == null){
			return ;
		}
		// Every zombie gets the hit and decides for itself whether it is in reach.
		for(Iterator<FrameZombie> zombieIt = zombieList.iterator();zombieIt.hasNext();){
			FrameZombie fz = zombieIt.next();
			fz.hitByGun4Level3(roleCenterX, stickX, dc);
		}

	}

	public synchronized void hitZombieByGun4(int roleCenterX, int direction, int dc, int gunLevel){
		if(zombieFactory!=null){
			for(Iterator<FrameZombie> zombieIt = zombieList.iterator();zombieIt.hasNext();){
				FrameZombie fz = zombieIt.next();
				// Every zombie on the side the role faces is hit, as weapon type 3.
				if(direction == Constants.MOVE_LEFT){
					if(fz.centerX<roleCenterX)
						fz.hitByBullet(3, dc, gunLevel);
				} else {
					if(fz.centerX>roleCenterX)
						fz.hitByBullet(3, dc, gunLevel);
				}
			}
		}
	}

	public synchronized boolean bombExplosion(int centerX){
		for(Iterator<FrameZombie> it=zombieList.iterator();it.hasNext();){
			FrameZombie fz=it.next();
			// The blast reaches zombies closer than twice their own width; the role is also
			// checked for blast damage, and the method always returns false.
			if(Math.abs(fz.centerX-centerX)<fz.getWidth()*2){
				fz.hitBySl();
			}
		}
		if(myRole!=null){
			myRole.beHurtBySl(centerX);
		}
		return false;
	}

	public synchronized boolean stickZombie(int roleCenterX,int stickX,int dc,int type ){
		boolean flag=false;
		if(frontZombie==null){
			return false;
		}
		// Every zombie is tried even after one reports a hit; the result is true if any one did.
		for(Iterator<FrameZombie> zombieIt=zombieList.iterator();zombieIt.hasNext();){
			FrameZombie fz=zombieIt.next();
			boolean b=fz.hitByStick(roleCenterX, stickX, dc, type);
			if(b&&!flag){
				flag=true;
			}
		}
		return flag;
	}

	public static synchronized void destroy(){
		if(zombieFactory!=null){
			synchronized(zombieFactory){
				for(FrameZombie z:zombieFactory.zombieList){
					z.destroy();
				}
				zombieFactory.zombieList.clear();
			}
			zombieFactory=null;
		}
	}

	public synchronized void draw(Canvas canvas, int screen_x){
		// Restarted on each call, so the count reflects only the frame just drawn.
		view_num=0;
		for(FrameZombie z:zombieList){
			boolean viewFlag=z.draw(canvas, screen_x);
			if(viewFlag){
				view_num++;
			}
		}
	}
}
