/*
 * Runs a two-button third-party login dialog. Tapping QQ or WeChat hides the buttons, shows a
 * progress row, clears the other platform's stored account and asks ShareSDK for the user's
 * identity. If the platform already has a valid session with a user id, that id is used at once.
 * Otherwise showUser starts authorization and the SDK reports back through onComplete, onError or
 * onCancel. An id from either path is stored in qq or wechat along with the display name, and goin
 * hands all three to a LoginThirdRunnable on a worker thread, with a LoginThirdHandler bound to
 * the main looper. Errors and cancels go through UIHandler to handleMessage, which shows a toast
 * and closes the dialog.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.qla.aus.R;
import cn.com.tx.aus.handler.LoginThirdHandler;
import cn.com.tx.aus.runnable.LoginThirdRunnable;
import cn.com.tx.aus.util.SystemUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ThridDialogActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	/**
	 * Only the field for the platform that signed in gets a user id; the other stays empty, and
	 * both are passed to LoginThirdRunnable.
	 */
	String qq = "";
	String wechat = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialised before onClick builds any Platform object; onDestroy stops
		// it again.
		ShareSDK.initSDK(this);
		setContentView(R.layout.thridlogin_dialog);
		initView();

	}

	/**
	 * Hiding the button row while a login is in progress takes away both buttons, so a second
	 * platform cannot be started until the dialog closes.
	 */
	public void loading() {
		view_qqweixin.setVisibility(View.GONE);
		view_progress.setVisibility(View.VISIBLE);
	}

	LinearLayout view_progress, view_qqweixin;

	private void initView() {
		view_progress = (LinearLayout) findViewById(R.id.view_progress);
		view_qqweixin = (LinearLayout) findViewById(R.id.view_qqweixin);
		findViewById(R.id.QQ_login).setOnClickListener(this);
		findViewById(R.id.WX_login).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.QQ_login:
			loading();
			cleancookie(2);
			authorize(new QZone(this));
			break;
		case R.id.WX_login:
		// When WeChat is not installed, only a toast is shown and the buttons stay visible; no
		// account is cleared.
		if (SystemUtil.hasInstallWechat(mBaseContext)) {
			loading();
			cleancookie(1);
			authorize(new Wechat(this));
		} else {
			Toast.makeText(mBaseContext, "您的手机没有安装微信！", Toast.LENGTH_SHORT).show();
		}
			break;

		default:
			break;
		}
	}

	LoginThirdHandler loginThirdHandler;

	/**
	 * A cached session is reused only if it is valid and its stored user id is non-empty; any
	 * other case falls through to a full authorization request.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				String platName = plat.getName();
				if (platName.equals("QZone")) {
					qq = userId;
				} else if (platName.equals("Wechat")) {
					wechat = userId;
				}

				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				name = plat.getDb().getUserName();
				goin();
				return;
			}
		}
		// This activity is registered as the listener before showUser, so the result arrives in
		// onComplete, onError or onCancel.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	// Removes the stored account of the other platform before authorizing
	private void cleancookie(int i) {
		// 1 means WeChat is about to be used, so the QZone account is removed; 2 is the reverse,
		// and any other value does nothing.
		switch (i) {
		case 1:
			ShareSDK.getPlatform(QZone.NAME).removeAccount();
			ShareSDK.removeCookieOnAuthorize(true);
			break;
		case 2:
			ShareSDK.getPlatform(Wechat.NAME).removeAccount();
			ShareSDK.removeCookieOnAuthorize(true);
			break;
		default:
			break;
		}
	}

	String name;

	@Override
	public void receiveMessage(Object msg) {

	}

	private void goin() {
		ThreadUtil.execute(new LoginThirdRunnable(qq, wechat, name,
				new LoginThirdHandler(Looper.getMainLooper(), this)));
	}

	/**
	 * Only the user-info action leads to a login; the result of any action is printed.
	 */
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDb = platform.getDb(); // 获取平台数据DB
			String openId = platDb.getUserId();
			String platName = platform.getName();
			if (platName.equals("QZone")) {
				qq = openId;
			} else if (platName.equals("Wechat")) {
				wechat = openId;
			}
			name = platDb.getUserName();
			platDb.getUserGender(); // 获取用户性别
			goin();

		}
		System.out.println(res);
		System.out.println("------User Name ---------"
				+ platform.getDb().getUserName());
		System.out.println("------User ID ---------"
				+ platform.getDb().getUserId());

	}

	public void closeLogin() {
		if (JQRegisterActivity.instance != null) JQRegisterActivity.instance.finish();
	}

	/**
	 * Every error is printed, but only a user-info failure toasts and closes the dialog.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	/**
	 * Message codes dispatched to handleMessage through UIHandler.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
			System.out.println("---------------");

		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
			// A cancelled authorization closes the dialog, so the user returns to the previous
			// screen instead of staying on the progress row.
			finish();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
			System.out.println("-------MSG_AUTH_ERROR--------");
			finish();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
			break;
		}
		return false;
	}

	/**
	 * Pairs with initSDK in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
}
