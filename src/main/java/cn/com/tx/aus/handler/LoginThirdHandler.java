/*
 * Main-thread receiver for a third-party login result. On what 1 it saves the returned UserDo
 * through a new UserDao, then calls closeLogin and finishes the screen. Otherwise it shows the
 * error text in a toast.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.ThridDialogActivity;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.UserDo;

public class LoginThirdHandler extends Handler {
	private final ThridDialogActivity activity;

	public LoginThirdHandler(Looper looper, ThridDialogActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			new UserDao(activity).save((UserDo) msg.obj);
			activity.closeLogin();
			activity.finish();
		} else {
			Toast.makeText(activity, "登录失败：" + msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
