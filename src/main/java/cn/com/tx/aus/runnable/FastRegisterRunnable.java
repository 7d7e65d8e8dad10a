/*
 * Worker-thread task that posts the new user as JSON to the register path. postUser reports the
 * parsed user or the error text to the handler.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.NetworkUtil;

public class FastRegisterRunnable implements Runnable {
	private final Handler handler;
	private final UserDo register;

	public FastRegisterRunnable(Handler handler, UserDo register) {
		this.handler = handler;
		this.register = register;
	}

	@Override
	public void run() {
		NetworkUtil.postUser("register", register, handler);
	}
}
