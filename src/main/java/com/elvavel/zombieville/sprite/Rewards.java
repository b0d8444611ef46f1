/*
 * Shows a short-lived reward popup: an icon picked by a type code, with an optional "+N" label
 * centered under it. The icon is placed at a fixed height, offset horizontally from
 * Constants.screen_left_x. Each calcFrame moves the icon and the label up together and clears
 * display once the icon passes a height limit. draw shifts everything left by the scroll amount
 * passed in, then paints the icon and an outlined label.
 */
package com.elvavel.zombieville.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.elvavel.zombieville.R;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.ResourceManager;

/**
 * 奖励的动画
 *
 */
public class Rewards implements Sprite{

	private BitmapDrawable rewardsBitmapDrawable;
	
	private int bitmap_left;
	private int bitmap_top;
	private int bitmap_right;
	private int bitmap_bottom;
	
	private float plug_x;
	private int plug_y;
	
	private int rewardsNum;
	private String str;
	private Paint paint;
	
	public boolean display;//是否显示
	public boolean displayNum = false;//数字是否显示文字
	
	 public Rewards(int type, int rewardsNum){
		 
		 displayNum = true;//默认显示文字(+1002 等)
		 display = true;
		 
		 // Types 0 to 3 pick ammo icons, R.drawable.score and R.drawable.hp_package_1 are matched
		 // as type codes too, and any other value falls back to the handgun icon.
		 if(type == 0){
			 rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.handgun_rewards);
		 }else if(type == 1){
			 rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.machinegun_rewards);
		 }else if(type == 2){
			 rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.rifle_rewards);
		 }else if(type == 3){
			 rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.hweapon_rewards);
		 }else if(type == R.drawable.score){//加钱的效果
			 rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.score_rewards);
		 }
		 else if(type == R.drawable.hp_package_1){
			 rewardsBitmapDrawable =  ResourceManager.getDrawableWithOutCache(R.drawable.hp_package_1);
		 }
		 else{
			 rewardsBitmapDrawable = ResourceManager.getDrawableWithOutCache(R.drawable.handgun_rewards);
		 }
		 
		 
		 //记录区域
		 bitmap_left = Constants.screen_left_x + 220;
		 bitmap_top = 120;
		 bitmap_right = bitmap_left + rewardsBitmapDrawable.getBitmap().getWidth();
		 bitmap_bottom = bitmap_top +  rewardsBitmapDrawable.getBitmap().getHeight();
		 
		 if(displayNum){
			 
			 plug_y = bitmap_bottom;
			 
			 // A score reward ignores the passed count and always shows +20.
			 if(type == R.drawable.score) this.rewardsNum = 20;
			 else this.rewardsNum = rewardsNum;//获得子弹数
			 
			 switch (this.rewardsNum) {
			 case 5:
				 str = "+5";
				 break;
			 case 10:
				 str = "+10";
				 break;
			 case 15:
				 str = "+15";
				 break;
			 case 20:
				 str = "+20";
				 break;
			 case 40:
				 str = "+40";
				 break;
			 default:
				 str = "+"+rewardsNum;
				 break;
			 } 
			 
			 if(type == R.drawable.hp_package_1){
				 str = str+"%";
			 }
			 
			 paint = new Paint();
			 paint.setColor(Color.YELLOW);
			 paint.setTextSize(24);
			 Typeface face=Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			 paint.setTypeface(face);
			 paint.setAntiAlias(true); 
			 
			 // Centers the label under the icon: with screen_left_x 0 and a 60-px bitmap the
			 // midpoint is 250, so a 40-px string starts at 230.
			 plug_x = (bitmap_left+bitmap_right)/2 - paint.measureText(str)/2;
			 
		 }
		 
	 }
	
	@Override
	public void calcFrame() {
		
		// Icon and label rise 5 px per frame. From top 120, the 13th call brings top to 55, which
		// is below 60, and hides the reward.
		bitmap_top -= 5;
		bitmap_bottom -= 5;
		
		if(displayNum) plug_y -= 5;
		
		if(bitmap_top < 60){//高度
			display = false;
		}
		
	}
	@Override
	public boolean draw(Canvas canvas, int sxl) {
		rewardsBitmapDrawable.setBounds(bitmap_left-sxl, bitmap_top, bitmap_right-sxl, bitmap_bottom);
		rewardsBitmapDrawable.draw(canvas);
		
		//描边
		if(displayNum){
			// The text is drawn twice at the same spot, first as a 3-px black stroke and then as a
			// yellow fill, which gives an outlined label.
			paint.setMaskFilter(null);
			paint.setStrokeWidth(3);
			paint.setStrokeMiter(1);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			canvas.drawText(str, plug_x-sxl, plug_y,paint);//边框
			
			paint.setTextSize(24);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.YELLOW);
			canvas.drawText(str, plug_x-sxl, plug_y,paint);
		}
		
		return true;
	}
	
	

}
