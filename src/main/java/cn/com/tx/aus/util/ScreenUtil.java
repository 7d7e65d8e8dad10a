/*
 * Returns the display density factor, for example 2.0 when one dp is two pixels.
 */
package cn.com.tx.aus.util;

import android.content.Context;

public class ScreenUtil {

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
