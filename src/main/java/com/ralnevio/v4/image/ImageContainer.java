package com.ralnevio.v4.image;

import android.graphics.Bitmap;

public class ImageContainer {

	/**
	 * DeliveryRunnable sets this when the request succeeds; until then it holds what the
	 * constructor was given.
	 */
	Bitmap bitmap;

	final ImageLoadListener listener;

	private final String requestUrl;

	ImageContainer(ImageLoader loader, Bitmap bitmap, String requestUrl, String cacheKey,
			ImageLoadListener listener) {
		this.bitmap = bitmap;
		this.requestUrl = requestUrl;
		this.listener = listener;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getRequestUrl() {
		return requestUrl;
	}
}
