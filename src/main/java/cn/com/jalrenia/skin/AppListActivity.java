/*
 * Shows every launchable app except this one, and lets the user pick one to preview skins for.
 * onCreate starts a worker thread that queries the launcher entries and stores them in
 * installedApps. The worker then sends message 0 to the handler. On that message, the handler
 * builds the adapter, hides the loading indicator and wires the item click. A click stores the
 * chosen package in Constant.packagename and opens SkinPreviewActivity. The activity finishes
 * itself in onStop.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.jalrenia.skin.adapter.AppListAdapter;
import cn.com.jalrenia.skin.model.AppList;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.StatusBarUtils;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends AppCompatActivity {
	/**
	 * Holds the most recently created instance. It is the Context for the adapter, the click
	 * listener and the own-package check in getInstalledApps.
	 */
	public static Activity self;

	AVLoadingIndicatorView all_applist_loading;

	ListView all_applist_lv;

	RelativeLayout all_applist_title_rl;

	private AppListAdapter installedAppAdapter;

	/**
	 * The worker thread writes this before sending message 0, and the handler reads it only after
	 * that message arrives. The message queue therefore orders the write before the read.
	 */
	private List<AppList> installedApps;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, the
	 * main thread. That is why the handler may touch views that the worker thread must not.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				installedAppAdapter = new AppListAdapter(self, installedApps);
				all_applist_lv.setAdapter(installedAppAdapter);
				installedAppAdapter.notifyDataSetChanged();

				all_applist_loading.smoothToHide();
				all_applist_loading.setVisibility(View.GONE);

				all_applist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes installedApps directly, which is the same list given to
						// the adapter. Picking row 2 therefore stores the package of the list's
						// third entry.
						Constant.packagename = installedApps.get(position).getPackages();

						Intent it = new Intent(self, SkinPreviewActivity.class);
						self.startActivity(it);
					}
				});
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_list);

		self = this;

		StatusBarUtils.fullScreen(this);

		initView();

		// Querying activities and loading every label and icon is done off the main thread. Any
		// exception is swallowed, so on failure no message is sent and the loading indicator stays
		// visible.
		new Thread() {
			public void run() {
				try {
					loadApps();
				} catch (Exception e) {

				}
			}
		}.start();

	}

	/**
	 *view初始化
	 */
	public void initView() {
		all_applist_title_rl = findViewById(R.id.all_applist_title_rl);
		all_applist_loading = findViewById(R.id.all_applist_loading);
		all_applist_lv = findViewById(R.id.all_applist_lv);
		all_applist_lv.setSelector(android.R.color.transparent);
	}

	/**
	 * 加载应用列表并通知界面刷新
	 */
	private void loadApps() {
		installedApps = getInstalledApps();
		handler.sendEmptyMessage(0);
	}

	/**
	 * 获取可启动的应用（不含本应用）
	 */
	private List<AppList> getInstalledApps() {
		List<AppList> ret = new ArrayList<AppList>();

		// ACTION_MAIN with CATEGORY_LAUNCHER matches launcher entries per activity. An app with
		// two launcher activities therefore appears twice in the list.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = this.getPackageManager();
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo info : resolveInfoList) {
			String packageName = info.activityInfo.packageName;
			// Only entries from this app's own package are skipped. Every other match is kept with
			// its label, icon and package name.
			if (packageName.equals(self.getPackageName())) {
				continue;
			}
			String applicationName = info.loadLabel(pm).toString();
			Drawable icon = info.loadIcon(pm);
			ret.add(new AppList(applicationName, icon, packageName));
		}
		return ret;
	}

	public void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);


		// 状态栏
		RelativeLayout.LayoutParams layout_all_applist_title_rl = (RelativeLayout.LayoutParams) all_applist_title_rl.getLayoutParams();
		// The cast requires all_applist_title_rl's parent to be a RelativeLayout. The margin is
		// set to the current status bar height, not added to it, so repeated focus changes leave
		// it the same.
		layout_all_applist_title_rl.topMargin = StatusBarUtils.getStatusBarHeight(self);
		all_applist_title_rl.setLayoutParams(layout_all_applist_title_rl);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The activity finishes as soon as it is no longer visible, for example after opening
		// SkinPreviewActivity. Going back from there does not return to this list.
		finish();
	}
}
