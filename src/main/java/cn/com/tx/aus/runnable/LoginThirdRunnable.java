/*
 * Worker-thread task that posts the qq, wechat and name values as one JSON object to the
 * loginThird path. It reports the parsed user or the error text to the handler.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginThirdRunnable implements Runnable {
	private final Map<String, Object> login = new HashMap<String, Object>();
	private final Handler handler;

	public LoginThirdRunnable(String qq, String wechat, String name, Handler handler) {
		login.put("qq", qq);
		login.put("wechat", wechat);
		login.put("name", name);
		this.handler = handler;
	}

	@Override
	public void run() {
		NetworkUtil.postUser("loginThird", login, handler);
	}
}
