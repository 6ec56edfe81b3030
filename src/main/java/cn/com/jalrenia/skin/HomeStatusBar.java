/*
 * Configures a custom status-bar background: an on/off switch, an image or video picked from the
 * media store, and an opacity slider. The switch state is kept in SPManager. The background and
 * opacity are stored as one Skin record keyed by Constant.CUSTOM_STATUSBAR_PACKAGENAME.
 * initStatusBarBg applies the switch: when on, it loads that record and starts
 * StatusBarOverlayService if a record exists; when off, it disables the controls and stops the
 * service. Picking runs addupdate, then a storage permission check on older systems, then pickPic
 * and the chooseBg result. Videos go straight to chooseBgCallback, while images are cropped first
 * and reach it through onActivityResult. chooseBgCallback inserts or updates the record and then
 * calls initStatusBarBg again.
 */
package cn.com.jalrenia.skin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.service.SPManager;
import cn.com.jalrenia.skin.service.SkinDbService;
import cn.com.jalrenia.skin.service.SkinDbServiceListener;
import cn.com.jalrenia.skin.service.StatusBarOverlayService;
import cn.com.jalrenia.skin.util.Constant;
import cn.com.jalrenia.skin.util.FileUtils;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;
import cn.com.jalrenia.skin.util.permission.Func;
import cn.com.jalrenia.skin.util.permission.PermissionUtil;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.List;

public class HomeStatusBar extends AppCompatActivity {

    Context self;
    RelativeLayout home_statusbar_title_rl;
    /**
     * The record loaded by genStatusBarBg. Null means none exists yet, and then chooseBgCallback
     * inserts a new one instead of updating.
     */
    public Skin cur_skin ;
    /**
     * Offset added to the SeekBar progress, so progress 0 means alpha 0.10 and progress 80 means
     * (80 + 10) / 100 = 0.90.
     */
    int mini_sb_value = 10;
    /**
     * Becomes the current alpha fraction once onProgressChanged has run; until then it keeps this
     * starting value.
     */
    float cur_sb_value = 10;
    ImageView home_statusbar_toggle;
    CardView home_statusbar_addupdate_cv, home_statusbar_alpha_cv;
    FrameLayout home_statusbar_addupdate_bt;
    TextView home_statusbar_addupdate_tv;
    SeekBar home_statusbar_alpha_sb;

    //选择图片参数
    String cur_bg_position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.fullScreen(this);//沉浸式状态栏
        setContentView(R.layout.home_statusbar);
        self = this;

        //广播
        broadcastIntent = new Intent(Constant.BROADCAST_INTNET_STATUSBAR);

        // initView must run first because initStatusBarBg and initClickListener both use the views
        // it binds.
        initView();
        initStatusBarBg();
        initClickListener();
    }

    public void initView(){
        home_statusbar_title_rl = findViewById(R.id.home_statusbar_title_rl);
        home_statusbar_toggle = findViewById(R.id.home_statusbar_toggle);
        home_statusbar_addupdate_cv = findViewById(R.id.home_statusbar_addupdate_cv);
        home_statusbar_alpha_cv = findViewById(R.id.home_statusbar_alpha_cv);
        home_statusbar_addupdate_bt = findViewById(R.id.home_statusbar_addupdate_bt);
        home_statusbar_addupdate_tv = findViewById(R.id.home_statusbar_addupdate_tv);
        home_statusbar_alpha_sb = findViewById(R.id.home_statusbar_alpha_sb);
    }

    public void initClickListener(){

        home_statusbar_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing tag reads as "null" here, so it takes the else branch and switches the
                // bar off.
                if(String.valueOf(home_statusbar_toggle.getTag()).equals("off")){
                    home_statusbar_toggle.setImageResource(R.drawable.on_button);
                    home_statusbar_toggle.setTag("on");
                    // The flag is saved before the call below, because initStatusBarBg reads it
                    // back to decide which state to apply.
                    SPManager.setStatusBarOpen(self,true);
                }else{
                    home_statusbar_toggle.setImageResource(R.drawable.off_button);
                    home_statusbar_toggle.setTag("off");
                    SPManager.setStatusBarOpen(self,false);
                }
                initStatusBarBg();
            }
        });

        home_statusbar_addupdate_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only value ever assigned; beginCrop puts it into the cropped file's
                // name.
                cur_bg_position = "top";
                addupdate();
            }
        });

        home_statusbar_alpha_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                cur_sb_value = ((float)(i+mini_sb_value))/100;
                // Sent on every change, including progress set from code in genAlpha, so listeners
                // of this broadcast get the new alpha at once.
                broadcastIntent.putExtra("alpha", cur_sb_value);
                self.sendBroadcast(broadcastIntent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Alpha is only saved on release and only when a record exists; otherwise
                // cur_sb_value is used later, when chooseBgCallback creates the record.
                if (cur_skin != null) {
                    cur_skin.setAlpha(cur_sb_value);
                    cur_skin.setUpdateTime(T.getNow());
                    SkinDbService.updateSkin(cur_skin, new SkinDbServiceListener() {
                        @Override
                        public void onFinishObj(Skin cur_skin) {
                            // A successful update is silent; only a null result shows a failure
                            // message.
                            if(cur_skin != null){
                            }else{
                                Toast.makeText(self,R.string.skin_update_fail,Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFinishList(List<Skin> mListSkin) {

                        }
                        @Override
                        public void onError(String msgError) {
                            Toast.makeText(self,self.getString(R.string.skin_update_fail)+" "+msgError,Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    public void initStatusBarBg(){
        //初始化状态栏
        boolean isOpen = SPManager.getStatusBarOpen(self);
        // When on, the controls are enabled at full opacity and the stored record is looked up.
        // When off, they are disabled and dimmed to 0.3, and the overlay service is stopped.
        if(isOpen){
            home_statusbar_toggle.setImageResource(R.drawable.on_button);
            home_statusbar_toggle.setTag("on");
            home_statusbar_addupdate_bt.setEnabled(true);
            home_statusbar_alpha_sb.setEnabled(true);
            home_statusbar_addupdate_cv.setAlpha(1.0f);
            home_statusbar_alpha_cv.setAlpha(1.0f);
            genStatusBarBg();
        }else{
            home_statusbar_toggle.setImageResource(R.drawable.off_button);
            home_statusbar_toggle.setTag("off");
            home_statusbar_addupdate_bt.setEnabled(false);
            home_statusbar_alpha_sb.setEnabled(false);
            home_statusbar_addupdate_cv.setAlpha(0.3f);
            home_statusbar_alpha_cv.setAlpha(0.3f);
            // Any exception from stopService is only printed, so switching off still finishes
            // updating the screen.
            try {
                Intent overlay_service_intent = new Intent(self,StatusBarOverlayService.class);
                self.stopService(overlay_service_intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void genStatusBarBg(){
        //获取状态栏配置
        SkinDbService.findSkinByPackageName(Constant.CUSTOM_STATUSBAR_PACKAGENAME, new SkinDbServiceListener() {
            @Override
            public void onFinishObj(Skin cur_skin) {
                // The field is overwritten even with null, so a missing record resets the screen
                // to "choose" mode.
                HomeStatusBar.this.cur_skin = cur_skin;
                //透明度
                if(HomeStatusBar.this.cur_skin == null){
                    // Passing 0 makes genAlpha fall back to its default of 0.9.
                    genAlpha(0);
                }else{
                    genAlpha(HomeStatusBar.this.cur_skin.getAlpha());
                }

                //添加按钮 设置图片还是更新图片
                if(HomeStatusBar.this.cur_skin == null){
                    home_statusbar_addupdate_tv.setTextSize(30);
                    home_statusbar_addupdate_tv.setText(R.string.skin_choose);
                }else{
                    //开启联动服务
                    Intent intent = new Intent(HomeStatusBar.this.self, StatusBarOverlayService.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The service is started only when a record exists, so switching on before
                    // choosing a background starts nothing.
                    HomeStatusBar.this.self.startService(intent);
                }
            }
            @Override
            public void onFinishList(List<Skin> listSkin) {

            }
            @Override
            public void onError(String msgError) {

            }
        });
    }

    public void addupdate(){
        // From Android 13 the picker opens directly, without the legacy storage permission check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            pickPic();
        }else{
            String[] messages = new String[]{"\n" + "此应用程序需要允许存储权限才能选择SD卡中的皮肤壁纸"};
            // Both read and write storage access must be granted to skip the explanation dialog.
            if(ActivityCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(self, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                pickPic();
            }else{
                // The plain button listeners do nothing. Dismissing the dialog and requesting
                // access are handled by the multi-click listeners set further down.
                MDDialog.Builder builder = new MDDialog.Builder(self)
                        .setContentView(R.layout.dialog_yingsi)
                        .setIcon(R.drawable.allert)
                        .setMessages(messages)
                        .setContentTextSizeDp(16)//set the message text size
                        .setTitle("存储权限开启")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton("允许", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setShowTitle(true)
                        .setShowButtons(true)
                        .setCancelable(true)
                        .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View clickedView, View viewRoot) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View clickedView, View viewRoot) {
                                dialog.dismiss();
                                // The request object is kept so onRequestPermissionsResult can
                                // forward results to it, using request code 12. The picker opens
                                // only if every requested permission is granted.
                                mRequestObject = PermissionUtil.with(HomeStatusBar.this).request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE).onAllGranted(new Func() {
                                    @Override
                                    public void call() {
                                        pickPic();
                                    }
                                }).ask(12);
                            }
                        });
                MDDialog mdd = builder.setPrimaryTextColor(self.getColor(R.color.purple))
                        .setWidthMaxDp(600)
                        .create();
                mdd.show();
            }
        }
    }

    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * Registered as a field initializer, during construction, because the Activity Result API
     * requires registration before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> chooseBg = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {

            if(result != null && result.getData() != null){
                String path = result.getData().getDataString();
                Uri uri = Uri.parse(path);
                // Videos skip cropping and are stored by their content string as returned.
                if(FileUtils.isVideoFile(self,uri)){
                    chooseBgCallback(path);
                }else{
                    //裁剪
                    beginCrop(path);
                }
            }
        }
    });

    public void pickPic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The MIME type string lists both images and videos, so the picker offers either kind.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*,video/*");
        chooseBg.launch(intent);
    }

    /**
     * A stored alpha of 0 is treated as unset and becomes 0.9. Progress is round(alpha × 100 −
     * 10), so 0.9 gives 80 and 0.35 gives 25.
     */
    public void genAlpha(double alpha) {
        if(alpha == 0){
            alpha = 0.9;
        }
        int progress = (int) Math.round((alpha * 100) - mini_sb_value);
        home_statusbar_alpha_sb.setProgress(progress);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //标题栏避开状态栏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                home_statusbar_title_rl.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(self);
        home_statusbar_title_rl.setLayoutParams(layoutParams);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until a request has been made from the dialog; results that arrive before then only
        // reach the superclass.
        if(mRequestObject != null){
            mRequestObject.onRequestPermissionsResult( requestCode, permissions, grantResults);
        }
    }

    /**
     * Creates the record on first use, with the current slider alpha and the picked path as its
     * top path. Later calls only replace the path and update time. On success, initStatusBarBg
     * runs again to refresh the screen and start the service.
     */
    public void chooseBgCallback(String path){
        if(cur_skin == null){
            Skin skin = new Skin();
            skin.setPackageName(Constant.CUSTOM_STATUSBAR_PACKAGENAME);
            skin.setAlpha(cur_sb_value);
            skin.setStyle(1);
            skin.setStatus(0);
            skin.setCreateTime(T.getNow());
            skin.setUpdateTime(T.getNow());
            skin.setPathTop(path);
            SkinDbService.addSkin(skin, new SkinDbServiceListener() {
                @Override
                public void onFinishObj(Skin tmp_skin) {
                    // A null result counts as failure even though onError was not called.
                    if(tmp_skin != null){
                        //生成背景
                        initStatusBarBg();
                        Toast.makeText(self,R.string.skin_add_success,Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(self,R.string.skin_add_fail,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFinishList(List<Skin> mListSkin) {

                }
                @Override
                public void onError(String msgError) {
                    Toast.makeText(self,self.getString(R.string.skin_add_fail)+" "+msgError,Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            // The existing record is changed in memory before the update call, so it keeps the new
            // path even if saving fails.
            cur_skin.setPathTop(path);
            cur_skin.setUpdateTime(T.getNow());
            SkinDbService.updateSkin(cur_skin, new SkinDbServiceListener() {
                @Override
                public void onFinishObj(Skin skin) {
                    if(skin != null){
                        //生成背景
                        initStatusBarBg();
                    }else{
                        Toast.makeText(self,R.string.skin_update_fail,Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFinishList(List<Skin> mListSkin) {

                }
                @Override
                public void onError(String msgError) {
                    Toast.makeText(self,self.getString(R.string.skin_update_fail)+" "+msgError,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Every crop writes to the same file in the app's files directory, named the package constant
     * followed by "_top.jpg", so each new background overwrites the last. The aspect ratio is
     * screen width to status bar height, for example 1080 by 63, so the image fits the bar.
     */
    public void beginCrop(String path){
        String crop_name = Constant.CUSTOM_STATUSBAR_PACKAGENAME+"_"+cur_bg_position+".jpg";
        int w = T.getScreenWidth(self);
        int h = StatusBarUtils.getStatusBarHeight(self);
        Crop.of(Uri.parse(path), Uri.fromFile( new File(getApplicationContext().getFilesDir().getAbsolutePath(),crop_name))).withAspect(w,h).start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed crops are ignored, and the stored background stays unchanged.
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(data);
            // A cropped image is stored as a file path, unlike videos, which keep the picker's
            // content string.
            String path = uri.getPath();
            chooseBgCallback(path);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes on the key-down event and consumes it, so the superclass never handles this
            // back press.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in onCreate; the SeekBar listener reuses and rewrites this one intent for every
     * broadcast.
     */
    Intent broadcastIntent;
}
