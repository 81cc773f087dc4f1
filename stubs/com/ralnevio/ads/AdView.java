// Stand-in for the ad service's client, which this project does not hold: see README.
package com.ralnevio.ads;

import android.content.Context;
import android.view.View;

import com.ralnevio.listener.AdListener;

public class AdView extends View {

	private final AdClient client = new AdClient();

	public AdView(Context context, String unitId) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		client.setAdListener(listener);
	}

	public void setRequestInterval(int seconds) {
	}

	public void loadAd(AdRequest request) {
		client.loadAd(request);
		client.present();
	}

	public void destroy() {
		client.destroy();
	}
}
