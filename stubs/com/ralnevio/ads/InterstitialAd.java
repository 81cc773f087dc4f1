// Stand-in for the ad service's client, which this project does not hold: see README.
package com.ralnevio.ads;

import android.app.Activity;
import android.content.Context;

import com.ralnevio.exception.PBException;

public class InterstitialAd extends AdClient {

	public InterstitialAd(Context context) {
	}

	public void donotReloadAfterClose() {
	}

	public void setPlacementID(String placementId) {
	}

	public void setCloseMode(int mode) {
	}

	public void setDisplayTime(int seconds) {
	}

	public void showFloatView(Activity activity) throws PBException {
		present();
	}
}
