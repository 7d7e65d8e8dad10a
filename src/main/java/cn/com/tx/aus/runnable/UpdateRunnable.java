/*
 * Downloads an APK from the given URL into the shared APK folder. It then asks the system to open
 * the file with the package-archive MIME type.
 */
package cn.com.tx.aus.runnable;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.com.tx.aus.F;
import cn.com.tx.aus.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class UpdateRunnable implements Runnable {
	private final String url;
	private final File file;
	private final Activity activity;

	public UpdateRunnable(String url, String fileName, Activity activity) {
		this.url = url;
		this.file = new File(F.USER_APK_LOCAL, fileName);
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// copy closes both streams once the download ends. Any IO error is only printed, and
			// the installer is not started.
			NetworkUtil.copy(new URL(url).openStream(), new FileOutputStream(file));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
