/*
 * One shared cached pool for background tasks. Idle threads are reused, and new ones are created
 * as needed with no upper bound.
 */
package cn.com.tx.aus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
