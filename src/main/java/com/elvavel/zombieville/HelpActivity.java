package com.elvavel.zombieville;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.StringTokenizer;

/**
 * Five-page help screen. helpIndex runs from 1 to 5 and picks both the background (help01 to
 * help05) and the tip text. Pages 1 and 2 have no tip.
 */
public class  HelpActivity extends Activity{
	private LinearLayout tip_layout;
	private MyTextView help_tip;
	private int width;
	private TextView text;
	private int helpIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        // This width sets where MyTextView wraps each line.
        width = getWindowManager().getDefaultDisplay().getWidth();
        initBtn();
	}
	
	private void initBtn(){
		final ImageButton rightBtn = (ImageButton)findViewById(R.id.help_right_btn);
		final ImageButton leftBtn = (ImageButton)findViewById(R.id.help_left_btn);
		// The screen opens on page 1, so there is no page to go back to.
		leftBtn.setVisibility(View.GONE);
		tip_layout = (LinearLayout)findViewById(R.id.tip_layout);
        help_tip = new MyTextView(this,"");
        tip_layout.addView(help_tip);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The left button hides at index 1 and the right button hides at index 5, which
				// keeps helpIndex within 1 to 5.
				helpIndex--;
				rightBtn.setVisibility(View.VISIBLE);
				if(helpIndex == 1){//第一个也不给显示按钮
					leftBtn.setVisibility(View.GONE);
				}
				if(helpIndex == 1){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help01);
					help_tip.setText("");
				}else if(helpIndex == 2){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help02);
					help_tip.setText("");
				}else if(helpIndex == 3){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help03);
					help_tip.setText(getResources().getString(R.string.help_tip_5));
				}else if(helpIndex == 4){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help04);
					help_tip.setText(getResources().getString(R.string.help_tip_6));
				}else if(helpIndex == 5){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help05);
					help_tip.setText(getResources().getString(R.string.help_tip_7));
				}
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				helpIndex++;
				leftBtn.setVisibility(View.VISIBLE);
				if(helpIndex == 5){//最后一个也不给显示按钮
					rightBtn.setVisibility(View.GONE);
				}
				if(helpIndex == 1){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help01);
					help_tip.setText("");
				}else if(helpIndex == 2){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help02);
					help_tip.setText("");
				}else if(helpIndex == 3){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help03);
					help_tip.setText(getResources().getString(R.string.help_tip_5));
				}else if(helpIndex == 4){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help04);
					help_tip.setText(getResources().getString(R.string.help_tip_6));
				}else if(helpIndex == 5){
					((View)findViewById(R.id.help_left_btn).getParent()).setBackgroundResource(R.drawable.help05);
					help_tip.setText(getResources().getString(R.string.help_tip_7));
				}
			}
		});
	}
	/**
	 * Draws str in two passes: a white stroke 4 px wide, then black fill on top, so the text
	 * appears outlined. Words wrap and lines are drawn 50 px apart, starting at x=20, y=50.
	 */
	class MyTextView extends View{
		String str;
		public MyTextView(Context context) {
			super(context);
		}
		public MyTextView(Context context,String str) {
			super(context);
			this.str = str;
		}
		
		@Override
		public void onDraw(Canvas canvas) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTextSize(28);
			p.setMaskFilter(null);
		    p.setStrokeWidth(4);
		    p.setStrokeMiter(1);
		    p.setStyle(Paint.Style.STROKE);
		    p.setColor(Color.WHITE);
		    String temp = "";//用来存放tokens
			int num = 0;//记录第几行符合，进行换行
			
			//第二个参数是指定以什么为分割符
			StringTokenizer st = new StringTokenizer(str, " "); 
			// Each token is added with a leading space, so every line starts with a space. On a
			// screen 480 wide, a line breaks when adding the next word would push its measured
			// width past 450 px.
			while(st.hasMoreElements()) {
				String token = (String) st.nextElement();
				//判断这个位置能不能容纳得下，能的话就加上它，不能的话换行。
				if(p.measureText(temp + " " + token) > (width - 30)) {
					//换行，num加1
					num++;
					canvas.drawText(temp, 20, num * 50, p);
					temp =  " " + token;
				} else {
					temp += " " + token;
				}
			}
			// This draws the last, partial line. An empty str draws an empty line at y=50.
			num++;
			canvas.drawText(temp,20, num * 50, p);
			
			// The fill pass must repeat the stroke pass's tokens, text size and positions, or the
			// fill will not line up with the outline.
			p.setTextSize(28);
			p.setStyle(Paint.Style.FILL);
			p.setColor(Color.BLACK);
			temp = "";//用来存放tokens
			num = 0;
			st = new StringTokenizer(str, " "); 
			while(st.hasMoreElements()) {
				String token = (String) st.nextElement();
				if(p.measureText(temp + " " + token) > (width - 30)) {
					//换行，num加1
					num++;
					canvas.drawText(temp, 20, num * 50, p);
					temp =  " " + token;
				} else {
					temp += " " + token;
				}
			}
			num++;
			canvas.drawText(temp,20, num * 50, p);
        }
		public void setText(String str){
			 this.str = str;
			 // invalidate makes onDraw run again with the new text.
			 invalidate();
		}
	 }
}
