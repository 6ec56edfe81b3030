/*
 * Shows a web page whose address arrives in the "help_url" extra. onCreate reads that address, and
 * initView configures a WebView, a progress bar and two clients before loading it. The
 * WebViewClient keeps link navigation inside the WebView. The WebChromeClient shows the progress
 * bar while a page loads and hides it at 100. Back steps through the WebView's history before
 * finishing the activity, and focus changes push the title bar below the status bar.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.jalrenia.skin.util.StatusBarUtils;

public class Help extends Activity {

    /**
     * Typed as Context, so onCreate casts it back to Activity for fullScreen.
     */
    static Context self;
    static App app;

    /**
     * Assigned only in initView, and onKeyDown reads it, so the Back handling depends on initView
     * having run.
     */
    WebView help_webview;
    ProgressBar help_progressBar;

    String help_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        self = this;
        app = (App) getApplication();
        StatusBarUtils.fullScreen((Activity) self);

        if(getIntent()!=null){
            help_url = getIntent().getStringExtra("help_url");
            initView();
        }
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


    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }



    /**
     * 初始化控件
     */
    public void initView(){

        help_webview =findViewById(R.id.help_webview);
        help_progressBar = findViewById(R.id.help_progressBar);
        // A maximum of 100 matches the 0 to 100 scale that onProgressChanged reports, so
        // newProgress can be passed straight to setProgress.
        help_progressBar.setMax(100);

        int white = self.getColor(R.color.white);
        int colorPrimary = self.getColor(R.color.colorPrimary);
        // The unfilled track is tinted white and the filled part colorPrimary.
        help_progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(white));
        help_progressBar.setProgressTintList(ColorStateList.valueOf(colorPrimary));

        /**
         * 设置webview的配置
         */
        WebSettings settings = help_webview.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);  //支持缩放
        settings.setDisplayZoomControls(false); //不显示webview缩放按钮
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);  //支持双击缩放适配手机屏幕
        settings.setSupportMultipleWindows(false);
        settings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are switched on so that pages depending on scripts and web
        // storage can run.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);

        // Both overloads are overridden because older platform versions call the String form and
        // newer ones call the WebResourceRequest form.
        help_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest webResourceRequest) {
                //重写此方法表明点击网页内的链接由自己处理，不调用系统浏览器
                webview.loadUrl(webResourceRequest.getUrl().toString());
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                //重写此方法表明点击网页内的链接由自己处理，不调用系统浏览器
                webview.loadUrl(url);
                return false;
            }
        });

        help_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so each new navigation
                // brings it back. For example, progress 40 shows a bar that is 40 percent filled.
                if(newProgress == 100){
                    help_progressBar.setVisibility(View.GONE);
                }else{
                    help_progressBar.setVisibility(View.VISIBLE);
                    help_progressBar.setProgress(newProgress);
                }
            }


        });

        // Loaded last, so both clients are already attached when the first page starts.
        help_webview.loadUrl(help_url);

    }

    protected void onStop() {
        super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back first walks the WebView's own history and calls finish only when no earlier
            // page exists. For example, after two followed links, two presses return to the
            // help_url page and a third closes the screen.
            if (help_webview.canGoBack()) {
                help_webview.goBack();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
