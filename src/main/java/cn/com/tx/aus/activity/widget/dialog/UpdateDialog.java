/*
 * Returns the text after the last '/', or the whole string when there is none.
 */
package cn.com.tx.aus.activity.widget.dialog;

public class UpdateDialog {

	public static String getApkName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
