/*
 * Keeps a full-screen overlay window on top of other apps that ignores touch and focus, and paints
 * a custom skin into a strip the height of the status bar. onCreate adds the window and registers
 * a receiver that changes the strip's transparency on broadcast. Each start command re-reads the
 * on/off preference and the stored skin through initStatusBarBg, which passes the skin to
 * genStatusBarBg to draw either a masked still image or a muted looping video. The view fields are
 * set once in onCreate and reused by every later call. onDestroy removes the window and the
 * receiver, and removing the task starts the service again.
 */
package cn.com.jalrenia.skin.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.skin.R;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.FileUtils;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.util.List;

public class StatusBarOverlayService extends Service {
    private WindowManager windowManager;
    /**
     * Root of the inflated overlay layout; the other three view fields are looked up inside it in
     * onCreate and reused afterwards.
     */
    public View statusbar_view;
    public RelativeLayout statusbar_view_rl;
    public ImageView statusbar_view_bg;
    public FrameLayout statusbar_view_bg_video;
    /**
     * Holds this service as a Context for the anonymous callbacks below, which run after onCreate
     * has set it.
     */
    Context self;
    /**
     * Registered in onCreate and unregistered in onDestroy; it only changes the strip's alpha and
     * leaves visibility and background as they are.
     */
    BroadcastReceiver reciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {return;}
            if (intent.getAction().equals(Constant.BROADCAST_INTNET_STATUSBAR)) {
                // A broadcast without an alpha extra falls back to 0.3, the same value
                // initStatusBarBg uses for a skin whose stored alpha is zero.
                float alpha = intent.getFloatExtra("alpha", 0.3f);
                statusbar_view_rl.setAlpha(alpha);
            }
        }
    };

    public StatusBarOverlayService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused by returning null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // An application overlay window draws over other apps and needs the draw-over-other-apps
        // permission, without which addView below fails.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // The window never takes focus or touches, so input passes to the apps beneath, and the
        // layout flags let it extend over the status bar area.
        layoutParams.flags =   WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                ;
        // A format with an alpha channel lets transparent parts of the layout show the screen
        // beneath.
        layoutParams.format = PixelFormat.RGBA_8888;
        // The cutout mode field exists from API 28. ALWAYS is available from API 30, and
        // SHORT_EDGES before it. Both let the overlay draw into the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are ignored and the window's
        // MATCH_PARENT params size it instead.
        statusbar_view = inflater.inflate(R.layout.statusbar_view, null, false);
        statusbar_view_rl = statusbar_view.findViewById(R.id.statusbar_view_rl);
        statusbar_view_bg = statusbar_view.findViewById(R.id.statusbar_view_bg);
        statusbar_view_bg_video = statusbar_view.findViewById(R.id.statusbar_view_bg_video);
        windowManager.addView(statusbar_view, layoutParams);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.BROADCAST_INTNET_STATUSBAR);
        // The receiver is registered only after the views have been looked up, so its callback
        // finds statusbar_view_rl set.
        registerReceiver(reciver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, including each restart from onTaskRemoved, so the strip picks up
        // the current preference and skin each time.
        initStatusBarBg();
        Log.i("TAG1", "onStartCommand");
        // The system recreates the service after killing it, and onCreate then adds a fresh
        // overlay window.
        return START_STICKY;
    }

    public void initStatusBarBg() {
        // When the feature is off, the skin lookup is skipped and the strip is just hidden.
        if(SPManager.getStatusBarOpen(self)) {
            // The result arrives through the listener; only onFinishObj changes the view, and a
            // failed lookup leaves the strip as it was.
            SkinDbService.findSkinByPackageName(Constant.CUSTOM_STATUSBAR_PACKAGENAME, new SkinDbServiceListener() {
                @Override
                public void onFinishObj(Skin skinObj) {
                    if (skinObj != null) {
                        statusbar_view_rl.setVisibility(View.VISIBLE);
                        // 设置状态栏高度
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusbar_view_rl.getLayoutParams();
                        // The strip is sized to the device's status bar height, so only that band
                        // is coloured although the window covers the whole screen.
                        params.height = StatusBarUtils.getStatusBarHeight(self);
                        statusbar_view_rl.setLayoutParams(params);
                        // A stored alpha of exactly 0 counts as unset: 0.0 becomes 0.3, while 0.8
                        // stays 0.8.
                        double skinAlpha = skinObj.getAlpha() == 0.0 ? 0.3 : skinObj.getAlpha();
                        statusbar_view_rl.setAlpha((float) skinAlpha);
                        genStatusBarBg(skinObj);
                    } else {
                        statusbar_view_rl.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFinishList(List<Skin> listSkin) {}

                @Override
                public void onError(String msgError) {}
            });
        }else {
            statusbar_view_rl.setVisibility(View.INVISIBLE);
        }
    }

    public void genStatusBarBg(Skin skin) {
        // With no top path the method returns at once and the previous background stays in place.
        if(T.isBlank(skin.getPathTop())) {return;}
        // The content type behind the path picks the branch: still images go through Glide and the
        // mask, videos into the video frame.
        boolean isVideo = FileUtils.isVideoFile(self, Uri.parse(skin.getPathTop()));
        if(!isVideo) {
            // Requested at screen width by status bar height so the bitmap matches the strip, with
            // both caches off so a new file at the same path is read afresh.
            Glide.with(self).asBitmap()
                    .override(T.getScreenWidth(self), StatusBarUtils.getStatusBarHeight(self))
                    .load(skin.getPathTop())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The decoded size drives the mask size, so mask and image line up pixel for
                    // pixel.
                    int w = resource.getWidth();
                    int h = resource.getHeight();
                    Bitmap mask = BitmapFactory.decodeResource(self.getResources(),R.drawable.skin_style_statusbar);
                    // The mask drawable is scaled to the bitmap's exact size, for example to 1080
                    // by 80 for a strip 1080 wide and 80 high.
                    mask = T.zoomImage(mask, w, h);
                    Bitmap mask_bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mask_bmp);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    // The mask is drawn first so that mask_bmp takes its alpha shape.
                    canvas.drawBitmap(mask,0,0, paint);
                    // SRC_IN keeps the image only where the mask already has pixels, weighted by
                    // the mask's alpha, so the result is the image cut to the mask's outline.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(resource, 0, 0, paint);
                    paint.setXfermode(null);
                    canvas.restoreToCount(canvas.saveLayer(0, 0, w, h, paint, Canvas.ALL_SAVE_FLAG));
                    statusbar_view_bg.setImageBitmap(mask_bmp);
                }
            });
        }

        if(isVideo) {
            statusbar_view_bg_video.setVisibility(View.VISIBLE);
            try {
                // A new video view is built on each call, and the old one is removed first so only
                // one player sits in the frame.
                ScalableVideoView videoView = new ScalableVideoView(StatusBarOverlayService.this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(layoutParams);
                statusbar_view_bg_video.removeAllViews();
                statusbar_view_bg_video.addView(videoView);
                videoView.setDataSource(StatusBarOverlayService.this, Uri.parse(skin.getPathTop()));
                // Muted and looping so the strip plays as a silent, endless background.
                videoView.setVolume(0, 0);
                videoView.setLooping(true);
                // Start is deferred to the prepared callback because a media player cannot start
                // before it has been prepared.
                videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.start();
                    }
                });
                videoView.setScalableType(ScalableType.CENTER_CROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Removing the old video view releases its player.
            statusbar_view_bg_video.removeAllViews();
            statusbar_view_bg_video.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        // Removes the overlay window added in onCreate so that it does not outlive the service.
        if(statusbar_view!=null && windowManager!=null){
            windowManager.removeView(statusbar_view);
        }
        if(reciver!=null && self!=null){
            self.unregisterReceiver(reciver);
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i("TAG1", "OnTaskRemoved");
        // An explicit intent for this same class, limited to this package, starts the service
        // again when the user removes the app's task, and onStartCommand then redraws the skin.
        Intent restartService = new Intent(getApplicationContext(), this.getClass()).setPackage(getPackageName());
        startService(restartService);
        super.onTaskRemoved(rootIntent);
    }
}
