/*
 * Lets the user build and preview one stored skin record, keyed by Constant.packagename, as a
 * translucent overlay in one of four layouts: a full-screen slot, top and bottom strips together,
 * top only, or bottom only. onCreate binds the views and wires the style cards, then initSkin
 * loads the record; its callback sets cur_style and the alpha, genStyle toggles visibility and
 * genBg draws each visible slot as an image or a muted looping video. Tapping a slot stores
 * cur_bg_position and may ask for storage permission, then opens a media picker. A picked video
 * goes straight to chooseBgCallback, while an image is cropped first and its output path comes
 * back through onActivityResult. chooseBgCallback inserts or updates the record and calls initSkin
 * again to redraw, so cur_skin, cur_style and cur_bg_position are shared state read across these
 * asynchronous callbacks.
 */
package cn.com.jalrenia.skin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.service.SkinDbService;
import cn.com.jalrenia.skin.service.SkinDbServiceListener;
import cn.com.jalrenia.skin.util.AD;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.FileUtils;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;
import cn.com.jalrenia.skin.util.permission.Func;
import cn.com.jalrenia.skin.util.permission.PermissionUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.soundcloud.android.crop.Crop;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.util.List;

public class SkinPreviewActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the Context for toasts, Glide, dialogs and permission checks
     * inside anonymous listeners, where this would name the listener.
     */
    Context self;

    /**
     * Overlay containers for the three slots; the seek bar sets the same alpha on all three, and
     * genStyle decides which of them are visible.
     */
    RelativeLayout skin_preview_rl_all;
    RelativeLayout skin_preview_rl_top;
    RelativeLayout skin_preview_rl_bottom;

    /**
     * Image targets; genBgTop and genBgBottom put a mask-clipped bitmap here, while genBgAll sets
     * the loaded bitmap as is.
     */
    ImageView skin_preview_bg_all;
    ImageView skin_preview_bg_top;
    ImageView skin_preview_bg_bottom;

    /**
     * Containers that hold a single ScalableVideoView when a slot's path is a video; they are
     * emptied and hidden when the slot holds an image.
     */
    FrameLayout skin_preview_bg_video_all;
    FrameLayout skin_preview_bg_video_top;
    FrameLayout skin_preview_bg_video_bottom;

    /**
     * Style selector cards; tapping card n sets cur_style to n, for n from 0 to 3.
     */
    CardView skin_preview_style_0;
    CardView skin_preview_style_1;
    CardView skin_preview_style_2;
    CardView skin_preview_style_3;

    /**
     * Check marks; genStyle shows exactly one of them, the one matching cur_style.
     */
    ImageView skin_preview_style_selected_0;
    ImageView skin_preview_style_selected_1;
    ImageView skin_preview_style_selected_2;
    ImageView skin_preview_style_selected_3;

    /**
     * Tap targets and labels for choosing or replacing each slot's background; the labels switch
     * between the choose and update texts in genBg and the slot generators.
     */
    CardView skin_preview_addupdate_layout_all;
    FrameLayout skin_preview_addupdate_all;
    TextView skin_preview_addupdate_tv_all;

    RelativeLayout skin_preview_addupdate_layout_top;
    FrameLayout skin_preview_addupdate_top;
    TextView skin_preview_addupdate_tv_top;

    RelativeLayout skin_preview_addupdate_layout_bottom;
    FrameLayout skin_preview_addupdate_bottom;
    TextView skin_preview_addupdate_tv_bottom;

    SeekBar skin_preview_sb;

    /**
     * One of "all", "top" or "bottom", set by a slot tap before the picker opens and read later by
     * beginCrop and chooseBgCallback; it stays null until the first tap.
     */
    String cur_bg_position;
    /**
     * Offset between seek bar progress and alpha percent, so progress 0 means alpha 0.10 and
     * progress p means (p + 10) / 100.
     */
    int mini_sb_value = 10;
    /**
     * Current layout, 0 to 3; genStyle, genBg, beginCrop and chooseBgCallback all branch on it.
     */
    int cur_style = 0;

    /**
     * The loaded skin record, or null when none is stored for the package yet; it is replaced each
     * time initSkin's lookup finishes.
     */
    public Skin cur_skin;

    /**
     * Kept so onRequestPermissionsResult can forward the system result to it; it is null until the
     * first permission request.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * Order matters here: initView must run before initClickListener and initSkin, because both
     * dereference the view fields and initSkin's callback moves the seek bar through genAlpha.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.fullScreen(this);

        setContentView(R.layout.activity_skin_preview);

        this.self = this;

        initView();

        initClickListener();

        initSkin();

        AD.showFullVideoAd(this);
    }

    /**
     * Binds every view field and attaches the seek bar listener that drives the overlay alpha live
     * and saves it when dragging stops.
     */
    public void initView(){
        skin_preview_rl_all = findViewById(R.id.skin_preview_rl_all);
        skin_preview_rl_top = findViewById(R.id.skin_preview_rl_top);
        skin_preview_rl_bottom = findViewById(R.id.skin_preview_rl_bottom);

        skin_preview_bg_all = findViewById(R.id.skin_preview_bg_all);
        skin_preview_bg_top = findViewById(R.id.skin_preview_bg_top);
        skin_preview_bg_bottom = findViewById(R.id.skin_preview_bg_bottom);

        skin_preview_bg_video_all = findViewById(R.id.skin_preview_bg_video_all);
        skin_preview_bg_video_top = findViewById(R.id.skin_preview_bg_video_top);
        skin_preview_bg_video_bottom = findViewById(R.id.skin_preview_bg_video_bottom);

        skin_preview_style_selected_0 = findViewById(R.id.skin_preview_style_selected_0);
        skin_preview_style_selected_1 = findViewById(R.id.skin_preview_style_selected_1);
        skin_preview_style_selected_2 = findViewById(R.id.skin_preview_style_selected_2);
        skin_preview_style_selected_3 = findViewById(R.id.skin_preview_style_selected_3);

        skin_preview_addupdate_all = findViewById(R.id.skin_preview_addupdate_all);
        skin_preview_addupdate_top = findViewById(R.id.skin_preview_addupdate_top);
        skin_preview_addupdate_bottom = findViewById(R.id.skin_preview_addupdate_bottom);

        skin_preview_addupdate_tv_all = findViewById(R.id.skin_preview_addupdate_tv_all);
        skin_preview_addupdate_tv_top = findViewById(R.id.skin_preview_addupdate_tv_top);
        skin_preview_addupdate_tv_bottom = findViewById(R.id.skin_preview_addupdate_tv_bottom);

        skin_preview_style_0 = findViewById(R.id.skin_preview_style_0);
        skin_preview_style_1 = findViewById(R.id.skin_preview_style_1);
        skin_preview_style_2 = findViewById(R.id.skin_preview_style_2);
        skin_preview_style_3 = findViewById(R.id.skin_preview_style_3);

        skin_preview_addupdate_layout_all = findViewById(R.id.skin_preview_addupdate_layout_all);
        skin_preview_addupdate_layout_top = findViewById(R.id.skin_preview_addupdate_layout_top);
        skin_preview_addupdate_layout_bottom = findViewById(R.id.skin_preview_addupdate_layout_bottom);

        skin_preview_sb = findViewById(R.id.skin_preview_sb);

        skin_preview_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 40 gives alpha 50, so all three containers get 0.5. This also runs when
                // genAlpha sets the progress in code, and then it reapplies the alpha from the
                // rounded progress.
                float alpha = i + mini_sb_value;

                skin_preview_rl_all.setAlpha(alpha / 100.0F);
                skin_preview_rl_top.setAlpha(alpha / 100.0F);
                skin_preview_rl_bottom.setAlpha(alpha / 100.0F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The three containers always share one alpha, so reading it back from rl_all is
                // enough.
                float update_alpha = skin_preview_rl_all.getAlpha();

                // With no record yet, the alpha lives only in the views; chooseBgCallback copies
                // it from rl_all when it creates the first record.
                if(cur_skin != null){
                    cur_skin.setAlpha(update_alpha);
                    cur_skin.setUpdateTime(T.getNow());

                    SkinDbService.updateSkin(cur_skin, new SkinDbServiceListener(){
                        @Override
                        public void onFinishObj(Skin skin){
                            // The update callback reports failure either as a null result or
                            // through onError, and both show a toast.
                            if(skin == null){
                                Toast.makeText(self,R.string.skin_update_fail,Toast.LENGTH_SHORT).show();
                            }

                        }
                        @Override
                        public void onFinishList(List<Skin> list){}
                        @Override
                        public void onError(String error){
                            Toast.makeText(self,self.getString(R.string.skin_update_fail) + " " + error,Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    /**
     * Every card handler follows the same order: set cur_style first, because genStyle,
     * updateStyle and genBg all read it, then update visibility, save the style, and redraw the
     * slots that are now visible.
     */
    public void initClickListener(){
        skin_preview_style_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur_style = 0;

                genStyle();

                updateStyle();

                genBg();
            }
        });

        skin_preview_style_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur_style = 1;

                genStyle();

                updateStyle();

                genBg();
            }
        });

        skin_preview_style_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur_style = 2;

                genStyle();

                updateStyle();

                genBg();
            }
        });

        skin_preview_style_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur_style = 3;

                genStyle();

                updateStyle();

                genBg();
            }
        });
    }

    /**
     * Starts the record lookup and then attaches the slot tap handlers; chooseBgCallback calls it
     * again after a save, which reloads the record and replaces the same handlers.
     */
    public void initSkin(){
        SkinDbService.findSkinByPackageName(Constant.packagename,new SkinDbServiceListener(){
            @Override
            public void onFinishObj(Skin skin){
                cur_skin = skin;

                // A missing record falls back to style 0 and passes 0 to genAlpha, which turns it
                // into the default alpha of 0.3.
                if(cur_skin == null){
                    cur_style = 0;
                    genAlpha(0);
                } else {
                    // An existing record restores its saved style and alpha before any visibility
                    // or background work is done.
                    cur_style = cur_skin.getStyle();
                    genAlpha(cur_skin.getAlpha());
                }

                // Visibility is set before the backgrounds are drawn; if the lookup fails, onError
                // does nothing and no slot is rendered.
                genStyle();

                genBg();
            }
            @Override
            public void onFinishList(List<Skin> list){}
            @Override
            public void onError(String error){}
        });

        skin_preview_addupdate_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position must be stored before the picker opens, because the crop file name
                // and the choice of path field read it after the result returns.
                cur_bg_position = "all";

                addupdate();

            }
        });

        skin_preview_addupdate_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur_bg_position = "top";

                addupdate();
            }
        });

        skin_preview_addupdate_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cur_bg_position = "bottom";

                addupdate();
            }
        });
    }

    /**
     * From API 33 onward, the picker opens with no storage permission check. Below that, both read
     * and write storage must already be granted; otherwise an explanatory dialog is shown first.
     */
    public void addupdate(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            pickPic();
        }else{
            String[] messages = new String[]{"\n此应用程序需要允许存储权限才能选择SD卡中的皮肤壁纸"};

            if(ActivityCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(self,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

                pickPic();

            } else {
                new MDDialog.Builder(self)
                        .setContentView(R.layout.dialog_yingsi)
                        .setIcon(R.drawable.allert)
                        .setMessages(messages)
                        .setContentTextSizeDp(16)
                        .setTitle("存储权限开启")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            // The single-view listeners are left empty; the dialog's actual
                            // behaviour sits in the multi-click listeners below.
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton("允许", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view, View button) {
                                // Cancelling only closes the dialog, so no picker opens and no
                                // permission is requested.
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view, View button) {
                                dialog.dismiss();

                                // Asks for both storage permissions with request code 12; the
                                // picker opens only when every one is granted, and a denial leaves
                                // the screen unchanged.
                                mRequestObject = PermissionUtil.with(SkinPreviewActivity.this)
                                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .onAllGranted(new Func() {
                                            @Override
                                            public void call() {
                                                pickPic();
                                            }
                                        })
                                        .ask(12);
                            }
                        })
                        .setPrimaryTextColor(self.getColor(R.color.purple))
                        .setWidthMaxDp(600)
                        .setShowTitle(true)
                        .setShowButtons(true)
                        .setCancelable(true)
                        .create()
                        .show();
            }
        }
    }

    /**
     * Opens a pick intent on the external images collection with an image-or-video type; the
     * result is handled by the chooseBg launcher.
     */
    public void pickPic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        intent.setDataAndType(uri, "image/*,video/*");
        chooseBg.launch(intent);
    }

    /**
     * A value of 0 is treated as never set and becomes 0.3. The bar position is round(alpha × 100
     * − 10), so a stored 0.55 gives progress 45 and the default 0.3 gives 20. An alpha below 0.1
     * would give a negative progress, which the bar clamps to its minimum.
     */
    public void genAlpha(double alpha){
        if(alpha == 0){
            alpha = 0.3;
        }

        skin_preview_rl_all.setAlpha((float) alpha);
        skin_preview_rl_top.setAlpha((float) alpha);
        skin_preview_rl_bottom.setAlpha((float) alpha);

        int progress = (int) Math.round((alpha * 100) - mini_sb_value);

        skin_preview_sb.setProgress(progress);
    }

    /**
     * For each style, shows its check mark, its add/update slots and its overlay containers. Style
     * 1 uses top and bottom, style 2 only top, and style 3 only bottom. Slots use INVISIBLE so
     * they keep their layout space, while the check marks use GONE; a value outside 0 to 3 leaves
     * everything as it was.
     */
    public void genStyle(){
        if(cur_style == 0){
            skin_preview_style_selected_0.setVisibility(View.VISIBLE);
            skin_preview_style_selected_1.setVisibility(View.GONE);
            skin_preview_style_selected_2.setVisibility(View.GONE);
            skin_preview_style_selected_3.setVisibility(View.GONE);

            skin_preview_addupdate_layout_all.setVisibility(View.VISIBLE);
            skin_preview_addupdate_layout_top.setVisibility(View.INVISIBLE);
            skin_preview_addupdate_layout_bottom.setVisibility(View.INVISIBLE);

            skin_preview_rl_all.setVisibility(View.VISIBLE);
            skin_preview_rl_top.setVisibility(View.INVISIBLE);
            skin_preview_rl_bottom.setVisibility(View.INVISIBLE);
        } else if(cur_style == 1){
            skin_preview_style_selected_0.setVisibility(View.GONE);
            skin_preview_style_selected_1.setVisibility(View.VISIBLE);
            skin_preview_style_selected_2.setVisibility(View.GONE);
            skin_preview_style_selected_3.setVisibility(View.GONE);

            skin_preview_addupdate_layout_all.setVisibility(View.INVISIBLE);
            skin_preview_addupdate_layout_top.setVisibility(View.VISIBLE);
            skin_preview_addupdate_layout_bottom.setVisibility(View.VISIBLE);

            skin_preview_rl_all.setVisibility(View.INVISIBLE);
            skin_preview_rl_top.setVisibility(View.VISIBLE);
            skin_preview_rl_bottom.setVisibility(View.VISIBLE);
        } else if(cur_style == 2){
            skin_preview_style_selected_0.setVisibility(View.GONE);
            skin_preview_style_selected_1.setVisibility(View.GONE);
            skin_preview_style_selected_2.setVisibility(View.VISIBLE);
            skin_preview_style_selected_3.setVisibility(View.GONE);

            skin_preview_addupdate_layout_all.setVisibility(View.INVISIBLE);
            skin_preview_addupdate_layout_top.setVisibility(View.VISIBLE);
            skin_preview_addupdate_layout_bottom.setVisibility(View.INVISIBLE);

            skin_preview_rl_all.setVisibility(View.INVISIBLE);
            skin_preview_rl_top.setVisibility(View.VISIBLE);
            skin_preview_rl_bottom.setVisibility(View.INVISIBLE);
        } else if(cur_style == 3){
            skin_preview_style_selected_0.setVisibility(View.GONE);
            skin_preview_style_selected_1.setVisibility(View.GONE);
            skin_preview_style_selected_2.setVisibility(View.GONE);
            skin_preview_style_selected_3.setVisibility(View.VISIBLE);

            skin_preview_addupdate_layout_all.setVisibility(View.INVISIBLE);
            skin_preview_addupdate_layout_top.setVisibility(View.INVISIBLE);
            skin_preview_addupdate_layout_bottom.setVisibility(View.VISIBLE);

            skin_preview_rl_all.setVisibility(View.INVISIBLE);
            skin_preview_rl_top.setVisibility(View.INVISIBLE);
            skin_preview_rl_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the style only when a record exists; before that, the style is stored when the first
     * background creates the record in chooseBgCallback.
     */
    public void updateStyle(){
        if(cur_skin != null){
            cur_skin.setStyle(cur_style);
            cur_skin.setUpdateTime(T.getNow());

            SkinDbService.updateSkin(cur_skin, new SkinDbServiceListener(){
                @Override
                public void onFinishObj(Skin skin){
                    if(skin == null){
                        Toast.makeText(self,R.string.skin_update_fail,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFinishList(List<Skin> list){}
                @Override
                public void onError(String error){
                    Toast.makeText(self,self.getString(R.string.skin_update_fail) + " " + error,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * With no record, all three labels show the choose prompt at size 30. With a record, only the
     * slots of the current style are redrawn, and the others keep whatever they showed before.
     */
    public void genBg(){
        if(cur_skin == null){
            skin_preview_addupdate_tv_all.setTextSize(30);
            skin_preview_addupdate_tv_all.setText(R.string.skin_choose);

            skin_preview_addupdate_tv_top.setTextSize(30);
            skin_preview_addupdate_tv_top.setText(R.string.skin_choose);

            skin_preview_addupdate_tv_bottom.setTextSize(30);
            skin_preview_addupdate_tv_bottom.setText(R.string.skin_choose);
        } else {
            if(cur_style == 0){
                genBgAll();
            } else if(cur_style == 1) {
                genBgTop();
                genBgBottom();
            } else if(cur_style == 2) {
                genBgTop();
            } else if(cur_style == 3) {
                genBgBottom();
            }
        }
    }

    /**
     * A blank path returns early, leaving the label and any earlier content as they were.
     */
    public void genBgAll(){
        if(T.isBlank(cur_skin.getPath())){
            return;
        }

        // The label shrinks and changes to the update text once the slot has content.
        skin_preview_addupdate_tv_all.setTextSize(14);
        skin_preview_addupdate_tv_all.setText(R.string.skin_update);

        // The stored path may be a content URI string from the picker or a plain file path from
        // the crop step, so the type check runs on whatever Uri.parse makes of either.
        boolean isvideo = FileUtils.isVideoFile(self, Uri.parse(cur_skin.getPath()));

        if(!isvideo){
            // Both caches are skipped because the crop output always reuses one file name per
            // package and position; with caching, a replaced picture at the same path could show
            // its old bitmap.
            Glide.with(self)
                    .asBitmap()
                    .override(T.getScreenWidth(self),T.getScreenHeight(self))
                    .load(cur_skin.getPath())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            skin_preview_bg_all.setImageBitmap(bitmap);
                        }
                    });
        }

        if(isvideo){
            // A new player is built on each redraw, and removeAllViews runs before addView so the
            // container never holds more than one.
            skin_preview_bg_video_all.setVisibility(View.VISIBLE);

            try{
                ScalableVideoView scalableVideoView = new ScalableVideoView(this);

                FrameLayout.LayoutParams videoLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

                scalableVideoView.setLayoutParams(videoLP);

                skin_preview_bg_video_all.removeAllViews();

                skin_preview_bg_video_all.addView(scalableVideoView);

                scalableVideoView.setDataSource(this,Uri.parse(cur_skin.getPath()));

                scalableVideoView.setVolume(0,0);

                scalableVideoView.setLooping(true);

                // Playback starts only after asynchronous preparation; the video is muted, loops,
                // and is center-cropped to fill the container.
                scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener(){
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer){
                        scalableVideoView.start();
                    }
                });

                scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch(Exception e){
                e.printStackTrace();
            }
        } else {
            // The video container is emptied, releasing its player, and hidden whenever the slot
            // holds an image.
            skin_preview_bg_video_all.removeAllViews();
            skin_preview_bg_video_all.setVisibility(View.GONE);
        }
    }

    /**
     * Works like genBgAll, but for a strip whose load height is the value T.dpTopx returns for 80.
     * It also clears the slot layout's background, and it clips still images to the top mask
     * shape.
     */
    public void genBgTop(){
        if(T.isBlank(cur_skin.getPathTop())){
            return;
        }

        skin_preview_addupdate_tv_top.setTextSize(14);
        skin_preview_addupdate_tv_top.setText(R.string.skin_update);

        skin_preview_addupdate_layout_top.setBackground(null);

        boolean isvideo = FileUtils.isVideoFile(self, Uri.parse(cur_skin.getPathTop()));

        if(!isvideo){
            Glide.with(self)
            .asBitmap()
            .override(T.getScreenWidth(self),T.dpTopx(self, 80))
            .load(cur_skin.getPathTop())
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(new SimpleTarget<Bitmap>(){
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The mask bitmap is built at the size Glide actually delivered, so the
                    // picture and the mask are drawn over the same area starting at 0,0.
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();

                    // ARGB_8888 keeps an alpha channel, which the masking below needs so the areas
                    // outside the shape stay transparent.
                    Bitmap mask_bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

                    // The style mask drawable is decoded on each load and passed with w and h to
                    // T.zoomImage before it is drawn.
                    Bitmap temp_bitmap = BitmapFactory.decodeResource(self.getResources(), R.drawable.skin_style_top);

                    temp_bitmap = T.zoomImage(temp_bitmap,w,h);

                    Canvas canvas = new Canvas(mask_bitmap);

                    Paint paint = new Paint();

                    paint.setAntiAlias(true);

                    // Clip the picture to the shape of the style mask
                    canvas.drawBitmap(temp_bitmap,0,0,paint);

                    // With SRC_IN, each picture pixel is kept only where the mask already drawn
                    // has alpha, scaled by that alpha: under mask alpha 255 the picture shows
                    // fully, and under alpha 0 the result is transparent.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                    canvas.drawBitmap(bitmap,0,0,paint);

                    // The transfer mode is cleared so that any later drawing with this paint is
                    // not clipped.
                    paint.setXfermode(null);

                    int saveLayer = canvas.saveLayer(0,0,w,h,paint,Canvas.ALL_SAVE_FLAG);
                    canvas.restoreToCount(saveLayer);

                    skin_preview_bg_top.setImageBitmap(mask_bitmap);
                }
            });
        }

        if(isvideo){
            skin_preview_bg_video_top.setVisibility(View.VISIBLE);

            try{
                ScalableVideoView scalableVideoView = new ScalableVideoView(this);

                FrameLayout.LayoutParams videoLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

                scalableVideoView.setLayoutParams(videoLP);

                skin_preview_bg_video_top.removeAllViews();

                skin_preview_bg_video_top.addView(scalableVideoView);

                scalableVideoView.setDataSource(this,Uri.parse(cur_skin.getPathTop()));

                scalableVideoView.setVolume(0,0);

                scalableVideoView.setLooping(true);

                scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener(){
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer){
                        scalableVideoView.start();
                    }
                });

                scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch(Exception e){
                e.printStackTrace();
            }
        } else {
            skin_preview_bg_video_top.removeAllViews();
            skin_preview_bg_video_top.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors genBgTop for the bottom strip, using the bottom mask drawable, the bottom image and
     * video views, and pathBottom.
     */
    public void genBgBottom(){
        if(T.isBlank(cur_skin.getPathBottom())){
            return;
        }

        skin_preview_addupdate_tv_bottom.setTextSize(14);
        skin_preview_addupdate_tv_bottom.setText(R.string.skin_update);

        skin_preview_addupdate_layout_bottom.setBackground(null);

        boolean isvideo = FileUtils.isVideoFile(self, Uri.parse(cur_skin.getPathBottom()));

        if(!isvideo){
            Glide.with(self)
                    .asBitmap()
                    .override(T.getScreenWidth(self),T.dpTopx(self, 80))
                    .load(cur_skin.getPathBottom())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            int w = bitmap.getWidth();
                            int h = bitmap.getHeight();

                            Bitmap mask_bitmap = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);

                            Bitmap temp_bitmap = BitmapFactory.decodeResource(self.getResources(), R.drawable.skin_style_bottom);

                            temp_bitmap = T.zoomImage(temp_bitmap,w,h);

                            Canvas canvas = new Canvas(mask_bitmap);

                            Paint paint = new Paint();

                            paint.setAntiAlias(true);

                            // Clip the picture to the shape of the style mask
                            canvas.drawBitmap(temp_bitmap,0,0,paint);

                            // SRC_IN again keeps the picture only inside the opaque parts of the
                            // bottom mask already drawn on the canvas.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                            canvas.drawBitmap(bitmap,0,0,paint);

                            // The paint's transfer mode is reset after masking.
                            paint.setXfermode(null);

                            int saveLayer = canvas.saveLayer(0,0,w,h,paint,Canvas.ALL_SAVE_FLAG);
                            canvas.restoreToCount(saveLayer);

                            skin_preview_bg_bottom.setImageBitmap(mask_bitmap);
                        }
                    });
        }

        if(isvideo){
            skin_preview_bg_video_bottom.setVisibility(View.VISIBLE);

            try{
                ScalableVideoView scalableVideoView = new ScalableVideoView(this);

                FrameLayout.LayoutParams videoLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

                scalableVideoView.setLayoutParams(videoLP);

                skin_preview_bg_video_bottom.removeAllViews();

                skin_preview_bg_video_bottom.addView(scalableVideoView);

                scalableVideoView.setDataSource(this,Uri.parse(cur_skin.getPathBottom()));

                scalableVideoView.setVolume(0,0);

                scalableVideoView.setLooping(true);

                scalableVideoView.prepareAsync(new MediaPlayer.OnPreparedListener(){
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer){
                        scalableVideoView.start();
                    }
                });

                scalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            } catch(Exception e){
                e.printStackTrace();
            }
        } else {
            // Once the bottom slot holds an image, its video container is emptied and hidden.
            skin_preview_bg_video_bottom.removeAllViews();
            skin_preview_bg_video_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The result is forwarded to the PermissionUtil request, so its onAllGranted callback can open
     * the picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(null != mRequestObject){
            mRequestObject.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state, and a field initializer runs during construction.
     */
    public final ActivityResultLauncher<Intent> chooseBg = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),new ActivityResultCallback<ActivityResult>(){
        @Override
        public void onActivityResult(ActivityResult result){
            // A result without a data intent, as when the picker is dismissed, changes nothing.
            if(result == null || result.getData() == null){
                return;
            }

            String uri_string = result.getData().getDataString();

            // Videos skip cropping and are saved straight away; images first pass through
            // beginCrop, and their cropped file path returns through onActivityResult.
            boolean isvideo = FileUtils.isVideoFile(self,Uri.parse(uri_string));

            if(isvideo){
                chooseBgCallback(uri_string);
            } else {
                beginCrop(uri_string);
            }
        }
    });

    /**
     * Writes the chosen URI or path into the field for the current slot, then saves. Style 0 uses
     * path, 2 uses pathTop and 3 uses pathBottom; style 1 uses cur_bg_position, so a bottom tap
     * under style 1 fills pathBottom. A new record takes its alpha from rl_all and its style from
     * cur_style, with status 0. After a successful insert or update, initSkin reloads and redraws.
     */
    public void chooseBgCallback(String uri_string){
        if(cur_skin == null){
            Skin skin = new Skin();

            skin.setPackageName(Constant.packagename);
            skin.setAlpha(skin_preview_rl_all.getAlpha());
            skin.setStyle(cur_style);
            skin.setStatus(0);
            skin.setCreateTime(T.getNow());
            skin.setUpdateTime(T.getNow());

            if(cur_style == 0){
                skin.setPath(uri_string);
            } else if(cur_style == 1){
                // Under style 1, only "top" and "bottom" pick a field; any other position value
                // stores nothing but still saves the record.
                if(cur_bg_position.equals("top")){
                    skin.setPathTop(uri_string);
                } else if(cur_bg_position.equals("bottom")){
                    skin.setPathBottom(uri_string);
                }
            } else if(cur_style == 2){
                skin.setPathTop(uri_string);
            } else if(cur_style == 3){
                skin.setPathBottom(uri_string);
            }

            SkinDbService.addSkin(skin, new SkinDbServiceListener(){
                @Override
                public void onFinishObj(Skin skin){
                    if(skin != null){
                        initSkin();

                        Toast.makeText(self,R.string.skin_add_success,Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(self,R.string.skin_add_fail,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFinishList(List<Skin> list){}
                @Override
                public void onError(String error){
                    Toast.makeText(self,self.getString(R.string.skin_add_fail) + " " + error,Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // An existing record is changed in place before the update call, so cur_skin holds the
            // new path even if the save then fails.
            if(cur_style == 0){
                cur_skin.setPath(uri_string);
            } else if(cur_style == 1){
                if(cur_bg_position.equals("top")){
                    cur_skin.setPathTop(uri_string);
                } else if(cur_bg_position.equals("bottom")){
                    cur_skin.setPathBottom(uri_string);
                }
            } else if(cur_style == 2){
                cur_skin.setPathTop(uri_string);
            } else if(cur_style == 3){
                cur_skin.setPathBottom(uri_string);
            }

            cur_skin.setUpdateTime(T.getNow());

            SkinDbService.updateSkin(cur_skin,new SkinDbServiceListener(){
                @Override
                public void onFinishObj(Skin skin){
                    if(skin != null){
                        // A successful update reloads through initSkin instead of redrawing
                        // directly, so the screen reflects the stored record.
                        initSkin();
                    } else {
                        Toast.makeText(self,R.string.skin_update_fail,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFinishList(List<Skin> list){}
                @Override
                public void onError(String error){
                    Toast.makeText(self,self.getString(R.string.skin_update_fail) + " " + error,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The crop output goes to the app's files directory as packagename_position.jpg, so each
     * position keeps one file and cropping again overwrites it. Style 0 crops to the screen's
     * aspect; the other styles use the screen width against the value T.dpTopx returns for 80.
     * With a screen 1080 wide and a strip value of 240, the aspect is 1080:240.
     */
    public void beginCrop(String uri_string){
        String crop_name = Constant.packagename + "_" + cur_bg_position + ".jpg";

        int width = T.getScreenWidth(self);

        int height = T.getScreenHeight(self);

        if(cur_style != 0){
            height = T.dpTopx(self,80);
        }

        final Uri outUri = Uri.fromFile(new File(getApplicationContext().getFilesDir().getAbsolutePath(), crop_name));

        Crop.of(Uri.parse(uri_string),outUri).withAspect(width,height).start(this);
    }

    /**
     * Handles only successful crop results; a cancelled crop saves nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result){
        super.onActivityResult(requestCode,resultCode,result);

        if(requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK){
            Uri outUri = Crop.getOutput(result);

            // The file path, not a URI string, is what gets stored, and that path is later parsed
            // with Uri.parse by the slot generators.
            chooseBgCallback(outUri.getPath());
        }
    }
}
