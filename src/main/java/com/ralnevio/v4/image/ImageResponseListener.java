package com.ralnevio.v4.image;

import android.graphics.Bitmap;

import com.ralnevio.v4.net.ResponseListener;

class ImageResponseListener implements ResponseListener {
	final ImageLoader np;

	private final String cacheKey;

	ImageResponseListener(ImageLoader imageLoader, String cacheKey) {
		this.np = imageLoader;
		this.cacheKey = cacheKey;
	}

	public void deliver(Bitmap t) {
		np.deliverBitmap(cacheKey, t);
	}

	@Override
	public void onResponse(Object response) {
		deliver((Bitmap) response);
	}

}
