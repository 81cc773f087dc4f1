package com.elravik.framework;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log, at debug and error levels.
 */
public class PluginHelper {

	public static void LogD(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}
}
