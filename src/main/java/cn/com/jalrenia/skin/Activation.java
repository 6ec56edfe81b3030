/*
 * Guides the user through the settings that let the app keep running in the background, and links
 * to help pages for each one. The battery button asks the system to exempt this package from
 * battery optimization. If the package is already exempt, it opens the general
 * battery-optimization settings list instead. The auto-start button hands off to AutoStartUtil.
 * Each of the three help links opens Help with a different Constant URL under the "help_url"
 * extra. The static self, set in onCreate, is the Context that every listener uses.
 */
package cn.com.jalrenia.skin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.skin.util.AutoStartUtil;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.StatusBarUtils;

public class Activation extends Activity {
	/**
	 * Holds the most recently created instance. Each onCreate replaces it and nothing clears it,
	 * so it keeps that Activity reachable after finish().
	 */
	public static Activation self;

	Button activation_ignore_battery_btn, activation_autostart_btn;

	TextView activation_help_autostart, activation_help_lockapp, activation_help_battery;
	
	static App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activation);
		
		self = this;
		
		// 获取全局 application
		app = (App) getApplication();
		
		StatusBarUtils.fullScreen(self);

		activation_ignore_battery_btn = findViewById(R.id.activation_ignore_battery_btn);
		activation_autostart_btn = findViewById(R.id.activation_autostart_btn);
		
		activation_help_autostart = findViewById(R.id.activation_help_autostart);
		activation_help_lockapp = findViewById(R.id.activation_help_lockapp);
		activation_help_battery = findViewById(R.id.activation_help_battery);
		
		activation_ignore_battery_btn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("BatteryLife")
			@Override
			public void onClick(View view) {
				// The exemption state is read on every click rather than once in onCreate, so
				// returning from the settings screen and clicking again takes the other branch.
				PowerManager powerManager = (PowerManager) self.getSystemService(Context.POWER_SERVICE);
				// 是否启用了忽略电池优化
				boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(self.getPackageName());

				// When the package is not yet exempt, the request intent targets this package
				// through a "package:" URI so the system asks about this app alone.
				if (!hasIgnored) {
					Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
					intent.setData(Uri.parse("package:" + self.getPackageName()));
					startActivity(intent);
				} else {
					//打开电池优化设置发页面
					Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
					// The intent is started only if some activity resolves it, because
					// startActivity would throw ActivityNotFoundException on devices without that
					// settings screen.
					if (self.getPackageManager().resolveActivity(intent, 0) != null) {
						startActivity(intent);
					}
				}
			}
		});
		
		activation_autostart_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//自启动设置界面
				AutoStartUtil.startToAutoStartSetting(self);
			}
		});
		
		activation_help_autostart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent();
				it.setClass(self, Help.class);
				it.putExtra("help_url", Constant.HELP_URL_ACTIVATION_AUTOSTART);
				self.startActivity(it);
			}
		});
		
		activation_help_lockapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent();
				it.setClass(self, Help.class);
				it.putExtra("help_url", Constant.HELP_URL_ACTIVATION_LOCKAPP);
				self.startActivity(it);
			}
		});
		
		activation_help_battery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent it = new Intent();
				it.setClass(self, Help.class);
				it.putExtra("help_url", Constant.HELP_URL_ACTIVATION_BATTERY);
				self.startActivity(it);
			}
		});

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// This runs on every focus change, so the top margin is set again each time; it is not
		// accumulated. The cast requires setting_title_rl's parent in the activation layout to be
		// a LinearLayout, or it throws ClassCastException.
		RelativeLayout setting_title_rl = findViewById(R.id.setting_title_rl);
		LinearLayout.LayoutParams layout_setting_title_rl = (LinearLayout.LayoutParams) setting_title_rl.getLayoutParams();
		layout_setting_title_rl.topMargin = StatusBarUtils.getStatusBarHeight(self);
		setting_title_rl.setLayoutParams(layout_setting_title_rl);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 这里重写返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
