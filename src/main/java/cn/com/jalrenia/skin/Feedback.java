/*
 * Feedback form with a content field, a phone field and an error text. On commit it checks, in
 * order, that the network is available, that the content is not blank and that the phone is not
 * blank. It writes the first failing check's message into the error text and stops there. When all
 * three pass, it writes a success message into that same text.
 */
package cn.com.jalrenia.skin;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.skin.util.StatusBarUtils;
import cn.com.jalrenia.skin.util.T;

public class Feedback extends Activity {
	/**
	 * Static reference to the latest instance. The click listener uses it as the Context for the
	 * network check, and onWindowFocusChanged uses it for the status bar height.
	 */
	static Activity self;
	
	static App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		
		self = this;
		
		app = (App) getApplication();

		StatusBarUtils.fullScreen(self);

		// These are final so the anonymous click listener can read them.
		final EditText feedback_content = findViewById(R.id.feedback_content);
		final EditText feedback_phone = findViewById(R.id.feedback_phone);
		final TextView feedback_error = findViewById(R.id.feedback_error);

		Button feedback_commit = findViewById(R.id.feedback_commit);

		feedback_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String content = feedback_content.getText().toString();
				String phone = feedback_phone.getText().toString();

				// Each click overwrites the previous message. With no network, the blank-field
				// checks are not reached and the network message is shown.
				if (!T.isNetworkAvailable(self)) {
					feedback_error.setText("无法连接网络，请检查网络。");
					return;
				}

				if (T.isBlank(content)) {
					feedback_error.setText("意见内容不能为空");
					return;
				}

				if (T.isBlank(phone)) {
					feedback_error.setText("联系手机不能为空");
					return;
				}

				feedback_error.setText("您的宝贵意见提交成功，我们已经接收到！");
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		RelativeLayout setting_title_rl = findViewById(R.id.setting_title_rl);
		// The cast requires setting_title_rl's parent in the feedback layout to be a LinearLayout.
		// The top margin is reset to the status bar height on every focus change.
		LinearLayout.LayoutParams layout_setting_title_rl = (LinearLayout.LayoutParams) setting_title_rl.getLayoutParams();
		layout_setting_title_rl.topMargin = StatusBarUtils.getStatusBarHeight(self);
		setting_title_rl.setLayoutParams(layout_setting_title_rl);

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN of the back key finishes the activity and is consumed. Every other
		// key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
