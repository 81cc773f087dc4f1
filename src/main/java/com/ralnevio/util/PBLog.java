package com.ralnevio.util;

import android.util.Log;

/**
 * d takes its own tag; i and e always log under "ralnevio".
 */
public class PBLog {

	private static final String TAG = "ralnevio";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
