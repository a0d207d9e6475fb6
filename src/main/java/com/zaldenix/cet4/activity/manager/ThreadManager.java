package com.zaldenix.cet4.activity.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs short background jobs (such as one file download) on a small shared pool of three
 * threads; further jobs wait in line.
 */
public class ThreadManager {
	private static final ThreadPoolExecutor shortPool = new ThreadPoolExecutor(3, 3, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	public static void executeShort(Runnable runnable) {
		shortPool.execute(runnable);
	}

	/**
	 * Takes a job out of the line if it has not started yet; a running job runs on.
	 */
	public static void cancelShort(Runnable runnable) {
		shortPool.remove(runnable);
	}
}
