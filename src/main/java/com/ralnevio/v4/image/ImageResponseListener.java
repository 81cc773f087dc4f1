package com.ralnevio.v4.image;

import android.graphics.Bitmap;

import com.ralnevio.v4.net.ResponseListener;

class ImageResponseListener implements ResponseListener {
	final ImageLoader imageLoader;

	private final String cacheKey;

	ImageResponseListener(ImageLoader imageLoader, String cacheKey) {
		this.imageLoader = imageLoader;
		this.cacheKey = cacheKey;
	}

	public void deliver(Bitmap bitmap) {
		imageLoader.deliverBitmap(cacheKey, bitmap);
	}

	@Override
	public void onResponse(Object response) {
		deliver((Bitmap) response);
	}

}
