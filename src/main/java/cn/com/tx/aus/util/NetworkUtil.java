/*
 * HTTP helpers for the configured server. post sends a stream body to F.SERVER plus a path and
 * returns the trimmed reply, turning any non-200 status into an IOException that carries the error
 * body. postUser builds on post: it sends an object as UTF-8 JSON and delivers the outcome to a
 * handler as a message.
 */
package cn.com.tx.aus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.JQRegisterActivity;
import cn.com.tx.aus.dao.domain.UserDo;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {
	public enum NetState { NONE, CONNECTED }

	public static NetState CheckNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null || !info.isConnected() ? NetState.NONE : NetState.CONNECTED;
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// The loop stops at the first read that returns 0 or -1, and then both streams are closed.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
	}

	public static String post(String path, InputStream body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(F.SERVER + path).openConnection();
		conn.setDoOutput(true);
		copy(body, conn.getOutputStream());
		boolean ok = conn.getResponseCode() == 200;
		String text = JQRegisterActivity.getString(ok ? conn.getInputStream() : conn.getErrorStream()).trim();
		if (!ok) {
			throw new IOException(text);
		}
		return text;
	}

	public static void postUser(String path, Object request, Handler handler) {
		try {
			String json = post(path, new ByteArrayInputStream(new Gson().toJson(request).getBytes("UTF-8")));
			handler.obtainMessage(1, new Gson().fromJson(json, UserDo.class)).sendToTarget();
		} catch (IOException e) {
			// Sends what 0 with the exception message, which for a rejected request is the
			// server's error text.
			handler.obtainMessage(0, e.getMessage()).sendToTarget();
		}
	}
}
