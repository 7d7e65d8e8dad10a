/*
 * Shared locations: the picture and APK folders under external storage, and the server base URL
 * that every network path is appended to. SERVER is not final, so it can be reassigned at runtime,
 * as the tests do.
 */
package cn.com.tx.aus;

import android.os.Environment;

public class F {
	public static final String USER_PIC_LOCAL = Environment.getExternalStorageDirectory() + "/aus/pic";
	public static final String USER_APK_LOCAL = Environment.getExternalStorageDirectory() + "/aus/apk";
	/** 服务器地址，可用 -Daus.server 指定 **/
	public static String SERVER = System.getProperty("aus.server", "http://localhost:8080/");
}
