/*
 * Runs the launch screen: it plays a zoom animation on the background and shows the agreement
 * dialog when needed. Once the user has agreed, now or on an earlier launch, it initializes the
 * app, asks a per-channel server whether ads are on, and then either shows a splash ad in the
 * container or goes straight to Home. The server call runs on a worker thread and ends by posting
 * message 0 to handler, which brings control back to the main thread in howToShowSplash. A closed
 * ad, an ad load or render failure, a null ad and the no-ad case all end in jump, which opens Home
 * and finishes this activity.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.FindYouHttpPost;
import cn.com.jalrenia.skin.util.T;
import cn.com.jalrenia.skin.util.UIUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;

public class SplashActivity extends Activity {

    private final static String TAG = "SplashActivity";
    /**
     * Load timeout in milliseconds, passed as the last argument to loadSplashAd.
     */
    private static final int AD_TIME_OUT = 3000;
    private RelativeLayout container;
    /**
     * Both statics are set in onCreate and read by the dialog callbacks and the worker thread, so
     * they are null until onCreate has run.
     */
    static App app;
    static Context self;
    boolean isGoToHome=false;
    private TTAdNative mTTAdNative;
    private String mCodeId = Constant.TT_SPLASH_SID;//初始化ID
    /**
     * When true, loadTTSplashAd asks for an ad four fifths of the screen height instead of the
     * full height.
     */
    boolean mIsHalfSize = false;

    /**
     * The Handler is built with no Looper argument while the activity is being constructed on the
     * main thread, so handleMessage runs there even though getServerIsAd sends from a worker
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 is the only one handled; getServerIsAd sends it once its server check is
            // over, whether the check succeeded or not.
            if (msg.what == 0) {
                howToShowSplash();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // self must be set before initYingSiDialog, because the dialog, its links and
        // getServerIsAd all use it.
        self=this;
        app=(App)getApplication();
        //开启状态栏透明处理
        Window window = getWindow();
        //清除透明标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //布局延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //允许绘制系统栏背景
        window.addFlags(WindowManager. LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏透明色
        window.setStatusBarColor(Color. TRANSPARENT);
        // Nothing else in the startup flow runs until this returns control through agreement or a
        // stored agreement, so the ad and server steps always come after consent.
        initYingSiDialog(self);
        ImageView im_bg=findViewById(R.id.splash_bg);
        // The zoom runs independently of the consent and ad steps, so the background keeps moving
        // while the dialog or the server check is pending.
        Animation mScaleAnimation= AnimationUtils.loadAnimation(this,R.anim.zoon_in);
        im_bg.startAnimation(mScaleAnimation);
    }
    /**
     * Must run before loadTTSplashAd, because it creates mTTAdNative, and showSplashAd goes
     * straight to Home when container is still null.
     */
    public void initView(){
        container = findViewById(R.id.splash_container);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isGoToHome){
            jump();
        }
        isGoToHome=true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isGoToHome=false;
    }
    /**
     * Reached from several callbacks; finish removes the splash so Back from Home does not return
     * to it.
     */
    private void jump(){
        startActivity(new Intent(this, Home.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out );
        finish();
    }
    /**
     * App.appInit and initView run on the main thread first; only the server request and its
     * result handling run on the worker thread, so the request does not block the UI.
     */
    public void getServerIsAd(){
        App.appInit(self);
        initView();
        new Thread(){
            @Override
            public void run() {
                try{
                    PackageManager pm = self.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(self.getPackageName(),0);
                    // versionCode of this install, compared below with the server's noadvalue.
                    int version = pi.versionCode;
                    String qudao ="";
                    try {
                        ApplicationInfo appInfo = self.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        // If the meta-data key is absent, qudao stays "" and the default server is
                        // asked.
                        qudao = appInfo.metaData.getString("UMENG_CHANNEL", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Channel matching is exact and case-sensitive, so a value such as "Oppo"
                    // falls through to APP_SERVER_URL.
                    String url="";
                    if(qudao.equals("oppo")){
                        url=Constant.APP_SERVER_URL_OPPO;
                    }else if(qudao.equals("vivo")){
                        url=Constant.APP_SERVER_URL_VIVO;
                    }else if(qudao.equals("huawei")){
                        url=Constant.APP_SERVER_URL_HUAWEI;
                    }else if(qudao.equals("xiaomi")){
                        url=Constant.APP_SERVER_URL_XIAOMI;
                    }else{
                        url=Constant.APP_SERVER_URL;
                    }
                    JSONObject json = FindYouHttpPost.get(url);
                    // With no JSON, the stored AD value is left as it was, and howToShowSplash
                    // decides from what an earlier launch stored.
                    if(json!=null){
                        int server_version = T.intValue(json.optString("noadvalue"), 0);
                        String is_ad_server = json.optString("ad");
                        // A blank "ad" field also leaves the stored value untouched.
                        if(!T.isBlank(is_ad_server)){
                            if("true".equals(is_ad_server)){
                                //服务端开启广告，与服务端指定版本号相同的版本不显示广告
                                if(version==server_version){
                                    T.putSP(self,"AD","ad","false");
                                }else{
                                    T.putSP(self,"AD","ad","true");
                                }
                            }else{
                                //服务端关闭广告
                                T.putSP(self,"AD","ad","false");
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Sent after the try/catch so it is posted even when the lookup threw; without it
                // the splash would never move on.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
    /**
     * An ad is loaded only when the AD value is "true" (also the fallback argument here), IS_VIP
     * is "false" and the channel is not "honor"; any other combination goes straight to Home.
     */
    public void howToShowSplash(){
        String is_ad = T.getSP(self,"AD", "ad", "true");
        String is_vip=T.getSP(self, "IS_VIP", "is_vip", "false");
        String channel= T.getChannel(self);
        if(is_ad.equals("true")&&is_vip.equals("false")&&!channel.equals("honor")){
            loadTTSplashAd();
        }else{
            jump();
        }
    }
    public void loadTTSplashAd(){
        //创建开屏广告请求参数AdSlot,具体参数含义参考文档
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);
        // The express size is given in dp and the image size in px, so the screen is measured both
        // ways.
        float width = UIUtil.getScreenWidthDp(this); // We get DP of device here
        float height = UIUtil.px2dip(this,UIUtil.getScreenHeight(this));
        float width2 = UIUtil.getScreenWidthInPx(this); // We get pixels of here
        float height2 =UIUtil.getScreenHeight(this);
        // For example, a 2400 px tall screen asks for 1920 px when mIsHalfSize is true.
        if (mIsHalfSize){
            height = height*4/5;
            height2 = height2*4/5;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId) //广告位id
                .setExpressViewAcceptedSize(width,height)
                .setImageAcceptedSize((int)width2,(int)height2)   //单位为px
                .build();

        //加载开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Load success does nothing by itself; the ad is shown only from
            // onSplashRenderSuccess, and either failure callback goes to Home.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.i("TAG1","onSplashLoadFail:"+error.getMsg());
                jump();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                showSplashAd(ad);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad,CSJAdError error) {
                Log.i("TAG1","onSplashRenderFail:"+error.getMsg());
                jump();
            }
        }, AD_TIME_OUT);
    }

    /**
     * Shows the rendered ad inside container; the show and click callbacks are empty, and closing
     * the ad leads to Home.
     */
    private void showSplashAd(CSJSplashAd ad) {
        if (ad == null || container == null) {
            Log.i("TAG1","splashAd=null:");
            jump();
            return;
        }
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {

            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {

            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad,int closeType) {
                jump();
            }
        });
        //展示广告
        ad.showSplashView(container);
    }

    /**
     * Whether the dialog appears depends on the stored IS_AGREE_YINGSI value. Agreeing stores
     * "true" and continues with getServerIsAd; declining finishes without storing anything, so the
     * dialog appears again on the next launch.
     */
    public void initYingSiDialog(Context self){
        String is_agree_yingsi = T.getSP(self,"IS_AGREE_YINGSI", "is_agree_yingsi", "false");
        if(is_agree_yingsi.equals("false")){
            new MDDialog.Builder(self)
                    .setContentView(R.layout.dialog_yingsi)
                    .setContentViewOperator(new MDDialog.ContentViewOperator() {
                        @Override
                        public void operate(Dialog dialog, View contentView) {
                            // Back and outside touches cannot dismiss it, so the user has to pick
                            // one of the two buttons.
                            dialog.setCancelable(false);
                            TextView dialog_yingsi_txt = contentView.findViewById(R.id.dialog_yingsi_txt);
                            final SpannableStringBuilder style = new SpannableStringBuilder();
                            // The spans are set on this copy of the text, and the offsets below
                            // are computed from the same string resource so they line up.
                            style.append(getString(R.string.yinsi_dialog_content));
                            final ClickableSpan user_span = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Both links open GameSettingDetail with a "title" and an
                                    // "html" extra; only the values differ between the two spans.
                                    Intent intent=new Intent();
                                    intent.setClass(self,GameSettingDetail.class);
                                    intent.putExtra("title",getString(R.string.yonghuxieyi));
                                    intent.putExtra("html",Constant.yonghuxieyi);
                                    self.startActivity(intent);
                                }
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#3698fd"));    //设置超链接文字颜色
                                    ds.setUnderlineText(false);         //设置是否需要下划线
                                    ds.bgColor= Color.parseColor("#FFFFFF");  //设置超链接文字的背景颜色
                                }
                            };
                            final ClickableSpan yinsi_span = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent=new Intent();
                                    intent.setClass(self,GameSettingDetail.class);
                                    intent.putExtra("title",getString(R.string.yinsi));
                                    intent.putExtra("html",Constant.yinsi);
                                    self.startActivity(intent);
                                }
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#3698fd"));    //设置超链接文字颜色
                                    ds.setUnderlineText(false);         //设置是否需要下划线
                                    ds.bgColor= Color.parseColor("#FFFFFF");  //设置超链接文字的背景颜色
                                }
                            };
                            String content=getString(R.string.yinsi_dialog_content);
                            // yinsi_dialog_content must contain both link texts, since indexOf
                            // would return -1 and setSpan rejects a negative start. Only the first
                            // occurrence of each text becomes a link.
                            int user_offset_start=content.indexOf(getString(R.string.yonghuxieyi));
                            int user_offset_end=user_offset_start+getString(R.string.yonghuxieyi).length();
                            int yinsi_offset_start=content.indexOf(getString(R.string.yinsi));
                            int yinsi_offset_end=yinsi_offset_start+getString(R.string.yinsi).length();
                            style.setSpan(user_span, user_offset_start, user_offset_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(yinsi_span, yinsi_offset_start, yinsi_offset_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Without LinkMovementMethod the ClickableSpans would be drawn in the
                            // link color but would not respond to taps.
                            dialog_yingsi_txt.setMovementMethod(LinkMovementMethod.getInstance());
                            dialog_yingsi_txt.setText(style);
                        }
                    })
                    .setTitle("用户协议和隐私政策")
                    .setNegativeButton("暂不使用", new View.OnClickListener() {
                        // This listener is empty; the decline action is in
                        // setNegativeButtonMultiListener, just as the agree action is in
                        // setPositiveButtonMultiListener.
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButton("同意使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View contentView) {
                            // The dialog is dismissed before agreement is stored and getServerIsAd
                            // starts, so the server check and ad load happen with the dialog gone.
                            dialog.dismiss();
                            T.putSP(self,"IS_AGREE_YINGSI", "is_agree_yingsi", "true");
                            getServerIsAd();
                        }
                    })
                    .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View contentView) {
                            dialog.dismiss();
                            // Declining closes the splash without storing anything and without
                            // reaching Home.
                            finish();
                        }
                    })
                    .setWidthMaxDp(600)
                    .setShowTitle(true)
                    .setShowButtons(true)
                    .setCancelable(false)
                    .create()
                    .show();
        }else {
            getServerIsAd();
        }
    }
}
