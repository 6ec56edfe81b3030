/*
 * Home screen that lets the user open three feature screens only after three system permissions
 * are granted (accessibility service, drawing over other apps, usage access), and that checks a
 * server for a newer app version. onCreate inflates the layout, stores its views in static fields
 * and wires the click handlers. onResume and every permission dialog's dismissal call
 * checkPermission, which reads the real permission states into static flags, redraws the toggles
 * and reattaches their listeners. onStart runs a worker thread that fetches version JSON, saves
 * channel and ad preferences, and may show an update dialog on that thread's own Looper.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.skin.util.AD;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.FindYouHttpPost;
import cn.com.jalrenia.skin.util.RomUtil;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;
import cn.com.jalrenia.skin.util.UtilsAccessibility;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import org.json.JSONObject;

/**
 * Views and permission flags are static so the static dialog helpers and checkPermission can reach
 * them without an instance; they hold the views of whichever Home ran onCreate last.
 */
public class Home extends AppCompatActivity {
    /**
     * Assigned in onCreate; every static method here takes its context, strings and colors from
     * it, so none of them may run before a Home has been created.
     */
    public static Activity self;
    /**
     * Written only by checkPermission. The three feature cards open their screens only when all
     * three are true, so a stale false blocks navigation until the next refresh.
     */
    public static boolean is_access = false,is_overlay=false,is_usage_stats=false;
    public static RelativeLayout home_title_rl;
    public static LinearLayout home_overlay_ll,home_usage_stats_ll,home_activation_ll;
    public static ImageView home_setting,home_help;
    public static ImageView home_toggle_accessibility,home_toggle_overlay,home_toggle_usage_stats;
    public static CardView home_permission_cv, home_press_cv,home_skin_cv,home_statusbar_cv;
    /**
     * Divider lines under the overlay and usage-access rows; checkPermission hides or shows each
     * together with its row.
     */
    public static View home_overlay_line,home_usage_stats_line;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, or every findViewById there returns null.
        setContentView(R.layout.home);
        self = this;
        // Full-screen layout lets content run under the status bar; onWindowFocusChanged pushes
        // the title bar back down by the status bar height.
        StatusBarUtils.fullScreen(this);
        // initView must run before initClickListener, because the listeners are attached to the
        // fields that initView fills.
        initView();
        initClickListener();
        AD.loadFullVideoAd(self);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and each time the user comes back, for example from a system
        // settings screen opened by a permission dialog, so the toggles and flags match whatever
        // was changed there.
        checkPermission();

    }

    /**
     * Plain id lookups; a field stays null if its id is missing from the home layout, and later
     * calls on it would throw.
     */
    public void initView(){
        home_title_rl = findViewById(R.id.home_title_rl);
        home_overlay_ll = findViewById(R.id.home_overlay_ll);
        home_usage_stats_ll = findViewById(R.id.home_usage_stats_ll);
        home_overlay_line = findViewById(R.id.home_overlay_line);
        home_usage_stats_line = findViewById(R.id.home_usage_stats_line);
        home_activation_ll = findViewById(R.id.home_activation_ll);
        home_setting = findViewById(R.id.home_setting);
        home_help = findViewById(R.id.home_help);
        home_toggle_accessibility =  findViewById(R.id.home_toggle_accessibility);
        home_toggle_overlay =  findViewById(R.id.home_toggle_overlay);
        home_toggle_usage_stats =  findViewById(R.id.home_toggle_usage_stats);
        home_permission_cv = findViewById(R.id.home_permission_cv);
        home_press_cv = findViewById(R.id.home_press_cv);
        home_skin_cv = findViewById(R.id.home_skin_cv);
        home_statusbar_cv = findViewById(R.id.home_statusbar_cv);
    }

    /**
     * Settings, help and activation open their screens with no checks; the three feature cards
     * share the same permission gate.
     */
    public void initClickListener(){
        home_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(self, GameSetting.class));
            }
        });
        home_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self, Help.class);
                // Help receives the question-and-answer page address under the extra key help_url.
                intent.putExtra("help_url", Constant.HELP_URL_QA);
                self.startActivity(intent);
            }
        });
        home_activation_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(self, Activation.class));
            }
        });
        home_press_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pulse plays on every tap before the check, so the card reacts whether or not
                // navigation follows.
                YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(home_press_cv);
                // All three flags must be true. Example: accessibility and overlay granted but
                // usage access missing, so the permission card shakes and a toast appears instead
                // of opening HomePress.
                if(is_access&&is_overlay&&is_usage_stats){
                    startActivity(new Intent(self, HomePress.class));
                }else{
                    //权限错误
                    YoYo.with(Techniques.Shake).duration(1000).playOn(home_permission_cv);
                    Toast.makeText(self, R.string.permission_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        home_skin_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(home_skin_cv);
                // Same gate as the press card, opening HomeSkin when it passes.
                if(is_access&&is_overlay&&is_usage_stats){
                    startActivity(new Intent(self, HomeSkin.class));
                }else{
                    //权限错误
                    YoYo.with(Techniques.Shake).duration(1000).playOn(home_permission_cv);
                    Toast.makeText(self, R.string.permission_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        home_statusbar_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(home_statusbar_cv);
                // Same gate again, opening HomeStatusBar when it passes.
                if(is_access&&is_overlay&&is_usage_stats){
                    startActivity(new Intent(self, HomeStatusBar.class));
                }else{
                    //权限错误
                    YoYo.with(Techniques.Shake).duration(1000).playOn(home_permission_cv);
                    Toast.makeText(self, R.string.permission_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 跳转到无障碍权限管理
     * @param activity
     */
    public static void getAccessibiltyPermission(Activity activity) {
        // The message includes the app name, so self must already be set; the activity parameter
        // is used only to launch settings, while self supplies the dialog's context.
        String content[] = {"\n此应用程序需要在无障碍服务中开启权限才能检测APP进行换肤\n\n操作指导：无障碍 > " +"更多下载服务 > " + self.getString(R.string.app_name)+ " > 开启开关"};
        // The single-view listeners passed with the button labels do nothing; the real button
        // handling lives in the multi-click listeners below.
        new MDDialog.Builder(self)
                .setContentView(R.layout.dialog_yingsi)
                .setIcon(R.drawable.allert)
                .setMessages(content)
                .setContentTextSizeDp(16)
                .setTitle("无障碍服务权限开启")
                .setPositiveButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                        dialog.dismiss();
                        // Opens the system list of accessibility services; the user enables the
                        // service there and the new state is read back in onResume.
                        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    }
                })
                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every way out of the dialog (allow, cancel, or back, since it is
                        // cancelable). checkPermission resets the toggle from the real state,
                        // undoing the optimistic on image set when the toggle was tapped.
                        checkPermission();
                    }
                })
                .setPrimaryTextColor(self.getColor(R.color.purple))
                .setWidthMaxDp(600).setShowTitle(true).setShowButtons(true).setCancelable(true).create().show();
    }

    /**
     * 跳转到悬浮窗授权
     * @param activity
     */
    public static void getOverlayPermission(Activity activity) {
        // Same dialog flow as the accessibility helper, for the draw-over-other-apps permission.
        String content[] = {"\n此应用程序需要允许悬浮窗权限才能将皮肤应用到APP中\n\n操作指导：选择"+self.getString(R.string.app_name)+" > 允许悬浮窗权限"};
        new MDDialog.Builder(self)
                .setContentView(R.layout.dialog_yingsi)
                .setIcon(R.drawable.allert)
                .setMessages(content)
                .setContentTextSizeDp(16)
                .setTitle("悬浮窗权限开启")
                .setPositiveButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                        dialog.dismiss();
                        // Settings opens only if the permission is still missing; if it was
                        // granted meanwhile, the dialog just closes and the dismissal refresh
                        // shows it as on.
                        if (!Settings.canDrawOverlays(activity.getApplicationContext())) {
                            // The package: URI points the settings screen at this app's own entry
                            // instead of the full list.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + self.getPackageName()));
                            // NEW_TASK starts settings in a task of its own; CLEAR_TOP removes
                            // activities above an existing instance of the target.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    }
                })
                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        checkPermission();
                    }
                })
                .setPrimaryTextColor(self.getColor(R.color.purple))
                .setWidthMaxDp(600).setShowTitle(true).setShowButtons(true).setCancelable(true).create().show();
    }

    /**
     * 权限跳转
     * @param activity
     */
    public static void getUsageStatsPermission(Activity activity) {
        // Same dialog flow, for usage access, which the code needs to see which app is in front.
        String content[] = {"\n此应用程序需要允许使用情况访问权限才能识别跟踪当前应用\n\n操作指导：选择"+self.getString(R.string.app_name)+" > 允许使用情况访问权限"};
        new MDDialog.Builder(self)
                .setContentView(R.layout.dialog_yingsi)
                .setIcon(R.drawable.allert)
                .setMessages(content)
                .setContentTextSizeDp(16)
                .setTitle("使用情况访问权限开启")
                .setPositiveButton("允许", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                        dialog.dismiss();
                        // The usage access screen opens only when UtilsAccessibility.isNoOption
                        // returns true; otherwise a toast says the feature is not supported and
                        // nothing is launched.
                        if(UtilsAccessibility.isNoOption(self)){
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            self.startActivity(intent);
                        }else{
                            //不支持
                            Toast.makeText(self, R.string.usage_stats_no_support, Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        checkPermission();
                    }
                })
                .setPrimaryTextColor(self.getColor(R.color.purple))
                .setWidthMaxDp(600).setShowTitle(true).setShowButtons(true).setCancelable(true).create().show();
    }

    /**
     * Called from onResume and from each dialog's dismissal. The tag set beside each image ("on"
     * or "off") is the state the toggle listeners read. Overlay and usage-access rows hide once
     * granted, so they show only while missing; the accessibility row stays visible either way.
     */
    public static void checkPermission(){
        is_access = UtilsAccessibility.isAccessibilitySettingsOn(self);
        is_overlay = UtilsAccessibility.checkoverlay(self);
        is_usage_stats = UtilsAccessibility.isUsageStats(self);
        if(is_access){
            home_toggle_accessibility.setImageResource(R.drawable.on_button);
            home_toggle_accessibility.setTag("on");
        }else{
            home_toggle_accessibility.setImageResource(R.drawable.off_button);
            home_toggle_accessibility.setTag("off");
        }
        if(is_overlay){
            home_toggle_overlay.setImageResource(R.drawable.on_button);
            home_toggle_overlay.setTag("on");
            home_overlay_ll.setVisibility(View.GONE);
            home_overlay_line.setVisibility(View.GONE);
        }else{
            home_toggle_overlay.setImageResource(R.drawable.off_button);
            home_toggle_overlay.setTag("off");
            home_overlay_ll.setVisibility(View.VISIBLE);
            home_overlay_line.setVisibility(View.VISIBLE);
        }
        if(is_usage_stats){
            home_toggle_usage_stats.setImageResource(R.drawable.on_button);
            home_toggle_usage_stats.setTag("on");
            home_usage_stats_ll.setVisibility(View.GONE);
            home_usage_stats_line.setVisibility(View.GONE);
        }else{
            home_toggle_usage_stats.setImageResource(R.drawable.off_button);
            home_toggle_usage_stats.setTag("off");
            home_usage_stats_ll.setVisibility(View.VISIBLE);
            home_usage_stats_line.setVisibility(View.VISIBLE);
        }

        // Listeners are rebuilt on every call; setOnClickListener replaces the earlier one, so
        // each toggle keeps exactly one.
        home_toggle_accessibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag was set just above, so String.valueOf never meets null here. An off
                // toggle turns on optimistically and opens its dialog; dismissing that dialog
                // restores the real state.
                if(String.valueOf(home_toggle_accessibility.getTag()).equals("off")){
                    home_toggle_accessibility.setImageResource(R.drawable.on_button);
                    home_toggle_accessibility.setTag("on");
                    getAccessibiltyPermission(self);
                }else{
                    // Tapping an on toggle only flips its image and tag; no permission changes,
                    // and the next checkPermission turns it back on if the permission is still
                    // granted.
                    home_toggle_accessibility.setImageResource(R.drawable.off_button);
                    home_toggle_accessibility.setTag("off");
                }
            }
        });

        home_toggle_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same off-to-on pattern as the accessibility toggle, opening the overlay dialog.
                if(String.valueOf(home_toggle_overlay.getTag()).equals("off")){
                    home_toggle_overlay.setImageResource(R.drawable.on_button);
                    home_toggle_overlay.setTag("on");
                    getOverlayPermission(self);
                }else{
                    home_toggle_overlay.setImageResource(R.drawable.off_button);
                    home_toggle_overlay.setTag("off");
                }
            }
        });

        home_toggle_usage_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern again, opening the usage access dialog.
                if(String.valueOf(home_toggle_usage_stats.getTag()).equals("off")){
                    home_toggle_usage_stats.setImageResource(R.drawable.on_button);
                    home_toggle_usage_stats.setTag("on");
                    getUsageStatsPermission(self);
                }else{
                    home_toggle_usage_stats.setImageResource(R.drawable.off_button);
                    home_toggle_usage_stats.setTag("off");
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cast needs the title bar's parent to be a RelativeLayout; any other parent type
        // would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) home_title_rl.getLayoutParams();
        // Setting the same height on every focus change is harmless and keeps the title below the
        // status bar while the layout is full screen.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(self);
        home_title_rl.setLayoutParams(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs whenever the activity becomes visible, so each return, such as from a
        // settings screen, starts another version check on a new thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    // Reading this app's own package info can throw only NameNotFoundException,
                    // which the outer catch handles.
                    int versionCode = self.getPackageManager().getPackageInfo(self.getPackageName(), 0).versionCode;/**当前app版本代码*/
                    String channelName = "";
                    // If reading the manifest meta-data throws, or it has no channel key,
                    // channelName stays "" and the generic APP_SERVER_URL below is used.
                    try {
                        ApplicationInfo app = self.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        Bundle bundle = app.metaData;
                        // With the key absent the default "" is returned; a null metaData bundle
                        // throws here and the inner catch keeps channelName as "".
                        channelName = bundle.getString("UMENG_CHANNEL", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject versionJsonTmp;
                    // The channel name picks a channel-specific version endpoint; any value other
                    // than the four listed, including "", uses the generic server URL.
                    if(channelName.equals("oppo")){
                        versionJsonTmp = FindYouHttpPost.get(Constant.APP_SERVER_URL_OPPO);/**检测最新版本号*/
                    }else if(channelName.equals("vivo")){
                        versionJsonTmp = FindYouHttpPost.get(Constant.APP_SERVER_URL_VIVO);/**检测最新版本号*/
                    }else if(channelName.equals("huawei")){
                        versionJsonTmp = FindYouHttpPost.get(Constant.APP_SERVER_URL_HUAWEI);/**检测最新版本号*/
                    }else if(channelName.equals("xiaomi")){
                        versionJsonTmp = FindYouHttpPost.get(Constant.APP_SERVER_URL_XIAOMI);/**检测最新版本号*/
                    }else{
                        versionJsonTmp = FindYouHttpPost.get(Constant.APP_SERVER_URL);/**检测最新版本号*/
                    }

                    // A null result skips every preference write and the update prompt.
                    if(versionJsonTmp != null){
                        // optString yields "" when the field is missing, which T.isBlank treats as
                        // absent.
                        final String app_url = versionJsonTmp.optString("channel");

                        // Only a non-blank channel is saved, so an empty field leaves the
                        // previously stored value in place.
                        if(!T.isBlank(app_url)){
                            T.putSP(self,"CHANNEL","channel",app_url);
                        }

                        // noadvalue is the one version code that gets ads switched off; T.intValue
                        // is given 0 as its default.
                        int versionAD = T.intValue(versionJsonTmp.optString("noadvalue"),0);

                        String ad = versionJsonTmp.optString("ad");

                        // Blank ad leaves the stored flag untouched. "true" stores "false" when
                        // the installed code equals noadvalue, else "true"; any other non-blank
                        // value stores "false". Example: ad "true", noadvalue 12, installed 12
                        // gives "false"; installed 13 gives "true".
                        if(!T.isBlank(ad)){
                            if("true".equals(ad)){
                                if(versionCode == versionAD){
                                    T.putSP(self, "AD","ad", "false");
                                }else{
                                    T.putSP(self, "AD","ad", "true");
                                }
                            }else{
                                T.putSP(self, "AD","ad", "false");
                            }
                        }

                        String value = versionJsonTmp.optString("value");
                        String versionName = versionJsonTmp.optString("versionName");
                        // The prompt appears only when the server code is strictly greater.
                        // Example: value "15" against installed 14 shows the dialog; "14" does
                        // not.
                        if (T.intValue(value,0) > versionCode) {
                            // Dialog and Toast need a Looper on the thread that creates them, and
                            // this code runs on a plain worker thread. Looper.loop() below then
                            // blocks this thread to dispatch the dialog's events until the dialog
                            // is dismissed, so nothing placed after it in run() executes while
                            // the loop runs.
                            Looper.prepare();
                            /** 发现新版本，提示用户更新*/
                            final String msg = getString(R.string.dialog_msg_updateapp) + getString(R.string.dialog_msg_updateapp_version_name) + versionName;
                            // Built on this worker thread, so its events are dispatched by the
                            // Looper prepared just above.
                            new MDDialog.Builder(self)
                                    .setContentView(R.layout.dialog_update)
                                    .setTitle("更新提示")
                                    .setIcon(R.mipmap.update)
                                    .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                        // Puts the composed message, ending in the server's
                                        // versionName, into the update layout's text view.
                                        @Override
                                        public void operate(Dialog dialog, View contentView) {
                                            TextView txt = contentView.findViewById(R.id.dialog_update_txt);
                                            txt.setText(msg);
                                        }
                                    })
                                    .setNegativeButton("网页更新", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setPositiveButton("市场更新", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                                            dialog.dismiss();
                                            // The web update opens app_url from this same
                                            // response, not the value saved in preferences. With
                                            // no URL nothing can open it, and nothing opens.
                                            try {
                                                self.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, View positiveButton, View negativeButton) {
                                            // Dismiss runs first, so the dismissal listener quits
                                            // the Looper while the store launch proceeds.
                                            dialog.dismiss();
                                            try {
                                                // The RomUtil checks choose a vendor store package;
                                                // when none matches it stays "" and the intent is
                                                // not bound to any store.
                                                String marketPkg = "";
                                                if(RomUtil.isOppo()){
                                                    marketPkg = "com.heytap.market";
                                                }else if(RomUtil.isVivo()){
                                                    marketPkg = "com.bbk.appstore";
                                                }else if(RomUtil.isEmui()){
                                                    marketPkg = "com.huawei.appmarket";
                                                }else if (RomUtil.isMiui()){
                                                    marketPkg = "com.xiaomi.market";
                                                }
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                // NO_USER_ACTION marks the launch as not
                                                // user-initiated, which stops onUserLeaveHint from
                                                // being called on this activity.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                                if (!TextUtils.isEmpty(marketPkg)) {
                                                    intent.setPackage(marketPkg);
                                                }
                                                // The market details URI names this app's own
                                                // package, so the store opens on its listing.
                                                intent.setData(Uri.parse("market://details?id=" + self.getPackageName()));
                                                // The chooser lets the user pick among matching
                                                // apps; any exception while launching shows the
                                                // install-market toast.
                                                Intent chooser = Intent.createChooser(intent, getString(R.string.dialog_msg_download_market));
                                                self.startActivity(chooser);
                                            } catch (Exception e) {
                                                Toast.makeText(self, R.string.dialog_msg_installmarket, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Ends the Looper.loop() below, so the thread ends.
                                            Looper.myLooper().quit();
                                        }
                                    })
                                    .setPrimaryTextColor(0xff3ED2C4)
                                    .setWidthMaxDp(600).setShowTitle(true).setShowButtons(true).create().show();
                            Looper.loop();
                        }
                    }


                } catch (PackageManager.NameNotFoundException e) {
                    // This catch covers only the lookup of this app's own package; the other calls
                    // in run() are not wrapped by it.
                    e.printStackTrace();
                }
            }
        }.start();
    }



    @Override
    public void onPause() {
        // Only delegates to the superclass; all state refresh happens in onStart and onResume.
        super.onPause();

    }

    @Override
    public void onDestroy() {
        // Only delegates; the static fields keep pointing at this activity's views after
        // destruction until another Home runs onCreate.
        super.onDestroy();

    }

    @Override
    public void onStop() {
        // Only delegates; a worker thread started in onStart keeps running after the activity
        // stops.
        super.onStop();

    }

}
