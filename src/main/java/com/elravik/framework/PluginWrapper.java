package com.elravik.framework;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void runOnMainThread(Runnable r) {
		// Always queued, even when called on the main thread, so it runs later and not inline.
		mainHandler.post(r);
	}
}
