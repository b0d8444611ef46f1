/*
 * Shows a music checkbox and a sound checkbox, starting them from the stored "setting" values, or
 * true when a value is absent. Any toggle updates the in-memory Constants.setting flags and the
 * stored values together, so a later screen sees the change whether it reads memory or
 * preferences. Back finishes this screen and starts Home anew.
 */
package com.elvavel.zombieville;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elvavel.zombieville.game.Constants;

/**
 * Music and sound switches, kept in the "setting" preferences where HomeActivity reads them.
 */
public class OptionsActivity extends Activity {
	private CheckBox musicSwitch;
	private CheckBox soundSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		SharedPreferences sharedata = getSharedPreferences("setting", MODE_PRIVATE);
		musicSwitch = (CheckBox) findViewById(R.id.music_switch);
		soundSwitch = (CheckBox) findViewById(R.id.sound_switch);
		musicSwitch.setChecked(sharedata.getBoolean("musicSwitch", true));
		soundSwitch.setChecked(sharedata.getBoolean("soundSwitch", true));
		// One listener serves both boxes and saves both states on every toggle, so the stored pair
		// always matches what the boxes show.
		CompoundButton.OnCheckedChangeListener save = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				Constants.setting.musicSwitch = musicSwitch.isChecked();
				Constants.setting.soundSwitch = soundSwitch.isChecked();
				SharedPreferences.Editor editor = getSharedPreferences("setting", MODE_PRIVATE).edit();
				editor.putBoolean("musicSwitch", Constants.setting.musicSwitch);
				editor.putBoolean("soundSwitch", Constants.setting.soundSwitch);
				// commit writes synchronously, so the values are stored before any next screen
				// reads them.
				editor.commit();
			}
		};
		musicSwitch.setOnCheckedChangeListener(save);
		soundSwitch.setOnCheckedChangeListener(save);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home finished itself before opening this screen, so back opens it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(this, HomeActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
