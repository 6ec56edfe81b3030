/*
 * Android screen that lets the user switch a key-press preview on or off and place volume-up,
 * volume-down and power key markers on the left or right edge at a chosen height. onCreate binds
 * the views, then half a second later initPress reads the stored on/off flag and, when on,
 * genPress loads the Press settings from JSON through SPManager and Gson. Only after that does
 * initClickListener attach the toggle, radio-group and seek-bar listeners. Those listeners share
 * the press object and the cur_* marker fields that genPress sets. Each side change and each
 * finished drag writes the whole Press back with save().
 */
package cn.com.jalrenia.skin;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import cn.com.jalrenia.skin.model.Press;
import cn.com.jalrenia.skin.service.SPManager;
import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;

import com.google.gson.Gson;

public class HomePress extends AppCompatActivity {

    /**
     * The activity kept as a Context so the anonymous listener classes can pass it to SPManager, T
     * and StatusBarUtils.
     */
    Context self;

    RelativeLayout home_press_title_rl, home_press_preview_rl;
    ImageView home_press_toggle;
    CardView home_press_volume_cv, home_press_power_cv;
    RadioGroup home_press_volume_rg, home_press_power_rg;
    RadioButton home_press_volume_rb_left, home_press_volume_rb_right, home_press_power_rb_left, home_press_power_rb_right;
    SeekBar home_press_volume_pluse_sb, home_press_volume_minus_sb, home_press_power_sb;
    ImageView home_press_preview_volume_left_1, home_press_preview_volume_left_2, home_press_preview_volume_right_1, home_press_preview_volume_right_2;
    ImageView home_press_preview_power_left, home_press_preview_power_right;
    /**
     * Settings parsed in genPress, changed by the listeners and serialized again by save(); it
     * stays null until genPress has run.
     */
    Press press = null;
    /**
     * Marker images on the currently chosen side; genPress and the radio listeners reassign them,
     * and the seek-bar listeners animate whichever ones are current.
     */
    ImageView cur_volume_pluse_iv, cur_volume_minus_iv, cur_power_iv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.fullScreen(this);
        setContentView(R.layout.home_press);

        self = this;

        initView();

        // The delay gives the views time to be laid out, so the getWidth and getHeight calls in
        // genPress return real sizes rather than 0. initPress runs before initClickListener so
        // that press and the cur_* markers are set first when the feature is on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPress();
                initClickListener();
            }
        }, 500L);
    }

    public void initView() {
        home_press_title_rl = findViewById(R.id.home_press_title_rl);
        home_press_preview_rl = findViewById(R.id.home_press_preview_rl);

        home_press_toggle = findViewById(R.id.home_press_toggle);
        home_press_volume_cv = findViewById(R.id.home_press_volume_cv);
        home_press_power_cv = findViewById(R.id.home_press_power_cv);
        home_press_volume_rg = findViewById(R.id.home_press_volume_rg);
        home_press_power_rg = findViewById(R.id.home_press_power_rg);
        home_press_volume_rb_left = findViewById(R.id.home_press_volume_rb_left);
        home_press_volume_rb_right = findViewById(R.id.home_press_volume_rb_right);
        home_press_power_rb_left = findViewById(R.id.home_press_power_rb_left);
        home_press_power_rb_right = findViewById(R.id.home_press_power_rb_right);
        home_press_volume_pluse_sb = findViewById(R.id.home_press_volume_pluse_sb);
        home_press_volume_minus_sb = findViewById(R.id.home_press_volume_minus_sb);
        home_press_power_sb = findViewById(R.id.home_press_power_sb);

        home_press_preview_volume_left_1 = findViewById(R.id.home_press_preview_volume_left_1);
        home_press_preview_volume_left_2 = findViewById(R.id.home_press_preview_volume_left_2);
        home_press_preview_volume_right_1 = findViewById(R.id.home_press_preview_volume_right_1);
        home_press_preview_volume_right_2 = findViewById(R.id.home_press_preview_volume_right_2);
        home_press_preview_power_left = findViewById(R.id.home_press_preview_power_left);
        home_press_preview_power_right = findViewById(R.id.home_press_preview_power_right);
    }

    public void initPress() {
        // The tag "on"/"off" mirrors the stored flag, so the toggle's click listener can read the
        // state from the view itself. In the off state the preview is hidden, the controls are
        // disabled, the cards are dimmed to 0.3 alpha and genPress is not called.
        if (SPManager.getPressOpen(self)) {
            home_press_toggle.setImageResource(R.drawable.on_button);
            home_press_toggle.setTag("on");
            home_press_preview_rl.setVisibility(View.VISIBLE);
            home_press_volume_rb_left.setEnabled(true);
            home_press_volume_rb_right.setEnabled(true);
            home_press_power_rb_left.setEnabled(true);
            home_press_power_rb_right.setEnabled(true);
            home_press_volume_pluse_sb.setEnabled(true);
            home_press_volume_minus_sb.setEnabled(true);
            home_press_power_sb.setEnabled(true);
            home_press_volume_cv.setAlpha(1.0f);
            home_press_power_cv.setAlpha(1.0f);
            genPress();
        } else {
            home_press_toggle.setImageResource(R.drawable.off_button);
            home_press_toggle.setTag("off");
            home_press_preview_rl.setVisibility(View.INVISIBLE);
            home_press_volume_rb_left.setEnabled(false);
            home_press_volume_rb_right.setEnabled(false);
            home_press_power_rb_left.setEnabled(false);
            home_press_power_rb_right.setEnabled(false);
            home_press_volume_pluse_sb.setEnabled(false);
            home_press_volume_minus_sb.setEnabled(false);
            home_press_power_sb.setEnabled(false);
            home_press_volume_cv.setAlpha(0.3f);
            home_press_power_cv.setAlpha(0.3f);
        }
    }

    public void genPress() {
        // When nothing usable is stored, Gson yields null and a new Press with that class's own
        // defaults is used instead.
        String press_str = SPManager.getGsonPress(self);
        press = new Gson().fromJson(press_str, Press.class);
        if (press == null) {
            press = new Press();
        }
        // Left and right markers get the same Y, so switching sides keeps each key at the same
        // height.
        setLayoutParamsY(home_press_preview_volume_left_1, press.getVolumePluseY());
        setLayoutParamsY(home_press_preview_volume_left_2, press.getVolumeMinusY());
        setLayoutParamsY(home_press_preview_volume_right_1, press.getVolumePluseY());
        setLayoutParamsY(home_press_preview_volume_right_2, press.getVolumeMinusY());
        setLayoutParamsY(home_press_preview_power_left, press.getPowerY());
        setLayoutParamsY(home_press_preview_power_right, press.getPowerY());
        // Position 0 selects the left markers, which bounce by +width and back; any other value
        // selects the right markers, which bounce by -width. The same sign rule is used in every
        // listener below.
        if (press.getVolumePosition() == 0) {
            home_press_volume_rb_left.setChecked(true);
            home_press_volume_rb_right.setChecked(false);
            cur_volume_pluse_iv = home_press_preview_volume_left_1;
            cur_volume_minus_iv = home_press_preview_volume_left_2;
            pressAniReverse(cur_volume_pluse_iv, cur_volume_pluse_iv.getWidth());
            pressAniReverse(cur_volume_minus_iv, cur_volume_minus_iv.getWidth());
        } else {
            home_press_volume_rb_left.setChecked(false);
            home_press_volume_rb_right.setChecked(true);
            cur_volume_pluse_iv = home_press_preview_volume_right_1;
            cur_volume_minus_iv = home_press_preview_volume_right_2;
            pressAniReverse(cur_volume_pluse_iv, -cur_volume_pluse_iv.getWidth());
            pressAniReverse(cur_volume_minus_iv, -cur_volume_minus_iv.getWidth());
        }
        if (press.getPowerPosition() == 0) {
            home_press_power_rb_left.setChecked(true);
            home_press_power_rb_right.setChecked(false);
            cur_power_iv = home_press_preview_power_left;
            pressAniReverse(cur_power_iv, cur_power_iv.getWidth());
        } else {
            home_press_power_rb_left.setChecked(false);
            home_press_power_rb_right.setChecked(true);
            cur_power_iv = home_press_preview_power_right;
            pressAniReverse(cur_power_iv, -cur_power_iv.getWidth());
        }
        // A topMargin equal to max puts the marker's bottom at the screen's bottom. For example, a
        // 2340 px screen and a 120 px marker give max 2220. The volume-up marker's height sets the
        // range for all three bars.
        int max = T.getScreenHeight(self) - cur_volume_pluse_iv.getHeight();
        home_press_volume_pluse_sb.setMax(max);
        // setProgress here reports fromUser false, so the change listeners below do not move the
        // markers again; they were already placed above.
        home_press_volume_pluse_sb.setProgress(press.getVolumePluseY());
        home_press_volume_minus_sb.setMax(max);
        home_press_volume_minus_sb.setProgress(press.getVolumeMinusY());
        home_press_power_sb.setMax(max);
        home_press_power_sb.setProgress(press.getPowerY());
    }

    public void initClickListener() {
        // Flips the tag and image, saves the new flag, then lets initPress reapply the whole
        // enabled or disabled state. Turning the feature on therefore also reloads press from
        // storage through genPress.
        home_press_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (String.valueOf(home_press_toggle.getTag()).equals("off")) {
                    home_press_toggle.setImageResource(R.drawable.on_button);
                    home_press_toggle.setTag("on");
                    SPManager.setPressOpen(self, true);
                } else {
                    home_press_toggle.setImageResource(R.drawable.off_button);
                    home_press_toggle.setTag("off");
                    SPManager.setPressOpen(self, false);
                }
                initPress();
            }
        });

        // Moves the current volume marker pair to the checked side, plays the bounce there and
        // saves the new position at once.
        home_press_volume_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.home_press_volume_rb_left) {
                    cur_volume_pluse_iv = home_press_preview_volume_left_1;
                    cur_volume_minus_iv = home_press_preview_volume_left_2;

                    pressAniReverse(cur_volume_pluse_iv, cur_volume_pluse_iv.getWidth());
                    pressAniReverse(cur_volume_minus_iv, cur_volume_minus_iv.getWidth());
                    press.setVolumePosition(0);
                    save();
                } else {
                    cur_volume_pluse_iv = home_press_preview_volume_right_1;
                    cur_volume_minus_iv = home_press_preview_volume_right_2;

                    pressAniReverse(cur_volume_pluse_iv, -cur_volume_pluse_iv.getWidth());
                    pressAniReverse(cur_volume_minus_iv, -cur_volume_minus_iv.getWidth());
                    press.setVolumePosition(1);
                    save();
                }
            }
        });

        // Does the same as the volume group for the single power marker.
        home_press_power_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.home_press_power_rb_left) {
                    cur_power_iv = home_press_preview_power_left;

                    pressAniReverse(cur_power_iv, cur_power_iv.getWidth());
                    press.setPowerPosition(0);
                    save();
                } else {
                    cur_power_iv = home_press_preview_power_right;

                    pressAniReverse(cur_power_iv, -cur_power_iv.getWidth());
                    press.setPowerPosition(1);
                    save();
                }
            }
        });

        home_press_volume_pluse_sb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops an intercepting parent, such as a scroll container, from taking over the
                // drag. Returning false still lets the SeekBar handle the event itself.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        home_press_volume_pluse_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the markers, and both sides move together so either side is
                // right after a switch.
                if (fromUser) {
                    setLayoutParamsY(home_press_preview_volume_left_1, progress);
                    setLayoutParamsY(home_press_preview_volume_right_1, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // When the drag starts, the active marker slides out by its width and stays there
                // until onStopTrackingTouch slides it back.
                if (press.getVolumePosition() == 0) {
                    pressAniToW(cur_volume_pluse_iv, cur_volume_pluse_iv.getWidth());
                } else {
                    pressAniToW(cur_volume_pluse_iv, -cur_volume_pluse_iv.getWidth());
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (press.getVolumePosition() == 0) {
                    pressAniTo0(cur_volume_pluse_iv, cur_volume_pluse_iv.getWidth());
                } else {
                    pressAniTo0(cur_volume_pluse_iv, -cur_volume_pluse_iv.getWidth());
                }
                // The Y is saved only when the drag ends, so storage is written once per drag
                // rather than on every progress step.
                press.setVolumePluseY(seekBar.getProgress());
                save();
            }
        });
        home_press_volume_minus_sb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        home_press_volume_minus_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setLayoutParamsY(home_press_preview_volume_left_2, progress);
                    setLayoutParamsY(home_press_preview_volume_right_2, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Uses the same slide-out as the volume-up bar, applied to the volume-down marker.
                if (press.getVolumePosition() == 0) {
                    pressAniToW(cur_volume_minus_iv, cur_volume_minus_iv.getWidth());
                } else {
                    pressAniToW(cur_volume_minus_iv, -cur_volume_minus_iv.getWidth());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (press.getVolumePosition() == 0) {
                    pressAniTo0(cur_volume_minus_iv, cur_volume_minus_iv.getWidth());
                } else {
                    pressAniTo0(cur_volume_minus_iv, -cur_volume_minus_iv.getWidth());
                }
                // The final progress becomes the stored top margin of the volume-down marker.
                press.setVolumeMinusY(seekBar.getProgress());
                save();
            }
        });
        home_press_power_sb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        home_press_power_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setLayoutParamsY(home_press_preview_power_left, progress);
                    setLayoutParamsY(home_press_preview_power_right, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Power uses its own side flag, so its slide direction does not depend on the
                // volume side.
                if (press.getPowerPosition() == 0) {
                    pressAniToW(cur_power_iv, cur_power_iv.getWidth());
                } else {
                    pressAniToW(cur_power_iv, -cur_power_iv.getWidth());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (press.getPowerPosition() == 0) {
                    pressAniTo0(cur_power_iv, cur_power_iv.getWidth());
                } else {
                    pressAniTo0(cur_power_iv, -cur_power_iv.getWidth());
                }
                // The final progress becomes the stored top margin of both power markers.
                press.setPowerY(seekBar.getProgress());
                save();
            }
        });
    }

    /**
     * Animates translationX 0 → value → 0 over 800 ms, so the marker ends where it began. Used as
     * a short "press" flash when a side is shown or chosen.
     */
    public static void pressAniReverse(ImageView view, int value) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, value, 0);
        animator.setRepeatCount(0);
        animator.setDuration(800);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Animates translationX from 0 to value over 500 ms and leaves the marker shifted; pressAniTo0
     * with the same value undoes it.
     */
    public static void pressAniToW(ImageView view, int value) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, value);
        animator.setRepeatCount(0);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Animates translationX from value back to 0 over 500 ms, the reverse of pressAniToW.
     */
    public static void pressAniTo0(ImageView view, int value) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", value, 0);
        animator.setRepeatCount(0);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public static void setLayoutParamsY(ImageView view, int y) {
        // The cast requires the image's parent to be a RelativeLayout. Setting the params again is
        // what makes the new top margin take effect in layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = y;
        view.setLayoutParams(params);
    }

    public void save() {
        // The whole Press is serialized each time, replacing the stored JSON, so every field saved
        // so far is kept.
        String press_str = new Gson().toJson(press);
        SPManager.setGsonPress(self, press_str);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The screen is made full-screen in onCreate, so the title bar is pushed down by the
        // status bar height. This runs on every focus change but sets the same margin each time.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) home_press_title_rl.getLayoutParams();
        params.topMargin = StatusBarUtils.getStatusBarHeight(self);
        home_press_title_rl.setLayoutParams(params);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the screen and returns true to consume the event; other keys go
        // to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
