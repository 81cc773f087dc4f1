package com.ralnevio.recommend.util;

import android.os.Handler;
import android.os.Looper;

public class RecommendLogic {

	public Handler getMainHandler() {
		// A new handler on each call, all posting to the main thread.
		return new Handler(Looper.getMainLooper());
	}
}
