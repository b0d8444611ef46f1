/*
 * Thin static helpers over MotionEvent for multi-touch: pointer count, per-pointer coordinates,
 * and tests for move, down and up actions.
 */
package com.elvavel.zombieville.game;

import android.view.MotionEvent;

public class MultiPoint {

	/**
	 * 获取多点触摸点个数
	 */
	public static int getTouchNum(MotionEvent event){
		
		return event.getPointerCount();
	}
	
	/**
	 * 获取对应第几个点的x轴坐标
	 * @param point_index   例如 0,1,2表示第一个点、第二个点、第三个点
	 */
	public static float getX(MotionEvent event,int point_index){
		
		// point_index must be below getTouchNum(event).
		return event.getX(point_index);
	}
	
	/**
	 * 获取对应第几个点的y轴坐标
	 */
	public static float getY(MotionEvent event,int point_index){
		
		return event.getY(point_index);
	}
	
	/**
	 * 判断是否为ACTION_MOVE 事件
	 */
	public static boolean juageActionMove(int action){
		
		if(action == MotionEvent.ACTION_MOVE){
			return true;
			
		}else{
			
			return false;
		}
	}
	
	/**
	 * 判断是否为ACTION_DOWN 事件, 该事件比较复杂，考虑多种情况。
	 */
	public static boolean juageActionDown(int action){
		
		// Pass the value from getActionMask: a second finger's raw action carries its pointer
		// index in the upper bits, such as 0x0105, and only the masked 0x05 matches
		// ACTION_POINTER_DOWN.
		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN){
			
			return true;
			
		}else{
			
			return false;
		}
	}
	
	/**
	 * 判断是否为ACTION_UP 事件, 该事件比较复杂，考虑多种情况。
	 */
	public static boolean juageActionUp(int action){
		
		// Treats both the last finger lifting and any earlier finger lifting as an up.
		if(action == MotionEvent.ACTION_UP  || action == MotionEvent.ACTION_POINTER_UP){
			
			return true;
			
		}else{
			
			return false;
		}
	}
	
	/**
	 * 获取事件 action（MotionEvent） 事件类型
	 */
	public static int getActionMask(int action){
		
		return action & MotionEvent.ACTION_MASK;    //0xff;
	}
}
