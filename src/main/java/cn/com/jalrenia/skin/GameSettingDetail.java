/*
 * Shows one titled HTML page chosen by its caller. onCreate reads the "title" and "html" extras,
 * and initView puts the title in the header. The body is then rendered through Html.fromHtml after
 * the app name is substituted for a placeholder. Focus changes push the header below the status
 * bar, and Back finishes the screen.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.skin.util.StatusBarUtils;

public class GameSettingDetail extends Activity {

    /**
     * Set in onCreate and used as the Context for resource lookups in initView and
     * onWindowFocusChanged.
     */
    static Activity self;
    static App app;
    String title;
    String html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_setting_detail);
        self = this;
        app = (App) getApplication();
        StatusBarUtils.fullScreen(self);

        // initView calls replace on the "html" extra, so it needs a non-null value; the rows in
        // GameSetting each pass one.
        if(getIntent()!=null){
            title = getIntent().getStringExtra("title");
            html = getIntent().getStringExtra("html");
            initView(html);
        }
    }


    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    public void initView(String html) {


        TextView setting_title =findViewById(R.id.setting_title);
        setting_title.setText(title);

        // String.replace swaps every literal occurrence of the seven-dollar placeholder for the
        // app_name resource, so shared HTML constants can name the app at display time.
        html = html.replace("$$$$$$$",self.getString(R.string.app_name));
        TextView yingsi_html = findViewById(R.id.yingsi_html);
        // fromHtml turns basic tags such as the <br> and <h4> used in the about text into styled
        // text for the TextView.
        yingsi_html.setText(Html.fromHtml(html));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //标题-通过状态栏高度来自定义设置控件高度，以适应各种奇形怪状的刘海屏
        RelativeLayout setting_title_rl = findViewById(R.id.setting_title_rl);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) setting_title_rl.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(self);
        setting_title_rl.setLayoutParams(params);
    }

    protected void onStop() {
        super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
