/*
 * Shows a full-screen overlay window that draws images or looping muted video over everything on
 * screen, without taking focus or touches. onCreate inflates the layout and binds three regions:
 * full, top and bottom. Each region is a RelativeLayout holding an ImageView and a FrameLayout for
 * video. genStyle then picks which regions are visible, and genBg fills them, both from static
 * settings in Constant (style, alpha, path, pathTop, pathBottom). Top and bottom images are cut to
 * drawable shapes with SRC_IN compositing. onDestroy detaches the overlay, and onTaskRemoved
 * starts the service again.
 */
package cn.com.jalrenia.skin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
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
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.FileUtils;
import cn.com.jalrenia.skin.util.T;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * 启动换肤容器
 */

public class SkinOverlayService extends Service {

    /**
     * Used both to attach skinView in onCreate and to detach the same view in onDestroy.
     */
    private WindowManager windowManager;
    /**
     * Root of the inflated overlay; it stays null until onCreate has inflated it, which the
     * onDestroy guard relies on.
     */
    private View skinView;

    /**
     * Full-screen group, shown only when Constant.style is 0.
     */
    private RelativeLayout skin_view_rl_all;
    private ImageView skin_view_bg_all;
    private FrameLayout skin_view_bg_video_all;

    /**
     * Top strip group, shown when Constant.style is 1 or 2.
     */
    private RelativeLayout skin_view_rl_top;
    private ImageView skin_view_bg_top;
    private FrameLayout skin_view_bg_video_top;

    /**
     * Bottom strip group, shown when Constant.style is 1 or 3.
     */
    private RelativeLayout skin_view_rl_bottom;
    private ImageView skin_view_bg_bottom;
    private FrameLayout skin_view_bg_video_bottom;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs through startService.
        return null;
    }

    /**
     * Set to this in onCreate and used as the Context for Glide and resource decoding, including
     * inside the asynchronous image callbacks.
     */
    Context self;

    public SkinOverlayService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate again and rebuilds the overlay; the intent itself is not read.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        self = this;

        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // MATCH_PARENT on both sides, together with the layout-in-screen and no-limits flags,
        // stretches the overlay over the whole display, status bar area included.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // TYPE_APPLICATION_OVERLAY needs the app to hold the draw-over-other-apps permission
        // before addView is called.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // NOT_FOCUSABLE and NOT_TOUCHABLE let key and touch input pass through to the apps
        // underneath, so the overlay is only visual.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // A format with an alpha channel lets transparent mask areas and the Constant.alpha
        // opacity show the screen beneath.
        params.format = PixelFormat.RGBA_8888;

        // Cutout mode is set from API 28, where the field appears. API 30 and up draw into every
        // cutout edge, while API 28 and 29 use short edges only.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            } else {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent is passed because the window manager becomes the parent once addView runs.
        skinView = inflater.inflate(R.layout.skin_view, null, false);

        // These lookups must run before genStyle and genBg, which dereference every one of these
        // fields.
        skin_view_rl_all = skinView.findViewById(R.id.skin_view_rl_all);
        skin_view_bg_all = skinView.findViewById(R.id.skin_view_bg_all);
        skin_view_bg_video_all = skinView.findViewById(R.id.skin_view_bg_video_all);

        skin_view_rl_top = skinView.findViewById(R.id.skin_view_rl_top);
        skin_view_bg_top = skinView.findViewById(R.id.skin_view_bg_top);
        skin_view_bg_video_top = skinView.findViewById(R.id.skin_view_bg_video_top);

        skin_view_rl_bottom = skinView.findViewById(R.id.skin_view_rl_bottom);
        skin_view_bg_bottom = skinView.findViewById(R.id.skin_view_bg_bottom);
        skin_view_bg_video_bottom = skinView.findViewById(R.id.skin_view_bg_video_bottom);

        // Both run before addView, so the first frame already has the chosen visibility and alpha;
        // the images and video arrive later from asynchronous loads.
        genStyle();
        genBg();

        windowManager.addView(skinView, params);
    }

    //生成显示样式
    public void genStyle(){
        // INVISIBLE keeps a hidden group's layout space, unlike GONE. A style outside 0 to 3
        // leaves visibility as the layout defines it. For example, style 2 shows only the top
        // strip.
        if(Constant.style == 0) {
            skin_view_rl_all.setVisibility(View.VISIBLE);
            skin_view_rl_top.setVisibility(View.INVISIBLE);
            skin_view_rl_bottom.setVisibility(View.INVISIBLE);
        } else if(Constant.style == 1) {
            skin_view_rl_all.setVisibility(View.INVISIBLE);
            skin_view_rl_top.setVisibility(View.VISIBLE);
            skin_view_rl_bottom.setVisibility(View.VISIBLE);
        } else if(Constant.style == 2) {
            skin_view_rl_all.setVisibility(View.INVISIBLE);
            skin_view_rl_top.setVisibility(View.VISIBLE);
            skin_view_rl_bottom.setVisibility(View.INVISIBLE);
        } else if(Constant.style == 3) {
            skin_view_rl_all.setVisibility(View.INVISIBLE);
            skin_view_rl_top.setVisibility(View.INVISIBLE);
            skin_view_rl_bottom.setVisibility(View.VISIBLE);
        }
    }

    //设置背景
    public void genBg(){
        // Alpha is set on all three groups whatever the style, so a group made visible later
        // already has the same opacity.
        skin_view_rl_all.setAlpha(Constant.alpha);
        skin_view_rl_top.setAlpha(Constant.alpha);
        skin_view_rl_bottom.setAlpha(Constant.alpha);

        // Dispatch mirrors genStyle: style 1 loads both strips, and any value outside 0 to 3 loads
        // nothing.
        if(Constant.style == 0) {
            //全屏
            genBgAll();
        } else if(Constant.style == 1) {
            //顶部+底部
            genBgTop();
            genBgBottom();
        } else if(Constant.style == 2) {
            //顶部
            genBgTop();
        } else if(Constant.style == 3) {
            //底部
            genBgBottom();
        }
    }

    //全屏
    public void genBgAll(){
        // On an early return nothing is touched, so content loaded earlier stays in place.
        String path = Constant.path;
        if(T.isBlank(path)) return;

        // A single check drives both branches below; the two conditions are complementary, so
        // exactly one kind of content is prepared.
        boolean isVideo = FileUtils.isVideoFile(this, Uri.parse(path));
        //只有图片文件时，使用
        if (!isVideo) {
            // Memory and disk caches are both skipped, so a file replaced at the same path is
            // decoded fresh. The full-screen bitmap is shown as is, with no mask.
            Glide.with(self)
                    .asBitmap()
                    .override(T.getScreenWidth(self), T.getScreenHeight(self))
                    .load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            skin_view_bg_all.setImageBitmap(resource);
                        }
                    });
        }

        if (isVideo) {
            // removeAllViews before addView keeps at most one video view per container, even when
            // this method is called repeatedly.
            skin_view_bg_video_all.setVisibility(View.VISIBLE);
            try {
                final ScalableVideoView scalableVideoView = new ScalableVideoView(this);
                scalableVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                skin_view_bg_video_all.removeAllViews();
                skin_view_bg_video_all.addView(scalableVideoView);
                scalableVideoView.setDataSource(this, Uri.parse(path));
                // The video is muted and looping, and playback starts only when the asynchronous
                // prepare reports completion.
                scalableVideoView.setVolume(0, 0);
                scalableVideoView.setLooping(true);
                scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        scalableVideoView.start();
                    }
                });
                // CENTER_CROP fills the container and crops the overflowing edges instead of
                // letterboxing.
                scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch (Exception e) {
                // Failures from setDataSource or prepareAsync are only printed, so the overlay
                // keeps running without that video.
                e.printStackTrace();
            }
        } else {
            // Hiding the video container for image content keeps it from covering the ImageView in
            // the same group.
            skin_view_bg_video_all.setVisibility(View.GONE);
        }
    }

    //顶部
    public void genBgTop(){
        // Same flow as genBgAll, but the bitmap is requested at a strip size built with the
        // argument 80 and is cut to the skin_style_top shape before display.
        String path = Constant.pathTop;
        if(T.isBlank(path)) return;

        boolean isVideo = FileUtils.isVideoFile(self, Uri.parse(path));
        //只有图片文件时，使用
        if (!isVideo) {
            Glide.with(self)
                    .asBitmap()
                    .override(T.getScreenWidth(self), T.dpTopx(self, 80))
                    .load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            //先生成遮罩层
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // A newly created ARGB_8888 bitmap starts fully transparent, so
                            // anything outside the mask stays clear.
                            Bitmap mask_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Bitmap mask = BitmapFactory.decodeResource(self.getResources(), R.drawable.skin_style_top);
                            // The mask is sized to the decoded bitmap so the two images line up
                            // pixel for pixel when both are drawn at 0,0.
                            mask = T.zoomImage(mask, width, height);

                            //利用两个图和画笔使用图形混合模式
                            Canvas canvas = new Canvas(mask_bmp);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            canvas.drawBitmap(mask, 0, 0, paint);
                            // With SRC_IN the next draw keeps image pixels only where the mask
                            // already has alpha, scaled by that alpha. For example, a mask pixel
                            // with alpha 0 stays clear, and one with alpha 255 takes the image
                            // pixel unchanged.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            //遮罩为底图，图片只保留遮罩形状内的部分
                            canvas.drawBitmap(resource, 0, 0, paint);
                            // Clearing the xfermode keeps the Paint from compositing any later
                            // draw with SRC_IN.
                            paint.setXfermode(null);
                            //保存图层
                            canvas.restoreToCount(canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG));
                            skin_view_bg_top.setImageBitmap(mask_bmp);
                        }
                    });
        }

        if (isVideo) {
            skin_view_bg_video_top.setVisibility(View.VISIBLE);
            try {
                final ScalableVideoView scalableVideoView = new ScalableVideoView(this);
                scalableVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                skin_view_bg_video_top.removeAllViews();
                skin_view_bg_video_top.addView(scalableVideoView);
                scalableVideoView.setDataSource(this, Uri.parse(path));
                scalableVideoView.setVolume(0, 0);
                scalableVideoView.setLooping(true);
                scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        scalableVideoView.start();
                    }
                });
                scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            skin_view_bg_video_top.setVisibility(View.GONE);
        }
    }

    //底部
    public void genBgBottom(){
        // Mirrors genBgTop for the bottom strip, using the skin_style_bottom mask and the bottom
        // group's views.
        String path = Constant.pathBottom;
        if(T.isBlank(path)) return;

        boolean isVideo = FileUtils.isVideoFile(self, Uri.parse(path));
        //只有图片文件时，使用
        if (!isVideo) {
            Glide.with(self)
                    .asBitmap()
                    .override(T.getScreenWidth(self), T.dpTopx(self, 80))
                    .load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            //先生成遮罩层
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            Bitmap mask_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Bitmap mask = BitmapFactory.decodeResource(self.getResources(), R.drawable.skin_style_bottom);
                            mask = T.zoomImage(mask, width, height);

                            //利用两个图和画笔使用图形混合模式
                            Canvas canvas = new Canvas(mask_bmp);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            canvas.drawBitmap(mask, 0, 0, paint);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            //遮罩为底图，图片只保留遮罩形状内的部分
                            canvas.drawBitmap(resource, 0, 0, paint);
                            paint.setXfermode(null);
                            //保存图层
                            canvas.restoreToCount(canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG));
                            skin_view_bg_bottom.setImageBitmap(mask_bmp);
                        }
                    });
        }

        if (isVideo) {
            skin_view_bg_video_bottom.setVisibility(View.VISIBLE);
            try {
                final ScalableVideoView scalableVideoView = new ScalableVideoView(this);
                scalableVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                skin_view_bg_video_bottom.removeAllViews();
                skin_view_bg_video_bottom.addView(scalableVideoView);
                scalableVideoView.setDataSource(this, Uri.parse(path));
                scalableVideoView.setVolume(0, 0);
                scalableVideoView.setLooping(true);
                scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        scalableVideoView.start();
                    }
                });
                scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            skin_view_bg_video_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Overload that renders every style into the full-screen group from the single Constant.path,
     * using a style-specific mask. The parameter shadows the field of the same name, so Glide and
     * resources use the caller's context.
     */
    public void genBg(Context self) {
        skin_view_rl_all.setAlpha(Constant.alpha);
        skin_view_rl_top.setAlpha(Constant.alpha);
        skin_view_rl_bottom.setAlpha(Constant.alpha);

        // The style is copied into a local before the asynchronous load, so the callback masks by
        // the style current at call time even if Constant.style changes before the bitmap arrives.
        int cur_style = Constant.style;
        String path = Constant.path;

        //全屏
        boolean isVideo = FileUtils.isVideoFile(self, Uri.parse(path));

        //只有图片文件时，使用
        if (!isVideo) {
            Glide.with(self)
                    .asBitmap()
                    .override(T.getScreenWidth(self), T.getScreenHeight(self))
                    .load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (cur_style != 0) {
                                //先生成遮罩层
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // Style 2 maps to skin_style_2, style 3 to skin_style_3, and any
                                // other nonzero style to skin_style_1. For example, style 5 gets
                                // skin_style_1.
                                int mask_img_id = cur_style == 2 ? R.drawable.skin_style_2 : (cur_style == 3 ? R.drawable.skin_style_3 : R.drawable.skin_style_1);
                                Bitmap mask_bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                Bitmap mask = BitmapFactory.decodeResource(self.getResources(), mask_img_id);
                                mask = T.zoomImage(mask, width, height);

                                //利用两个图和画笔使用图形混合模式
                                Canvas canvas = new Canvas(mask_bmp);
                                Paint paint = new Paint();
                                paint.setAntiAlias(true);
                                canvas.drawBitmap(mask, 0, 0, paint);
                                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                //遮罩为底图，图片只保留遮罩形状内的部分
                                canvas.drawBitmap(resource, 0, 0, paint);
                                paint.setXfermode(null);
                                //保存图层
                                canvas.restoreToCount(canvas.saveLayer(0, 0, width, height, paint, Canvas.ALL_SAVE_FLAG));
                                skin_view_bg_all.setImageBitmap(mask_bmp);
                            } else {
                                // Style 0 shows the decoded bitmap unmasked, the same as genBgAll.
                                skin_view_bg_all.setImageBitmap(resource);
                            }
                        }
                    });
        }

        if (isVideo) {
            skin_view_bg_video_all.setVisibility(View.VISIBLE);
            try {
                // The video view is built from the service itself, not the passed context, and
                // video content gets no mask in any style.
                final ScalableVideoView scalableVideoView = new ScalableVideoView(this);
                scalableVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                skin_view_bg_video_all.removeAllViews();
                skin_view_bg_video_all.addView(scalableVideoView);
                scalableVideoView.setDataSource(this, Uri.parse(path));
                scalableVideoView.setVolume(0, 0);
                scalableVideoView.setLooping(true);
                scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        scalableVideoView.start();
                    }
                });
                scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            skin_view_bg_video_all.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard skips removal if onCreate never got as far as inflating the view.
        if (skinView != null && windowManager != null) {
            windowManager.removeView(skinView);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("Restart", "OnTaskRemoved");
        // An explicit intent for this same class starts the service again when the user removes
        // the app's task. Setting the package keeps the intent resolving only inside this app.
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        startService(restartServiceIntent);
        super.onTaskRemoved(rootIntent);
    }
}
