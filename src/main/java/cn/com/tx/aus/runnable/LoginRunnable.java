/*
 * Worker-thread task that posts a JSON object with uid and password to the login path. The parsed
 * user or the error text reaches the handler.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginRunnable implements Runnable {
	private final Map<String, Object> login = new HashMap<String, Object>();
	private final Handler handler;

	public LoginRunnable(long uid, String password, Handler handler) {
		login.put("uid", uid);
		login.put("password", password);
		this.handler = handler;
	}

	@Override
	public void run() {
		NetworkUtil.postUser("login", login, handler);
	}
}
