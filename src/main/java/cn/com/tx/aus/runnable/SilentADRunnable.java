/*
 * Fetches the advert JSON from the server's ad path on a worker thread and passes it to the
 * handler. On an IO error the advert stays null and is still sent, so the handler always gets a
 * message.
 */
package cn.com.tx.aus.runnable;

import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.dao.domain.AppAdvertDo;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;

public class SilentADRunnable implements Runnable {
	private final Handler handler;

	public SilentADRunnable(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		AppAdvertDo advert = null;
		try {
			advert = new Gson().fromJson(JQRegisterActivity.getString(new URL(F.SERVER + "ad").openStream()), AppAdvertDo.class);
		} catch (IOException e) {
		}
		handler.obtainMessage(0, advert).sendToTarget();
	}
}
