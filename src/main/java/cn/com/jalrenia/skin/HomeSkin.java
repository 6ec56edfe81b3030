/*
 * Lists the user's saved skins and lets them add new skins or switch the list into delete mode,
 * but only when accessibility, overlay and usage-stats access have all been granted. onCreate
 * binds the views and click handlers. Each onResume then resets the delete button, re-reads the
 * three permission flags and reloads the skins asynchronously from SkinDbService. When the query
 * returns, a fresh adapter is installed and the empty-list label is updated. The activity and its
 * views sit in static fields so the static helpers can reach them, which only works once onCreate
 * has run.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalrenia.skin.adapter.SkinListAdapter;
import cn.com.jalrenia.skin.model.Skin;
import cn.com.jalrenia.skin.service.SkinDbService;
import cn.com.jalrenia.skin.service.SkinDbServiceListener;
import cn.com.jalrenia.skin.util.AD;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.UtilsAccessibility;

import java.util.List;

public class HomeSkin extends AppCompatActivity {

    /**
     * Holds the most recently created instance; the static helpers below use it as their Context.
     */
    public static Activity self;
    /**
     * These views are static so refreshDelBtn and checkListSize can use them; they are null until
     * initView runs.
     */
    public static RelativeLayout home_skin_title_rl,home_skin_add_skin, home_skin_del_skin;
    public static TextView home_skin_list_null,home_skin_del_skin_tv;
    //权限
    public static boolean is_access = false, is_overlay = false, is_usage_stats = false;
    //列表
    RecyclerView home_skin_rv;
    /**
     * Replaced by each query result; it stays null until the first callback, which is why the
     * delete handler and checkListSize test for null.
     */
    public static List<Skin> skinList;
    public SkinListAdapter skinListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_skin);
        self = this;

        // The layout draws under the status bar, so onWindowFocusChanged pushes the title down by
        // the status bar height.
        StatusBarUtils.fullScreen(this);//沉侵式状态栏
        initView();
        initClickListener();
        AD.loadFullVideoAd(self);    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the tag and label back to the closed state before the list is rebuilt with a new
        // adapter.
        refreshDelBtn();
        // Access may have changed in system settings while the user was away, so the flags that
        // the click handlers check are read again here.
        checkPermission();
        // Reloading on every resume picks up skins added or removed on other screens.
        findSkinList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initView(){
        home_skin_title_rl = findViewById(R.id.home_skin_title_rl);
        home_skin_add_skin = findViewById(R.id.home_skin_add_skin);
        home_skin_del_skin = findViewById(R.id.home_skin_del_skin);
        home_skin_list_null = findViewById(R.id.home_skin_list_null);
        home_skin_del_skin_tv = findViewById(R.id.home_skin_del_skin_tv);
        home_skin_rv = findViewById(R.id.home_skin_rv);
        home_skin_rv.setNestedScrollingEnabled(false);
        home_skin_rv.setLayoutManager(new LinearLayoutManager(self));
        home_skin_rv.setHasFixedSize(true);
    }

    public void initClickListener(){
        home_skin_add_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any one of the three flags is false, the user is told and sent to Home
                // instead of the app list.
                if(is_access && is_overlay && is_usage_stats){
                    startActivity(new Intent(self,AppListActivity.class));
                }else{
                    Toast.makeText(self,R.string.permission_error,Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(self,Home.class));
                }
            }
        });

        home_skin_del_skin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_access && is_overlay && is_usage_stats) {
                    if (skinList != null && skinList.size() > 0) {
                        // The tag acts as a two-state flag. String.valueOf turns a missing tag
                        // into "null", which takes the else branch and closes delete mode.
                        if (String.valueOf(home_skin_del_skin.getTag()).equals("closeBtnIsClose")) {
                            home_skin_del_skin.setTag("closeBtnIsOpen");
                            home_skin_del_skin_tv.setText(R.string.cancle_delete);
                            home_skin_del_skin_tv.setTextColor(self.getColor(R.color.red));
                            skinListAdapter.openDelBtn(true);
                        } else {
                            home_skin_del_skin.setTag("closeBtnIsClose");
                            home_skin_del_skin_tv.setText(R.string.skin_delete);
                            home_skin_del_skin_tv.setTextColor(self.getColor(R.color.purple));
                            skinListAdapter.openDelBtn(false);
                        }
                        // Rebinds every row after the adapter's delete mode has changed.
                        skinListAdapter.notifyDataSetChanged();
                    }
                }else{
                    Toast.makeText(self,R.string.permission_error,Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(self,Home.class));
                }
            }
        });
    }

    public void findSkinList(){
        //查询列表
        SkinDbService.findAllSkinOrderByUpdateTime(new SkinDbServiceListener() {
            @Override
            public void onFinishObj(Skin skin) {

            }

            @Override
            public void onFinishList(List<Skin> listSkin) {
                skinList = listSkin;
                // A new adapter is built for each result instead of updating the old one.
                skinListAdapter = new SkinListAdapter(self,skinList);
                home_skin_rv.setAdapter(skinListAdapter);

                checkListSize();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    public static void refreshDelBtn(){
        home_skin_del_skin.setTag("closeBtnIsClose");
        home_skin_del_skin_tv.setText(R.string.skin_delete);
        home_skin_del_skin_tv.setTextColor(self.getColor(R.color.purple));
    }

    /**
     * An empty or null list shows the empty label and also leaves delete mode, so the button never
     * reads "cancel" with nothing left to delete.
     */
    public static void checkListSize(){
        if(skinList != null && skinList.size()>0){
            home_skin_list_null.setVisibility(View.GONE);
        }else{
            home_skin_list_null.setVisibility(View.VISIBLE);
            refreshDelBtn();
        }
    }

    //检查权限方法
    public static void checkPermission() {
        is_access = UtilsAccessibility.isAccessibilitySettingsOn(self);
        is_overlay = UtilsAccessibility.checkoverlay(self);
        is_usage_stats = UtilsAccessibility.isUsageStats(self);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                home_skin_title_rl.getLayoutParams();
        // The margin is set to an absolute value, so the repeated focus changes apply the same
        // offset again and never add to it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(self);
        home_skin_title_rl.setLayoutParams(layoutParams);
    }
}
