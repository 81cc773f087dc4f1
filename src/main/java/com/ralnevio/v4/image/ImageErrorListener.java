package com.ralnevio.v4.image;

import com.ralnevio.v4.net.ErrorListener;
import com.ralnevio.v4.net.NetworkError;

class ImageErrorListener implements ErrorListener {

	final ImageLoader np;

	private final String currentKey;

	ImageErrorListener(ImageLoader np, String currentKey) {
		this.np = np;
		this.currentKey = currentKey;
	}

	@Override
	public void onErrorResponse(NetworkError volleyError) {
		np.deliverError(currentKey, volleyError);
	}

}
