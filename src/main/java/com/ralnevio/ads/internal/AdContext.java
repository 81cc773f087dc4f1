package com.ralnevio.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.engine.DownloadEngine;

public class AdContext {

	private final Context context;

	public AdContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public DownloadEngine getClient() {
		// The engine is a singleton: only the first call's context and handler take effect.
		return DownloadEngine.getInstance(context, new Handler(Looper.getMainLooper()));
	}
}
