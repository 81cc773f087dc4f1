package com.ralnevio.v4.net;

public interface ResponseListener {

	/**
	 * response is what Request.perform returned, e.g. a Bitmap for ImageRequest.
	 */
	void onResponse(Object response);
}
