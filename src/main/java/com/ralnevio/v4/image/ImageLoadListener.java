package com.ralnevio.v4.image;

import com.ralnevio.v4.net.ErrorListener;

public interface ImageLoadListener extends ErrorListener {

	/**
	 * DeliveryRunnable always passes false.
	 */
	void onResponse(ImageContainer container, boolean isImmediate);
}
