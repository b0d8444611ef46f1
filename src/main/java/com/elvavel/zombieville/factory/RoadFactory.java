/*
 * Builds and runs the street: three road tiles laid end to end, up to ten houses placed left to
 * right, and a random reward in each house. The constructor reads WeaponFactory's weapon list to
 * decide which rewards a house can hold. Each frame clacFrame receives the screen's left edge. It
 * marks which houses are on screen, keeps the road tiles chained around the view, and grants the
 * reward once the role has spent more than two seconds in an opened house. konckDoor records the
 * entered house and the time, and clacFrame and outHouse both read them. destroy drops the
 * singleton, so the next createInstance builds a new street.
 */
package com.elvavel.zombieville.factory;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.sprite.FrameZombie;
import com.elvavel.zombieville.sprite.House;
import com.elvavel.zombieville.sprite.Rewards;
import com.elvavel.zombieville.sprite.Road;

public class RoadFactory {

	/**
	 * Kept in left-to-right order; clacFrame rotates the array so a tile scrolled off one side
	 * reappears on the other.
	 */
	private Road[] roads=new Road[3];

	private House[] houses;

	/**
	 * Slot 0 holds the score drawable; every other slot holds the type of a weapon owned when the
	 * street was built.
	 */
	private int[] rewardsType;

	/**
	 * Set when clacFrame grants the current house's reward; outHouse passes it to the house and
	 * then clears it.
	 */
	private boolean rewardsFlag=false;

	public boolean drawHouse=true;

	private House inHouse;

	/**
	 * Time the door was opened; 0 means no timed reward is waiting.
	 */
	private long inHouseTime;

	private Handler gameHandler;

	public boolean isTip;
	
	private static RoadFactory roadFactory;

	private RoadFactory(Handler gameHandler, boolean isTip){
		roads[0]=new Road();
		roads[1]=new Road();
		roads[2]=new Road();
		// Each tile starts where the previous one ends.
		roads[1].setLeft(roads[0].width);
		roads[2].setLeft(roads[1].left+roads[1].width);

		if(drawHouse){
			houses=new House[10];
			// One slot per owned weapon plus the score slot, and type 4 becomes score; owned types
			// 0, 4 and 2 give score, 0, score, 2.
			rewardsType=new int[WeaponFactory.getInstance().weaponList.size()+1];
			rewardsType[0]=R.drawable.score;
			for(int i=1;i<rewardsType.length;i++){
				rewardsType[i]=WeaponFactory.getInstance().weaponList.get(i-1).getWeaponType();
				if(rewardsType[i]==4){
					rewardsType[i] = R.drawable.score;
				}
			}

			// Placement starts at the screen centre and moves right by one gap per house. It stops
			// after ten slots or once the next position passes 3600.
			int nextX=Constants.CENTER_X;

			this.gameHandler=gameHandler;

			this.isTip = isTip;

			int[] houseDistances=new int[]{300,600,1200};
			int lastDistances=-1;
			// Below level 6 only types 0 to 4 are drawn.
			int houseTypeNum = 7;
			if(Constants.currentLevel<6){
				houseTypeNum = 5;
			}
			// a skipped house type still uses up its slot
			for(int i=0;i<10;i++){

				if(nextX>3600){
					break;
				}
				int type=Constants.random.nextInt(houseTypeNum);
				if(Constants.currentLevel<7&&type==House.HOUSE_POLICE) { continue; }
				// After one police or hospital house, later draws are limited to 0-4, so at most one
				// such house is placed.
				if(type==House.HOUSE_HOSPITAL||type==House.HOUSE_POLICE){
					houseTypeNum = 5;
				}
				House h =null;
				// Only the first house gets the tip flag, and only when a tip is requested.
				if(i==0&&isTip){
					h=new House(type, nextX, true);
				} else {
					h=new House(type, nextX, false);
				}
				setRewardType(h);
				houses[i]=h;
				int tmpDistance;
				// Redrawn until it differs from the last gap, so two equal gaps never follow each
				// other.
				do {
					tmpDistance=Constants.random.nextInt(3);
				} while(lastDistances==tmpDistance);
				lastDistances=tmpDistance;
				nextX=h.centerX+houseDistances[tmpDistance];
			}
		}
	}

	public void resetRoad(){
		roads[0].left=0;
		// Houses stay where they are; only the tiles are chained again from x 0.
		roads[1].setLeft(roads[0].width);
		roads[2].setLeft(roads[1].left+roads[1].width);
	}

	private void setRewardType(House h){
		// Each slot is equally likely, so weapon rewards get more common as more weapons are
		// owned.
		int i=Constants.random.nextInt(rewardsType.length);
		if(h.getType()==House.HOUSE_POLICE){
			// A police house never gets slot 0. With length 4, nextInt(4)%3+1 gives 1,2,3,1, so
			// slot 1 is twice as likely. This needs at least two slots, or the modulo divides by
			// zero.
			i=Constants.random.nextInt(rewardsType.length)%(rewardsType.length-1)+1;
		}
		h.rewardType=rewardsType[i];
		// A hospital always gives a health package, whatever slot was drawn.
		if(h.getType()==House.HOUSE_HOSPITAL){
			h.rewardType=R.drawable.hp_package_1;
		}
		// This branch is tested first, so a hospital whose drawn slot was score gets 20
		// health.
		if(rewardsType[i]==R.drawable.score&&h.getType()!=House.HOUSE_POLICE){
			h.rewardNum=20;
		} else if(h.getType()==House.HOUSE_POLICE){
			h.rewardNum=30;
		} else if(h.getType()==House.HOUSE_HOSPITAL){
			// Hospital packages hold 5, 10, 15 or 20; other weapon rewards hold 5 or 10.
			h.rewardNum=(Constants.random.nextInt(4)+1)*5;
		} else {
			h.rewardNum=(Constants.random.nextInt(2)+1)*5;
		}
	}

	public int getJumpDirection(int roleX){
		// Reads the house set by konckDoor: 1 when the house centre lies right of the role,
		// otherwise 0.
		return inHouse.centerX>roleX?1:0;
	}

	public boolean konckDoor(int roleX,float x,float y){
		boolean flag=false;
		// The touch x is relative to the screen, so adding the screen's left edge makes it a
		// street position; y is used as given.
		int ix=Float.valueOf(x).intValue()+Constants.screen_left_x;
		int iy=Float.valueOf(y).intValue();
		for(House h:houses){
			// Only houses clacFrame marked visible can be opened, and the first match wins.
			if(h==null||!h.displayFlag) {
				continue;
			}
			if(h.openDoor(roleX, ix, iy)){
				inHouse=h;
				inHouseTime=System.currentTimeMillis();
				SoundManager.INSTANCE.playOpenDoor();
				flag=true;
				break;
			}
		}
		return flag;
	}

	public void outHouse(){
		if(inHouse!=null){
			inHouse.outHouse(rewardsFlag);
			// Clearing the open time stops clacFrame from granting this house's reward later.
			inHouseTime=0;
			rewardsFlag=false;
			SoundManager.INSTANCE.playOpenDoor();
		}
	}

	public void closeDoor(){
		if(inHouse!=null){
			inHouse.closeDoor();
		}
	}

	public static void createInstance(Handler h, boolean isTip){
		// Built only once; later calls ignore the handler and tip arguments and only reset the
		// road.
		if(roadFactory==null){
			roadFactory=new RoadFactory(h, isTip);
		}
		roadFactory.resetRoad();
	}

	public static RoadFactory getInstance(){
		if(roadFactory==null){
			createInstance(null, false);
		}
		return roadFactory;
	}

	public static boolean isInMemory(){
		return (roadFactory!=null&&roadFactory.roads!=null&&roadFactory.roads[0]!=null&&roadFactory.roads[1]!=null&&roadFactory.roads[2]!=null);
	}

	public void clacFrame(int screen_left_x, int direction){
		// A house counts as visible when it overlaps the screen span, edges included.
		int screent_right_x=screen_left_x+Constants.SCREEN_WIDTH;

		if(drawHouse){
			for(House h:houses){
				if(h==null) {
					continue;
				}
				if(inHouse!=null&&inHouseTime!=0&&inHouse.existRewward&&System.currentTimeMillis()-inHouseTime>2000){
					rewardsFlag=true;
					// Clearing existRewward makes the grant happen once per house, even though the
					// check runs inside the house loop.
					inHouse.existRewward=false;
					WeaponFactory.getInstance().setRewards(new Rewards(inHouse.rewardType, inHouse.rewardNum));

					// Score and health send the amount in arg1; a weapon reward also sends its
					// type in arg2.
					Message msg;
					if(inHouse.rewardType==R.drawable.score){
						msg=gameHandler.obtainMessage(Constants.MSG_ADD_SCORE, inHouse.rewardNum, 0);
						gameHandler.sendMessage(msg);
					} else if(inHouse.rewardType==R.drawable.hp_package_1){
						msg=gameHandler.obtainMessage(Constants.MSG_ADD_HP, inHouse.rewardNum, 0);
						gameHandler.sendMessage(msg);
					} else {
						msg=gameHandler.obtainMessage(Constants.MSG_ADD_BULLET, inHouse.rewardNum, inHouse.rewardType);
						gameHandler.sendMessage(msg);
					}

					//create zombie
					if(inHouse.getType()==House.HOUSE_HOSPITAL){
						ZombieFactory.getInstance().createExtZombie(4, FrameZombie.F_TYPE);
					} else if(inHouse.getType()==House.HOUSE_POLICE){
						ZombieFactory.getInstance().createExtZombie(4, FrameZombie.S_TYPE);
					}

					inHouse.outHouse(true);
					inHouse.closeDoor();
				}
				if(h.left<=screent_right_x&&h.right>=screen_left_x){
					h.displayFlag=true;
				} else {
					h.displayFlag=false;
				}
			}
		}

		roads[0].move(direction,screen_left_x);
		roads[1].move(direction,screen_left_x);
		roads[2].move(direction,screen_left_x);
		// Moving right, a flagged left tile goes to the end and is chained after the others;
		// moving left, the right tile goes to the front and is placed before them.
		if(direction == Constants.MOVE_RIGHT){
			if(roads[0].removeFlag){
				Road temp=roads[0];
				roads[0]=roads[1];
				roads[1]=roads[2];
				roads[2]=temp;
				roads[1].setLeft(roads[0].left+roads[0].width);
				roads[2].setLeft(roads[1].left+roads[1].width);
			}
		} else {
			if(roads[2].removeFlag){
				Road temp=roads[2];
				roads[2]=roads[1];
				roads[1]=roads[0];
				roads[0]=temp;
				roads[0].removeFlag=false;
				roads[1].setLeft(roads[2].left-roads[1].width);
				roads[0].setLeft(roads[1].left-roads[0].width);
			}
		}
	}

	/**
	 * Roads are drawn first so houses cover them; the lock matches the one destroy takes.
	 */
	public synchronized void draw(Canvas canvas, int sxl){
		roads[0].draw(canvas, sxl);
		roads[1].draw(canvas, sxl);
		roads[2].draw(canvas, sxl);

		if(drawHouse){
			for(House h:houses){
				if(h==null) {
					continue;
				}
				h.draw(canvas, sxl);
			}
		}

	}

	public static synchronized void destroy(){
		if(roadFactory!=null){
			// Locking the instance waits for a draw in progress before houses and roads are
			// released.
			synchronized(roadFactory){
				for(House h:roadFactory.houses){
					if(h==null) {
						continue;
					}
					h.destroy();
				}
				roadFactory.houses=null;
				roadFactory.roads=null;
			}
			roadFactory=null;
		}
	}
}
