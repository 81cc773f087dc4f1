// Stand-in for the ad service's client, which this project does not hold: see README.
// What the ads have in common: each reports through its AdListener on the main thread.
package com.ralnevio.ads;

import android.os.Handler;
import android.os.Looper;

import com.ralnevio.listener.AdListener;

class AdClient {

	static final Handler MAIN = new Handler(Looper.getMainLooper());

	private static final int RECEIVED = 0, PRESENTED = 1, DISMISSED = 2;

	private AdListener adListener;

	boolean ready;

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = true;
		report(RECEIVED);
	}

	void present() {
		report(PRESENTED);
	}

	public void destroy() {
		report(DISMISSED);
	}

	private void report(final int event) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (event == RECEIVED) {
					adListener.onReceiveAd();
				} else if (event == PRESENTED) {
					adListener.onPresentScreen();
				} else {
					adListener.onDismissScreen();
				}
			}
		});
	}
}
