package com.ralnevio.report;

import android.content.Context;

import com.ralnevio.util.PBLog;
import com.ralnevio.v4.http.HttpClient;

public class ReportManager {

	private static final String TAG = ReportManager.class.getSimpleName();

	private static final ReportManager instance = new ReportManager();

	/**
	 * Every caller gets the same instance.
	 */
	public static ReportManager getInstance(Context context) {
		return instance;
	}

	// Sends the report as a GET of url on a background thread; type names it in the log.
	public void report(final String url, final String type) {
		// One new thread per report.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Failures, HTTP errors included, are only logged; a report is never retried.
					HttpClient.getInstance(null).request(String.class, url, "GET", null);
					PBLog.d(TAG, type + " reported");
				} catch (Exception e) {
					PBLog.e(type + " report failed: " + e);
				}
			}
		}).start();
	}
}
