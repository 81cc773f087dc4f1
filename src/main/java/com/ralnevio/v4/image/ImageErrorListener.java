package com.ralnevio.v4.image;

import com.ralnevio.v4.net.ErrorListener;
import com.ralnevio.v4.net.NetworkError;

class ImageErrorListener implements ErrorListener {

	final ImageLoader imageLoader;

	private final String cacheKey;

	ImageErrorListener(ImageLoader imageLoader, String cacheKey) {
		this.imageLoader = imageLoader;
		this.cacheKey = cacheKey;
	}

	@Override
	public void onErrorResponse(NetworkError error) {
		imageLoader.deliverError(cacheKey, error);
	}

}
