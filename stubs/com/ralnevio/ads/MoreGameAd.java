// Stand-in for the ad service's client, which this project does not hold: see README.
package com.ralnevio.ads;

import android.app.Activity;
import android.content.Context;

import com.ralnevio.exception.PBException;

public class MoreGameAd extends AdClient {

	public MoreGameAd(Context context) {
	}

	public boolean isReady() {
		return ready;
	}

	public void showFloatView(Activity activity, float scale, String unitId) throws PBException {
		present();
	}
}
