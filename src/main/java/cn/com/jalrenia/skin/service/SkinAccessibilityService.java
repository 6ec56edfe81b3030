/*
 * An accessibility service with two jobs: switching a skin overlay for the foreground app, and
 * animating indicators for the physical buttons. On each window-state change it waits 500 ms and
 * takes the most recently used package from usage stats. When that package differs from the last
 * one handled, it queries the local skin store for a row with status 0. If a row is found, it
 * copies the row into the Constant statics and starts SkinOverlayService; otherwise it clears them
 * and stops that service. Once the service is connected, it adds a full-screen overlay that
 * ignores touches and holds six indicator images. Volume key events and screen off/on broadcasts
 * feed genPress, which animates those images while the press switch is on.
 */
package cn.com.jalrenia.skin.service;

import android.accessibilityservice.AccessibilityService;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import cn.com.jalrenia.skin.HomePress;
import cn.com.jalrenia.skin.R;
import cn.com.jalrenia.skin.model.Press;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.util.Constant;

import com.google.gson.Gson;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class SkinAccessibilityService extends AccessibilityService {

    /**
     * manager, lp_wm, self and press_view are assigned only in onServiceConnected. initView,
     * genPress and onDestroy read them, so they rely on the connection having happened first.
     */
    WindowManager manager;
    WindowManager.LayoutParams lp_wm;
    Context self;
    public View press_view;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onServiceConnected() {
        // genPress uses self for preference reads. onDestroy uses a null self as the sign that the
        // receiver was never registered.
        self = this;

        manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        lp_wm = new WindowManager.LayoutParams();
        lp_wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp_wm.height = WindowManager.LayoutParams.MATCH_PARENT;

        // An accessibility overlay window can be added by the service itself, without the separate
        // draw-over-apps permission.
        lp_wm.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        // NOT_TOUCHABLE and NOT_FOCUSABLE let touches and focus pass to the app underneath.
        // LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS let the overlay extend over the full screen,
        // including the status bar area.
        lp_wm.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp_wm.gravity = Gravity.START | Gravity.TOP;
        lp_wm.format = PixelFormat.RGBA_8888;
        // layoutInDisplayCutoutMode only exists from API 28, and the ALWAYS mode only from API 30.
        // API 28 and 29 get SHORT_EDGES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                lp_wm.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;//全面屏横屏
            } else {
                lp_wm.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;//全面屏横屏
            }
        }
        // Inflated with a null parent, so the root's own layout parameters are not kept. lp_wm
        // decides the window size when the view is added. initView must run after this line
        // because it looks up children of press_view.
        press_view = LayoutInflater.from(this).inflate(R.layout.press_view, null);
        initView();
        manager.addView(press_view, lp_wm);

        // Screen off and screen on drive the power indicator, because onKeyEvent maps only the two
        // volume keys. USER_PRESENT is received but only logged.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(reciver, filter);

        super.onServiceConnected();
    }

    ImageView press_view_volume_left_1;
    ImageView press_view_volume_left_2;
    ImageView press_view_volume_right_1;
    ImageView press_view_volume_right_2;
    ImageView press_view_power_left;
    ImageView press_view_power_right;

    public void initView() {
        press_view_volume_left_1 = press_view.findViewById(R.id.press_view_volume_left_1);
        press_view_volume_left_2 = press_view.findViewById(R.id.press_view_volume_left_2);
        press_view_volume_right_1 = press_view.findViewById(R.id.press_view_volume_right_1);
        press_view_volume_right_2 = press_view.findViewById(R.id.press_view_volume_right_2);
        press_view_power_left = press_view.findViewById(R.id.press_view_power_left);
        press_view_power_right = press_view.findViewById(R.id.press_view_power_right);
    }

    /**
     * The package handled most recently by showSkinOverLay. It starts empty, so an empty result
     * from getTopActivityPackageName is treated as unchanged and triggers no lookup.
     */
    String match_string = "";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // new Handler() binds to the looper of the thread delivering the event, which is the main
        // thread for accessibility callbacks. Every window change schedules its own delayed
        // lookup, and none of them is cancelled; showSkinOverLay ignores repeats of the same
        // package.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            //延迟后按前台应用切换皮肤
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String topActivity = getTopActivityPackageName(SkinAccessibilityService.this);
                    showSkinOverLay(topActivity);
                }
            }, 500);

        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // Down and up for VOLUME_UP and VOLUME_DOWN become the four volume press keys. The
        // superclass result is returned, so the event is not consumed and the volume still
        // changes.
        int code = event.getKeyCode();
        int action = event.getAction();
        if (code == KeyEvent.KEYCODE_VOLUME_UP && action == KeyEvent.ACTION_DOWN) {
            genPress(Constant.VOLUME_PLUSE_DOWN);
        } else if (code == KeyEvent.KEYCODE_VOLUME_UP && action == KeyEvent.ACTION_UP) {
            genPress(Constant.VOLUME_PLUSE_UP);
        } else if (code == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_DOWN) {
            genPress(Constant.VOLUME_MINUS_DOWN);
        } else if (code == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_UP) {
            genPress(Constant.VOLUME_MINUS_UP);
        }
        return super.onKeyEvent(event);
    }

    /**
     * Maps a press key to one indicator animation. Each call re-reads the switch and the JSON
     * layout and repositions all six views, so a layout saved in settings applies on the next
     * press. Views on the left get a positive width and views on the right a negative width. For
     * example, with volumePosition 1 and VOLUME_PLUSE_DOWN, the code calls
     * pressAniToW(press_view_volume_right_1, -width).
     */
    public void genPress(String key) {
        if (SPManager.getPressOpen(self)) {
            String press_gson = SPManager.getGsonPress(self);
            Gson gson = new Gson();
            Press press = gson.fromJson(press_gson,Press.class);
            // fromJson returns null for the empty string stored when no layout was ever saved.
            if(press==null){
                press = new Press();
            }
            HomePress.setLayoutParamsY(press_view_volume_left_1,press.getVolumePluseY());
            HomePress.setLayoutParamsY(press_view_volume_left_2,press.getVolumeMinusY());
            HomePress.setLayoutParamsY(press_view_volume_right_1,press.getVolumePluseY());
            HomePress.setLayoutParamsY(press_view_volume_right_2,press.getVolumeMinusY());
            HomePress.setLayoutParamsY(press_view_power_left,press.getPowerY());
            HomePress.setLayoutParamsY(press_view_power_right,press.getPowerY());
            // The left views are the default. Any nonzero position switches to the right-hand
            // pair, matching the sign choice below.
            ImageView volumePlusView = press_view_volume_left_1;
            ImageView volumeMinusView = press_view_volume_left_2;
            int volumePosition = press.getVolumePosition();
            if(volumePosition!=0){
                volumePlusView = press_view_volume_right_1;
                volumeMinusView = press_view_volume_right_2;
            }

            ImageView powerView = press_view_power_left;
            int powerPosition = press.getPowerPosition();
            if(powerPosition!=0){
                powerView = press_view_power_right;
            }

            // A key that matches none of the six constants only repositions the views and animates
            // nothing.
            if (key.equals(Constant.VOLUME_PLUSE_DOWN)) {
                if(volumePosition==0) HomePress.pressAniToW(volumePlusView,volumePlusView.getWidth());
                else HomePress.pressAniToW(volumePlusView,-volumePlusView.getWidth());
            }else if (key.equals(Constant.VOLUME_PLUSE_UP)) {
                if(volumePosition==0) HomePress.pressAniTo0(volumePlusView,volumePlusView.getWidth());
                else HomePress.pressAniTo0(volumePlusView,-volumePlusView.getWidth());
            }else if (key.equals(Constant.VOLUME_MINUS_DOWN)) {
                if(volumePosition==0) HomePress.pressAniToW(volumeMinusView,volumeMinusView.getWidth());
                else HomePress.pressAniToW(volumeMinusView,-volumeMinusView.getWidth());
            }else if (key.equals(Constant.VOLUME_MINUS_UP)) {
                if(volumePosition==0) HomePress.pressAniTo0(volumeMinusView,volumeMinusView.getWidth());
                else HomePress.pressAniTo0(volumeMinusView,-volumeMinusView.getWidth());
            }else if (key.equals(Constant.POWER_DOWN)) {
                if(powerPosition==0) HomePress.pressAniToW(powerView,powerView.getWidth());
                else HomePress.pressAniToW(powerView,-powerView.getWidth());
            }else if (key.equals(Constant.POWER_UP)) {
                if(powerPosition==0) HomePress.pressAniTo0(powerView,powerView.getWidth());
                else HomePress.pressAniTo0(powerView,-powerView.getWidth());
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    /**
     * Scans the stats for the last 10 s and keeps the index with the largest lastTimeUsed. On a
     * tie the strict > keeps the earlier entry. Returns an empty string when the manager is null
     * or no stats come back.
     */
    public String getTopApp(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager != null) {
            final long end = System.currentTimeMillis();
            final long begin = end - 10000;
            final List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
            if(stats!=null && !stats.isEmpty()){
                int j = 0;
                for (int i = 0; i < stats.size(); i++) {
                    if (stats.get(i).getLastTimeUsed() > stats.get(j).getLastTimeUsed()) {
                        j = i;
                    }
                }
                return stats.get(j).getPackageName();
            }
        }
        return "";
    }

    /**
     * Keys a TreeMap by lastTimeUsed, so lastKey() gives the newest entry, and an entry with an
     * equal time replaces an earlier one. For example, times 100 for A, 250 for B and 250 for C
     * give the map {100:A, 250:C}, and the result is C. An empty list returns an empty string.
     */
    public static String getTopActivityPackageName(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        long beginTime = endTime - 10000;
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
        if (stats != null) {
            //按最后使用时间排序，取最近的一个
            SortedMap<Long, UsageStats> sortedMap = new TreeMap<>();
            for (UsageStats usageStats : stats) {
                sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (sortedMap.size() != 0) {
                return sortedMap.get(sortedMap.lastKey()).getPackageName();
            }
        }
        return "";
    }

    /**
     * The parameter shadows the field, so this.match_string is the last package handled. The field
     * is updated before the asynchronous query, so a repeat event for the same app during the
     * lookup is skipped.
     */
    public void showSkinOverLay(String match_string){
        if(!this.match_string.equals(match_string)) {

            this.match_string = match_string;
            // Status 0 is the only status looked up, so a row for the same package with any other
            // status is treated like no row.
            SkinDbService.findSkinByPackageNameStatus(match_string, 0, new SkinDbServiceListener() {
                @Override
                public void onFinishList(List<Skin> list) {
                }
                @Override
                public void onFinishObj(Skin obj) {
                    if(obj!=null){
                        // The skin fields are copied into the shared Constant statics before
                        // startSV runs. Alpha is narrowed from double to float.
                        Constant.path = obj.getPath();
                        Constant.pathTop = obj.getPathTop();
                        Constant.pathBottom = obj.getPathBottom();
                        Constant.alpha = (float)obj.getAlpha();
                        Constant.style = obj.getStyle();
                        startSV(SkinAccessibilityService.this);
                    }else{
                        Constant.path = "";
                        Constant.pathTop = "";
                        Constant.pathBottom = "";
                        Constant.alpha = 0;
                        Constant.style = 0;
                        stopSV(SkinAccessibilityService.this);
                    }
                }
                @Override
                public void onError(String e) {

                }
            });

        }
    }

    /**
     * Calling startService on a service that is already running delivers a new start request to
     * the existing instance rather than creating a second one.
     */
    public static void startSV(Context context) {
        Intent serviceIntent = new Intent(context, SkinOverlayService.class);
        serviceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(serviceIntent);
    }
    public static void stopSV(Context context) {
        // Any exception from stopService is printed and swallowed, so showSkinOverLay carries on.
        try {
            Intent serviceIntent = new Intent(context, SkinOverlayService.class);
            context.stopService(serviceIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * SCREEN_OFF sends POWER_DOWN at once. SCREEN_ON sends POWER_UP after 300 ms, again on a
     * Handler for the receiving thread.
     */
    BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT) ||
                    intent.getAction().equals(Intent.ACTION_SCREEN_OFF) ||
                    intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.i("TAG1", intent.getAction());
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    genPress(Constant.POWER_DOWN);
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            genPress(Constant.POWER_UP);
                        }
                    }, 300);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        //注销广播接收者
        if (null != reciver && null != self) {
            self.unregisterReceiver(reciver);
        }
        super.onDestroy();
    }

}
