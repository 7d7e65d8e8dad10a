/*
 * Handles the result of a login post on the given looper. what 1 carries a UserDo, which is saved
 * before the screen finishes. Any other value carries an error text, which is shown in a toast.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.dao.domain.UserDo;

public class JFLoginHandler extends Handler {
	private final JQRegisterActivity activity;

	public JFLoginHandler(Looper looper, JQRegisterActivity activity) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.userDao.save((UserDo) msg.obj);
			activity.finish();
		} else {
			Toast.makeText(activity, "登录失败：" + msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
