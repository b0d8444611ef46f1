package com.elvavel.zombieville;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvavel.zombieville.factory.WeaponFactory;
import com.elvavel.zombieville.game.Constants;
import com.elvavel.zombieville.game.GameData;
import com.elvavel.zombieville.game.SoundManager;
import com.elvavel.zombieville.utils.CrittercismUtils;
import com.elvavel.zombieville.utils.GoogleAnalyticsUtils;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

/**
 * Home menu. It loads saved settings, sets up the buttons, and uses the launch count in the
 * internal database to decide when to show the dialog.
 */
public class HomeActivity extends Activity {

	private boolean resumeFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			// Get package information
			PackageManager pm = getPackageManager();
		    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
		    // If the package lookup fails, Constants.APP_VERSION keeps its previous value.
		    Constants.APP_VERSION = pi.versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		CrittercismUtils.logHandledException(e);
			e.printStackTrace();
		}
		// loadData must run before initBtn, because initBtn reads resumeFlag and
		// Constants.setting.
		loadData();
		SoundManager.createInstance(this, "HomeActivity");
        setContentView(R.layout.home);
        initBtn();
		InternalDBAdapter db = new InternalDBAdapter(this);
		int code = db.checkDataExist();
		Log.e("code", code + "");
		// code is the stored launch count, or -1 if no row exists yet. The first launch stores 0,
		// and counts 0 to 2 go up by one. At 3 the dialog is shown and the count becomes 4. From
		// then on no branch matches, so the dialog never shows again.
		if (code == -1) {
			// initialize database and count = 0;
			db.insertData();
		} else if (code >= 0 && code < 3) {
			// not yet show dialog; update db of count += 1;
			db.updateData(code);
		} else if (code == 3) {
			// show dialog; update database
			showDialog();
			db.updateData(code);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	    GoogleAnalyticsUtils.sendView(this, "首页");
	}
	
	private void initBtn(){
		ImageButton newGameBtn = (ImageButton)findViewById(R.id.h_b_ng);
		ImageButton optionsBtn = (ImageButton)findViewById(R.id.h_b_o);
		newGameBtn.setOnTouchListener(Constants.buttonOnTouchListener);
		newGameBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The menu finishes before the game starts, so pressing back in the game does not
				// come back here.
				HomeActivity.this.finish();
				HomeActivity.this.startActivity(new Intent(HomeActivity.this,GameActivity.class));
			}
        });
		
		optionsBtn.setOnTouchListener(Constants.buttonOnTouchListener);
		optionsBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				HomeActivity.this.finish();
				HomeActivity.this.startActivity(new Intent(HomeActivity.this,OptionsActivity.class));
			}
        });
		
		ImageButton helpBtn = (ImageButton)findViewById(R.id.h_b_h);
		helpBtn.setOnTouchListener(Constants.buttonOnTouchListener);
		helpBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				HomeActivity.this.startActivity(new Intent(HomeActivity.this,HelpActivity.class));
			}
        });
		ImageButton resumeBtn = (ImageButton)findViewById(R.id.h_b_r);
		// Unless a save has set resumeFlag, the resume button stays hidden and gets no listener.
		if(!resumeFlag){
			resumeBtn.setVisibility(ImageButton.INVISIBLE);
		}else{
			resumeBtn.setOnTouchListener(Constants.buttonOnTouchListener);
			resumeBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Defaults for missing keys: gun1Level 2, other guns 1, lifeNum 2, and 0 for
					// everything else.
					GameData gameData = new GameData();
					SharedPreferences sharedata = getSharedPreferences("setting",MODE_PRIVATE);
					gameData.gun1Level = sharedata.getInt("gun1Level",2);
					gameData.gun2Level = sharedata.getInt("gun2Level",1);
					gameData.gun3Level = sharedata.getInt("gun3Level",1);
					gameData.gun4Level = sharedata.getInt("gun4Level",1);
					gameData.lifeNum = sharedata.getInt("currentLifeNum",2);
					gameData.hp = sharedata.getInt("hp",0);
					gameData.level = sharedata.getInt("level",0);
					gameData.score = sharedata.getInt("score",0);
					gameData.shakeType = sharedata.getInt("shakeType", Constants.SHAKE_TYPE_STICK);
					gameData.isTipWeapon = sharedata.getInt("isTipWeapon", 0);
					try {
						// The weapon factory is reset before the saved weapon JSON is loaded. If
						// loading throws, gun 1 falls back to level 1 and gun 2 to level 0.
						WeaponFactory.destroy();
						WeaponFactory.getInstance().jsonToWeapon(sharedata.getString("weaponJson", null));
					} catch (RuntimeException e) {
						CrittercismUtils.logHandledException(e);
						Log.i("System.out", e.getMessage());
						gameData.gun1Level = 1;
						gameData.gun2Level = 0;
					}
					HomeActivity.this.finish();
					Intent intent = new Intent(HomeActivity.this,GameActivity.class);
					intent.putExtra("gameData", gameData);
					HomeActivity.this.startActivity(intent);
				}
	        });
		}
		
		//最大关卡
		TextView hlTextView = (TextView)findViewById(R.id.home_level_text);
		hlTextView.setText(String.valueOf(Constants.setting.maxLevel));
		//最多杀僵尸
		TextView hrTextView = (TextView)findViewById(R.id.home_records_text);
		hrTextView.setText(String.valueOf(Constants.setting.maxRecords));
		findViewById(R.id.high_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, LeaderboardsScreenActivity.class);
				intent.putExtra("mode", 1);
				intent.putExtra("leaderboard", 1);
				HomeActivity.this.startActivity(intent);
			}
		});
		findViewById(R.id.more).setOnTouchListener(Constants.buttonOnTouchListener);
		findViewById(R.id.more).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
	            in.setClass(HomeActivity.this, More.class);
	            HomeActivity.this.startActivity(in);
			}
		});
		ImageButton more_app = (ImageButton)findViewById(R.id.more_app);
		more_app.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://market.android.com/details?id=com.freedomrecyle.doodlefish");
         	    Intent it = new Intent(Intent.ACTION_VIEW, uri);
         	    HomeActivity.this.startActivity(it); 
			}
		});
	}

	@Override
	protected void onPause(){
		super.onPause();
		// The sound manager is destroyed on every pause, so onResume must recreate it before it
		// uses INSTANCE.
		SoundManager.INSTANCE.endHomeBackground();	
		SoundManager.destroy();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		SoundManager.createInstance(this, "HomeActivity");
		SoundManager.INSTANCE.playHomeBackground();
	}
	
	private void loadData(){
		SharedPreferences sharedata = getSharedPreferences("setting",MODE_PRIVATE);
		Constants.setting.maxLevel = sharedata.getInt("maxLevel",0);
		Constants.setting.maxRecords = sharedata.getInt("maxRecords",0);
		Constants.setting.musicSwitch = sharedata.getBoolean("musicSwitch",true);
		Constants.setting.soundSwitch = sharedata.getBoolean("soundSwitch",true);
		sharedata.getString("version", "1.0");
		resumeFlag = sharedata.getBoolean("resumeFlag", false);
	}
	
	/**
	 * The positive button opens the URL stored in dearuser_appurl. The skip button only closes the
	 * dialog.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.dearuser_title)
		.setMessage(R.string.dearuser_content)
		.setPositiveButton(R.string.dearuser_OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String outAppUrl = getResources().getString(R.string.dearuser_appurl);
				Uri uri = Uri.parse(outAppUrl);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		})
		.setNegativeButton(R.string.dearuser_skip, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	
}
