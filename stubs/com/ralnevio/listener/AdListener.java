// Stand-in for the ad service's client, which this project does not hold: see README.
package com.ralnevio.listener;

import com.ralnevio.exception.PBException;

public interface AdListener {

	void onReceiveAd();

	void onPresentScreen();

	void onFailedToReceiveAd(PBException error);

	void onDismissScreen();
}
