/*
 * Builds the settings screen. onCreate wires six tappable rows. Five of them open
 * GameSettingDetail with a "title" and an "html" extra, and one opens Feedback. The about-us HTML
 * is assembled once in onCreate from the package's version name, the application label and
 * T.getChannel, and the about row's listener captures it. onWindowFocusChanged pushes the title
 * bar below the status bar, and a Back press finishes the activity. The static self and app fields
 * are set in onCreate and read later by the listeners and the focus handler.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;

public class GameSetting extends Activity {
    /**
     * Application object cast to App; it is assigned in onCreate, so it stays null until an
     * instance of this screen has been created.
     */
    static App app;
    /**
     * Most recently created instance, set in onCreate; the click listeners use it as the Context
     * when building intents.
     */
    public static GameSetting self = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_setting);
        // Assigned before fullScreen and the listeners below, because each of them reads self
        // rather than this.
        self = this;
        app = (App) getApplication();
        StatusBarUtils.fullScreen(self);

        RelativeLayout setting_yonghuxieyi = findViewById(R.id.setting_yonghuxieyi);
        setting_yonghuxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GameSettingDetail reads exactly the "title" and "html" extras, so these keys
                // must match the ones used in its onCreate.
                Intent intent = new Intent();
                intent.setClass(self,GameSettingDetail.class);
                intent.putExtra("title","用户协议");
                intent.putExtra("html", Constant.yonghuxieyi);
                startActivity(intent);
            }
        });

        RelativeLayout setting_yingsi = findViewById(R.id.setting_yingsi);
        setting_yingsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self,GameSettingDetail.class);
                intent.putExtra("title","隐私政策");
                intent.putExtra("html", Constant.yinsi);
                startActivity(intent);
            }
        });

        RelativeLayout setting_feedback = findViewById(R.id.setting_feedback);
        setting_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Feedback is started without extras, unlike the detail rows.
                intent.setClass(self,Feedback.class);
                startActivity(intent);
            }
        });


        // Both start empty, so the about text still builds if the package lookup throws; it then
        // shows a blank name and a bare "V".
        String AppName = "";
        String versionName = "";
        try {
            versionName = self.getPackageManager().getPackageInfo(self.getPackageName(), 0).versionName;
            // labelRes is the resource id of the manifest's application label, and it is resolved
            // to text through this app's resources.
            int labelRes = self.getPackageManager().getPackageInfo(self.getPackageName(), 0).applicationInfo.labelRes;
            AppName = self.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Built once here, and the about listener captures this effectively final string. For
        // example, versionName "1.2" yields "V1.2 " followed by the channel string on the version
        // line.
        String aboutus = ""+
                "<br><h4>"+AppName+"</h4>版本：V"+versionName+" "+ T.getChannel(self)+"<br>"+
                "开发商：示例软件工作室<br>"+
                "邮箱：support@studio.example<br>"+
                "地址：示例路1号示例大厦"+
                "";
        RelativeLayout setting_about = findViewById(R.id.setting_about);
        setting_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self,GameSettingDetail.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("html", aboutus);
                startActivity(intent);
            }
        });




        // Unlike the rows above, the title here comes from a string resource instead of a literal.
        RelativeLayout setting_list_personal_info = findViewById(R.id.setting_list_personal_info);
        setting_list_personal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self,GameSettingDetail.class);
                intent.putExtra("title",getString(R.string.list_personal_info));
                intent.putExtra("html", Constant.list_personal_info_cn);
                startActivity(intent);
            }
        });
        RelativeLayout setting_list_sdk_info = findViewById(R.id.setting_list_sdk_info);
        setting_list_sdk_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(self,GameSettingDetail.class);
                intent.putExtra("title",getString(R.string.list_sdk_info));
                intent.putExtra("html", Constant.list_sdk_info_cn);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //标题-通过状态栏高度来自定义设置控件高度，以适应各种奇形怪状的刘海屏
        RelativeLayout setting_title_rl = findViewById(R.id.setting_title_rl);
        // Runs on every focus change, so the margin is reassigned rather than accumulated; the
        // cast requires the title bar's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) setting_title_rl.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(self);
        setting_title_rl.setLayoutParams(params);
    }

    protected void onStop() {
        super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of Back is consumed, and finish returns to the screen that started
        // this one; every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
