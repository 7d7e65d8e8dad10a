/*
 * Shows a platform alert with a fixed title, the given message and a single button that only
 * closes it.
 */
package cn.com.tx.aus.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

	public static void newAlertDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
	}
}
