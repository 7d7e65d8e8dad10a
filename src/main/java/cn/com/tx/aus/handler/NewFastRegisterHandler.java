/*
 * Handles the register response on the looper's thread. It always dismisses the loading dialog
 * first. On failure it shows the error in a toast; on success it saves the new user and finishes
 * the screen.
 */
package cn.com.tx.aus.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.NetworkUtil;
import cn.com.tx.aus.util.ThreadUtil;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;

public class NewFastRegisterHandler extends Handler {
	private final JQRegisterActivity activity;
	private final String picturePath;

	public NewFastRegisterHandler(Looper looper, JQRegisterActivity activity, String picturePath) {
		super(looper);
		this.activity = activity;
		this.picturePath = picturePath;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissDialog();
		if (msg.what != 1) {
			Toast.makeText(activity, "注册失败：" + msg.obj, Toast.LENGTH_SHORT).show();
			return;
		}
		final UserDo user = (UserDo) msg.obj;
		activity.userDao.save(user);
		// When a face picture was chosen, it is uploaded on a worker thread that outlives finish.
		// The upload path embeds the uid and password, and the server's reply replaces the saved
		// user row.
		if (picturePath != null) {
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					try {
						String json = NetworkUtil.post("upload/" + user.getUid() + "/" + user.getPassword(), new FileInputStream(picturePath));
						activity.userDao.save(new Gson().fromJson(json, UserDo.class));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
		activity.finish();
	}
}
