/*
 * Keeps the application Context in a static field once onCreate runs, and offers static setup for
 * the ad SDK (TTAdSdk), Umeng analytics and Parse. appInit runs these three setups in order.
 * onCreate itself starts none of them, so they run only when some caller invokes appInit. The ad
 * SDK is skipped for two channel names. When it is set up, its custom controller denies it Wi-Fi
 * state, external storage writes, location, phone state and Android ID.
 */
package cn.com.jalrenia.skin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.T;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.parse.Parse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class App extends Application {
	/**
	 * This is null until onCreate has run, so getAppContext returns null if it is called earlier.
	 */
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();
	}

	public static Context getAppContext() {
		return context;
	}

	public static void appInit(Context self) {
		
		initTT(self);
		
		initUmeng(self);
		
		initParseServer(self);
	}

	//honor、xiaomi 渠道不初始化穿山甲
	public static void initTT(Context self) {
		String channel = T.getChannel(self);
		// equals is called on the channel itself, so getChannel must not return null here. For the
		// two listed channels, neither init nor start is called.
		if (!channel.equals("honor") && !channel.equals("xiaomi")) {
			TTAdSdk.init(self, buildConfig(self));
			// Both callbacks only log the outcome. A failure does not stop the Umeng and Parse
			// setup that appInit runs next.
			TTAdSdk.start(new TTAdSdk.Callback() {
				@Override
				public void success() {
					Log.i("TAG1", "初始化广告成功");
				}

				@Override
				public void fail(int code, String msg) {
					Log.i("TAG1", "初始化广告失败" + msg);
				}
			});
		}
	}

	private static TTAdConfig buildConfig(Context self) {
		return new TTAdConfig.Builder()
				.appId(Constant.TT_APPID).appName(self.getString(R.string.app_name))
				.debug(false).themeStatus(0)
				.supportMultiProcess(false)
				.customController(getTTCustomController())
				.build();
	}

	private static TTCustomController getTTCustomController() {
		// Every query on this controller returns false, which tells the ad SDK that none of these
		// device data sources may be used.
		return new TTCustomController() {
			@Override
			public boolean isCanUseWifiState() {
				return false;
			}

			@Override
			public boolean isCanUseWriteExternal() {
				return false;
			}

			@Override
			public boolean isCanUseLocation() {
				return false;
			}

			@Override
			public boolean isCanUsePhoneState() {
				return false;
			}

			@Override
			public boolean isCanUseAndroidId() {
				return false;
			}

		};
	}

	public static void initUmeng(Context self) {
		UMConfigure.init(self, UMConfigure.DEVICE_TYPE_PHONE, null);

		//统计页面，"自动采集"模式，SDK默认会自动统计所有Activity页面
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

		//日志开关
		UMConfigure.setLogEnabled(false);
	}
	
	public static void initParseServer(Context self) {
		// enableLocalDataStore is set on the configuration before Parse.initialize, since the
		// builder's settings are fixed once build() is called.
		Parse.initialize(new Parse.Configuration.Builder(self)
		.applicationId(Constant.PARSE_SERVER_APPID)
		.server(Constant.PARSE_SERVER_URL)
		.enableLocalDataStore()
		.build());
	}
}
