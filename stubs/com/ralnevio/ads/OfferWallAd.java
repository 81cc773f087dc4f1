// Stand-in for the ad service's client, which this project does not hold: see README.
// The points balance, the server's account, is the float "points" in SharedPreferences "offerwall".
package com.ralnevio.ads;

import android.app.Activity;
import android.content.Context;

import com.ralnevio.exception.PBException;
import com.ralnevio.listener.PointsChangeListener;

public class OfferWallAd extends AdClient {

	private final Context context;

	private PointsChangeListener pointsListener;

	public OfferWallAd(Context context) {
		this.context = context;
	}

	public void setPointsChangeListener(PointsChangeListener listener) {
		pointsListener = listener;
	}

	public double queryPoints() {
		return context.getSharedPreferences("offerwall", Context.MODE_PRIVATE).getFloat("points", 0);
	}

	public void showFloatView(Activity activity, float scale, String unitId) throws PBException {
		present();
		final double points = queryPoints();
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (pointsListener != null) {
					pointsListener.onPointsChanged(points);
				}
			}
		});
	}
}
